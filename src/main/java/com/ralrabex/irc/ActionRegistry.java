/*
 * Builds the client's shared server, room and user actions once per Context, then puts their items
 * into two popup menus and two menu-bar menus, and their buttons onto a toolbar whose groups
 * follow bit flags. getInstance returns the registry stored in the context, or runs the
 * constructor, which registers itself before doing anything else. The constructor's order matters:
 * target fields and header labels come first, then actions, menus, buttons and the toolbar,
 * because each step uses objects made by the earlier ones. setRoomTarget and setNickTarget write
 * into the fields that the room and user toolbar groups show.
 */
package com.ralrabex.irc;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * The shared actions with their toolbar, room and user menus, and the keys their constructors
 * look up by index.
 */
final class ActionRegistry
{
	/**
	 * Each constant indexes KEY_FLAGS, KEY_STROKES and MNEMONICS, which are all 42 long for the
	 * values 0 to 41; for example KICK_MNEMONIC 18 selects MNEMONICS[18], 'K', and EXIT_INDEX 3
	 * selects 'x'.
	 */
	static final int OK = 0;
	static final int CANCEL_INDEX = 1;
	static final int JOIN_SERVER_INDEX = 2;
	static final int EXIT_INDEX = 3;
	static final int ROOMS_INDEX = 4;
	static final int FILE_TRANSFERS_INDEX = 5;
	static final int OPTIONS_INDEX = 6;
	static final int REGISTER_MENU_INDEX = 7;
	static final int CONTENTS_INDEX = 8;
	static final int DALNET_INDEX = 9;
	static final int UNDERNET_INDEX = 10;
	static final int VENDOR_INDEX = 11;
	static final int CLOSE_WINDOW = 12;
	static final int CONNECT_MNEMONIC = 13;
	static final int REJOIN_SERVER_MNEMONIC = 14;
	static final int LEAVE_SERVER_MNEMONIC = 15;
	static final int JOIN_ROOM_MNEMONIC = 16;
	static final int PART_ROOM_MNEMONIC = 17;
	static final int KICK_MNEMONIC = 18;
	static final int SET_TOPIC_MNEMONIC = 19;
	static final int SEND_FILE_MNEMONIC = 20;
	static final int DIRECT_CHAT_MNEMONIC = 21;
	static final int PRIVATE_CHAT_MNEMONIC = 22;
	static final int GET_INFO_MNEMONIC = 23;
	static final int ADD_FAVORITE_MNEMONIC = 24;
	static final int ADD_ROOM_FAVORITE_INDEX = 25;
	static final int ADD_SERVER_FAVORITE_INDEX = 26;
	static final int ORGANIZE_FAVORITES_MNEMONIC = 27;
	static final int ROOM_MENU_MNEMONIC = 28;
	static final int USER_COMMANDS_MNEMONIC = 29;
	static final int TOOLBAR_OPTIONS_MNEMONIC = 30;
	static final int SAY_INDEX = 31;
	static final int ACT_INDEX = 32;
	static final int HELP_INDEX = 33;
	static final int SAVE_INDEX = 34;
	static final int SAVE_AS_INDEX = 35;
	static final int REMOVE_INDEX = 36;
	static final int LOAD_ROOMS = 37;
	static final int FILTER_INDEX = 38;
	static final int NOTIFY_LIST = 39;
	static final int REGISTER = 40;
	static final int CONTINUE_UNREGISTERED = 41;

	//Non-zero means the action has the accelerator in KEY_STROKES; none has
	static final int[] KEY_FLAGS = new int[42];
	/**
	 * Slot i is the accelerator that KEY_FLAGS[i] refers to; no slot is assigned in this class.
	 */
	static final KeyStroke[] KEY_STROKES = new KeyStroke[42];
	/**
	 * Holds one character per index, in constant order, so adding or removing a constant means
	 * realigning these 42 entries, or every later mnemonic shifts.
	 */
	static final char[] MNEMONICS =
	{
		'O', 'C'
		,'J', 'x', 'R', 'F', 'O'
		,'R', 'C', 'D', 'U', 'A'
		,'C', 'O'
		,'R', 'L'
		,'J', 'P', 'K', 'T'
		,'F', 'D', 'C', 'I'
		,'u', 'r', 's', 'O'
		,'R', 'U', 'T'
		,'S', 'A', '\0'
		,'S', 'a', 'R'
		,'L', 'F'
		,'N', 'R', 'C'
	};
	//=============================

	String selection = "";//initial target of the target actions
	/**
	 * Built before the actions, carrying the text that explains why server actions are disabled
	 * while no server is connected.
	 */
	TextState connectedState;

	/**
	 * Each action exists once; the same object supplies the item in both the popup and the
	 * menu-bar copy of its menu, and kickAction appears in the room and user menus alike.
	 */
	RejoinServerAction rejoinServerAction;
	LeaveServerAction leaveServerAction;
	JoinRoomAction joinRoomAction;
	PartRoomAction partRoomAction;
	SetTopicAction setTopicAction;
	KickAction kickAction;
	AddRoomFavoriteAction addRoomFavoriteAction;
	PrivateChatAction privateChatAction;
	DirectChatAction directChatAction;
	GetInfoAction getInfoAction;
	SendFileAction sendFileAction;
	AddFavoriteAction addFavoriteAction;
	AddServerFavoriteAction addServerFavoriteAction;
	OrganizeFavoritesAction organizeFavoritesAction;
	RoomMenuAction roomMenuAction;
	UserCommandsAction userCommandsAction;
	ToolbarOptionsAction toolbarOptionsAction;

	JTextField roomField;
	JTextField nickField;
	/**
	 * There are two labels per icon because a Swing component has only one parent: one heads the
	 * popup, the other the menu-bar menu.
	 */
	JLabel roomLabel;
	JLabel roomTitleLabel;
	JLabel userLabel;
	JLabel userTitleLabel;
	JPopupMenu roomMenu;
	JPopupMenu userCommandsMenu;
	JMenu channelMenu;
	JMenu userMenu;
	JButton roomButton;
	JButton userButton;
	JButton toolbarButton;
	/**
	 * These buttons are private and reach the toolbar only through setToolbarFlags, when bit 2 is
	 * set.
	 */
	private JButton rejoinButton;
	private JButton leaveButton;
	JToolBar toolBar;
	/**
	 * Flags 1, 2, 4 and 8 match the bits setToolbarFlags tests; 1 names the options button, which
	 * is added regardless.
	 */
	Object[][] toolbarItems;//{flag, check box text, icon}
	int toolbarFlags;
	//=============================

	/**
	 * Cached in the context under actionRegistry; the constructor stores it there first.
	 */
	static ActionRegistry getInstance()
	{
		ActionRegistry registry = Context.sharedInstance().actionRegistry;

		if(registry != null)
			return registry;

		return new ActionRegistry();
	}

	private ActionRegistry()
	{
		//Stored first: the action constructors call getInstance()
		Context c = Context.sharedInstance();
		c.actionRegistry = this;
		//The connected state, the target fields and the menu headers
		connectedState = new TextState();
		connectedState.setText("Disabled: not connected to a server");
		roomField = new JTextField(10);
		nickField = new JTextField(10);
		roomLabel = new JLabel(c.homeIcon);
		roomTitleLabel = new JLabel(c.homeIcon);
		userLabel = new JLabel(c.userIcon);
		userTitleLabel = new JLabel(c.userIcon);
		//The actions
		rejoinServerAction = new RejoinServerAction();
		leaveServerAction = new LeaveServerAction();
		joinRoomAction = new JoinRoomAction();
		partRoomAction = new PartRoomAction();
		setTopicAction = new SetTopicAction();
		kickAction = new KickAction();
		addRoomFavoriteAction = new AddRoomFavoriteAction(this);
		privateChatAction = new PrivateChatAction();
		directChatAction = new DirectChatAction();
		getInfoAction = new GetInfoAction();
		sendFileAction = new SendFileAction();
		addFavoriteAction = new AddFavoriteAction(this);
		addServerFavoriteAction = new AddServerFavoriteAction(this);
		organizeFavoritesAction = new OrganizeFavoritesAction(this);
		roomMenuAction = new RoomMenuAction(this);
		userCommandsAction = new UserCommandsAction(this);
		toolbarOptionsAction = new ToolbarOptionsAction(this);
		//The popups and the menus on the bar
		roomMenu = new JPopupMenu();
		roomMenu.add(roomLabel);
		addRoomItems(roomMenu);
		userCommandsMenu = new JPopupMenu();
		userCommandsMenu.add(userLabel);
		addUserItems(userCommandsMenu);
		// The menu-bar copies get their own items from a second call, since a menu item can sit in
		// only one menu.
		channelMenu = new PositionedMenu("Room");
		channelMenu.add(roomTitleLabel);
		addRoomItems(channelMenu.getPopupMenu());
		userMenu = new PositionedMenu("User");
		userMenu.add(userTitleLabel);
		addUserItems(userMenu.getPopupMenu());
		//The buttons; these run isEnabled, so every item above must exist
		roomButton = roomMenuAction.createToolBarButton();
		userButton = userCommandsAction.createToolBarButton();
		toolbarButton = toolbarOptionsAction.createToolBarButton();
		rejoinButton = rejoinServerAction.createToolBarButton();
		leaveButton = leaveServerAction.createToolBarButton();
		//The toolbar, with all groups on
		toolbarItems = new Object[][]
		{
			{new Integer(1), "Toolbar Options", c.configToolbarIcon}
			,{new Integer(2), "Server", c.serverIcon}
			,{new Integer(4), "Room", c.homeIcon}
			,{new Integer(8), "User", c.userIcon}
		};
		toolBar = new JToolBar();
		// 15 is 1|2|4|8, so every group's buttons are present from the start.
		setToolbarFlags(15);
	}

	/**
	 * Adds five new items in a fixed order: join, part, topic, kick, room favorite. It is called
	 * once for each room menu, so each menu gets fresh items.
	 */
	private void addRoomItems(JPopupMenu menu)
	{
		menu.add(joinRoomAction.createMenuItem());
		menu.add(partRoomAction.createMenuItem());
		menu.add(setTopicAction.createMenuItem());
		menu.add(kickAction.createMenuItem());
		menu.add(addRoomFavoriteAction.createMenuItem());
	}

	/**
	 * Adds six new items, kick among them, so kick is reachable from both the room and the user
	 * menus.
	 */
	private void addUserItems(JPopupMenu menu)
	{
		menu.add(privateChatAction.createMenuItem());
		menu.add(directChatAction.createMenuItem());
		menu.add(getInfoAction.createMenuItem());
		menu.add(sendFileAction.createMenuItem());
		menu.add(kickAction.createMenuItem());
		menu.add(addFavoriteAction.createMenuItem());
	}

	/**
	 * The options button is always shown; each set bit adds its group.
	 */
	void setToolbarFlags(int flags)
	{
		toolbarFlags = flags;
		// The toolbar is rebuilt from empty on each call, so repeated calls never stack buttons;
		// for example 10 (8|2) yields options, rejoin, leave, nick field and user button, while 0
		// or 1 leaves only options.
		toolBar.removeAll();
		toolBar.add(toolbarButton);

		if((flags & 2) != 0)
		{
			toolBar.add(rejoinButton);
			toolBar.add(leaveButton);
		}

		if((flags & 4) != 0)
		{
			toolBar.add(roomField);
			toolBar.add(roomButton);
		}

		if((flags & 8) != 0)
		{
			toolBar.add(nickField);
			toolBar.add(userButton);
		}

		// This is needed because the toolbar may already be on screen when its children change.
		toolBar.revalidate();
		toolBar.repaint();
	}

	void setRoomTarget(String room)
	{
		// Changes only the field's text; the room field is visible only while toolbar bit 4 is
		// set, and the nick field only while bit 8 is set.
		roomField.setText(room);
	}

	void setNickTarget(String nick)
	{
		nickField.setText(nick);
	}
}
