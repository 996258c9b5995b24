package com.ralrabex.irc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
	Panel showing information about an individual user.
	Instances are cached per nick and shown inside a dialog.
 */
final class UserInfoPanel extends JPanel {
	/**
		The lower-cased nick of the user this panel is about; used as the cache key.
	 */
	String nickname;

	/**
		The nick as it was given, used for display purposes.
	 */
	String displayNick;

	/**
		The listener registered with the session for messages about this user.
	 */
	IrcEventListener chatListener;

	/**
		Everything goes inside the scroll pane.
	 */
	JScrollPane scrollPane;

	/**
		Just a place holder for the scroller.
	 */
	JPanel listPanel;

	boolean finished;

	/**
		Labels for the information fields.
	 */
	JLabel serverLabel, hostLabel, realNameLabel, serverInfoLabel, hopcountLabel,
		localTimeLabel, lastSpokeLabel, awayLabel, joinedLabel, userNameLabel,
		sourceLabel, versionLabel, clientLabel, supportedCommandsLabel,

		inRoomsLabel, userInfoLabel, fingerLabel;

	/**
	 * Width in columns for every one-row text area built in the constructor. Changing it resizes
	 * all of them at once.
	 */
	static final int COLUMN_COUNT = 15;
	/**
	 * Shared by every panel and produces a 12-hour time with a marker, for example "03:07 PM".
	 * SimpleDateFormat keeps mutable state, so use it from one thread at a time.
	 */
	static SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a");

	/**
		We may have multiple user-info panels open at any given time.
		Use the nick as the hash key.
	 */
	static UserInfoPanel getForNick(String nickarg) {
		// Lower-casing makes the cache key case-insensitive, so "Bob" and "bob" share one panel. A
		// null nick throws NullPointerException here.
		String nickname = nickarg.toLowerCase();
		Context context = Context.sharedInstance();

		// Did we already know this guy?
		UserInfoPanel panel = (UserInfoPanel) context.infoPanels.get(nickname);
		// A cached panel is returned as is. Its displayNick and dialog title keep the casing from
		// the first request.
		if (panel != null) { return panel; }

		// Otherwise create a new panel.
		panel = new UserInfoPanel(nickname, nickarg);
		{
			// The title uses the nick as typed, not the lower-cased key.
			String dialogTitle = new StringBuffer()
				.append("Information about ")
				.append(nickarg)
				.toString();

			// The close listener is bound to this panel before the panel is cached.
			context.workspace.addTab(panel,
				nickarg, context.nicknameIcon, dialogTitle)
				.addPropertyChangeListener(new ClosedChangeListener(panel));
		}

		// Caching happens only after the dialog is built. If createDialog throws, nothing is
		// cached and the next call starts over.
		context.infoPanels.put(nickname, panel);
		return panel;
	}

	/**
		Used to display the user's current real name.
	 */
	JTextArea realNameText;

	/**
		Used to display the user's current user name.
	 */
	JTextArea userNameText;

	/**
		Displays the user's host name.
	 */
	JTextArea hostText;

	/**
		Displays the server the user is connected to.
	 */
	JTextArea serverText;

	/**
		Displays the server information as reported by WHOIS, if any.
	 */
	JTextArea serverInfoText;

	/**
		Displays the result of asking for the USERINFO information.
	 */
	JTextArea userText;

	/**
		Displays the result of asking for the VERSION information.
	 */
	JTextArea versionText;

	/**
		Displays the result of asking for the SOURCE information.
	 */
	JTextArea sourceText;

	/**
		Displays the result of asking for the TIME information.
	 */
	JTextArea localTimeText;

	/**
		Displays the result of asking for the CLIENTINFO information.
	 */
	JTextArea supportedCommandsText;

	/**
		Displays the result of asking for the FINGER information.
	 */
	JTextArea fingerText;

	/**
		Displays the last time the user spoke, if known.
	 */
	JTextArea lastSpokeText;

	/**
		Displays the afk status of the user.
	 */
	JTextArea awayText;

	/**
		Displays the joined time of the user.
	 */
	JTextArea joinedText;

	/**
		Displays the hops from the current sever.
	 */
	JTextArea hopcountText;

	/**
		Displays the rooms in which the user is visible.
	 */
	JList roomList;

	/**
		Shows the quit message, beside the "Has Quit IRC?" box.
	 */
	JTextArea quitMessageText
		= new JTextArea(1, COLUMN_COUNT);

	/**
		Displays the irc operator status.
	 */
	JCheckBox operatorBox;

	/**
		Displays whether the user has quit IRC.
	 */
	JCheckBox quitBox;

	/**
		Constructor.  Creates and lays out the panel.
	 */
	private UserInfoPanel(String lowerNick, String nickAsTyped) {
		////////// CREATE ALL THE LABELS FOR THE INFO PANE
		userInfoLabel = new JLabel("User Info");
		// Each text area is one row by COLUMN_COUNT columns. The layout below stretches the listed
		// ones horizontally.
		userText = new JTextArea(1, COLUMN_COUNT);

		fingerLabel = new JLabel("'Finger' Info");
		fingerText = new JTextArea(1, COLUMN_COUNT);

		versionLabel = new JLabel("Version");
		versionText = new JTextArea(1, COLUMN_COUNT);

		sourceLabel = new JLabel("Source");
		sourceText = new JTextArea(1, COLUMN_COUNT);

		localTimeLabel = new JLabel("User Local Time");
		localTimeText = new JTextArea(1, COLUMN_COUNT);

		// Labels with an icon align to the right.
		userNameLabel = new JLabel("User Name", Context.instance.computerIcon,
			JLabel.RIGHT);
		userNameText = new JTextArea(1, COLUMN_COUNT);

		serverLabel = new JLabel("Server");
		serverText = new JTextArea(1, COLUMN_COUNT);

		hostLabel = new JLabel("Host");
		hostText = new JTextArea(1, COLUMN_COUNT);

		realNameLabel = new JLabel("Real Name",
			Context.instance.nicknameIcon, JLabel.RIGHT);
		realNameText = new JTextArea(1, COLUMN_COUNT);

		serverInfoLabel = new JLabel("Server Info");
		serverInfoText = new JTextArea(1, COLUMN_COUNT);

		lastSpokeLabel = new JLabel("Last Spoke",
			Context.instance.speechIcon, JLabel.RIGHT);

		lastSpokeText = new JTextArea(1, COLUMN_COUNT);

		joinedLabel = new JLabel("Joined IRC");
		joinedText = new JTextArea(1, COLUMN_COUNT);

		awayLabel = new JLabel("Here or Away?");
		awayText = new JTextArea(1, COLUMN_COUNT);

		hopcountLabel = new JLabel("Hopcount");
		hopcountText = new JTextArea(1, COLUMN_COUNT);

		// This label has no value field. Its row spans all three cells as a heading for the CTCP
		// rows below it.
		clientLabel = new JLabel("IRC Chat Software:");

		supportedCommandsLabel = new JLabel("Supported Commands");
		supportedCommandsText = new JTextArea(1, COLUMN_COUNT);

		inRoomsLabel = new JLabel("In Rooms", Context.instance.homeIcon, JLabel.RIGHT);
		roomList = new JList();

		operatorBox = new JCheckBox("Is IRC Operator?");

		quitBox = new JCheckBox("Has Quit IRC?");

		////////// CREATE THE SCROLL PANE
		listPanel = new JPanel();
		scrollPane = new JScrollPane(listPanel,
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		// nickname is the lower-cased cache key from getForNick, and displayNick is the nick as
		// typed.
		displayNick = nickAsTyped;
		nickname = lowerNick;
		Context context = Context.sharedInstance();

		////////// FORMAT SCROLL PANEL
		scrollPane.getViewport().setBackingStoreEnabled(false);

		////////// ADORN SMALL PANEL TEXT FIELDS
		quitMessageText.setEnabled(false);

		// Only this area loses its border, so its text sits flush with the cell.
		supportedCommandsText.setEnabled(false);
		supportedCommandsText.setBorder(
			BorderFactory.createEmptyBorder(0, 0, 0, 0));

		// Disabled areas are display-only. The user cannot edit them, and their text is drawn
		// greyed.
		fingerText.setEnabled(false);
		userText.setEnabled(false);
		versionText.setEnabled(false);
		sourceText.setEnabled(false);

		localTimeText.setEnabled(false);

		///////// ADORN THE USER NAME AREA STUFF
		userNameText.setEnabled(false);

		hostText.setEnabled(false);

		realNameText.setEnabled(false);

		serverText.setEnabled(false);
		serverInfoText.setEnabled(false);

		lastSpokeText.setEnabled(false);

		awayText.setEnabled(false);

		joinedText.setEnabled(false);
		hopcountText.setEnabled(false);

		// The check boxes only reflect state and cannot be toggled by the user.
		operatorBox.setEnabled(false);
		quitBox.setEnabled(false);

		//////////SET LINE WRAP FOR LOTS OF TEXT VIEWERS
		hostText.setLineWrap(true);
		// Wrapping lets long replies grow downward instead of widening the panel. The scroll pane
		// takes up the extra height.
		localTimeText.setLineWrap(true);
		userText.setLineWrap(true);
		supportedCommandsText.setLineWrap(true);
		versionText.setLineWrap(true);
		fingerText.setLineWrap(true);
		quitMessageText.setLineWrap(true);
		sourceText.setLineWrap(true);
		userNameText.setLineWrap(true);
		realNameText.setLineWrap(true);
		serverText.setLineWrap(true);
		serverInfoText.setLineWrap(true);
		lastSpokeText.setLineWrap(true);
		joinedText.setLineWrap(true);
		awayText.setLineWrap(true);
		hopcountText.setLineWrap(true);

		////////// ADD THE LIST LISTENER
		ListMouseAdapter listener = new ListMouseAdapter(this);
		roomList.addMouseListener(listener);
		roomList.setToolTipText("Right click on a room for actions");

		////////// SET THE LAYOUT UP
		JPanel leftPanel = new JPanel();
		// Each row has three cells: a label, a value, and either a CTCP request button for the
		// named query or the value repeated.
		Component[][] fields = {
			{realNameLabel, realNameText, realNameText},
			{userInfoLabel, userText,
				new CtcpRequestAction(this, "USERINFO").createButton()},
			{fingerLabel, fingerText,
				new CtcpRequestAction(this, "FINGER").createButton()},
			{awayLabel, awayText, awayText},
			{joinedLabel, joinedText, joinedText},
			{localTimeLabel, localTimeText,
				new CtcpRequestAction(this, "TIME").createButton()},
			{operatorBox, operatorBox, operatorBox},
			{quitBox, quitMessageText, quitMessageText},
			{lastSpokeLabel, lastSpokeText, lastSpokeText},
			{inRoomsLabel, roomList, roomList},
		};

		LayoutHelper helper = new LayoutHelper(leftPanel);
		helper.addComponents(fields, null, null);

		// fill horizontally and take the extra width
		Component[] fill = {
			realNameText, userText, fingerText, awayText,
			joinedText, localTimeText, quitMessageText, lastSpokeText, roomList};

		// Only these components fill and take extra width. Labels and buttons are not listed.
		helper.setFill(fill, GridBagConstraints.HORIZONTAL);
		helper.setWeightX(fill, 1);

		///////// CREATE THE RIGHT PANEL TOO
		JPanel rightPanel = new JPanel();
		Component[][] rightFields = {
			{userNameLabel, userNameText, userNameText},
			{hostLabel, hostText, hostText},
			{serverLabel, serverText, serverText},
			{serverInfoLabel, serverInfoText, serverInfoText},
			{hopcountLabel, hopcountText, hopcountText},
			{clientLabel, clientLabel, clientLabel},
			{supportedCommandsLabel, supportedCommandsText,
				new CtcpRequestAction(this, "CLIENTINFO").createButton()},
			{versionLabel, versionText,
				new CtcpRequestAction(this, "VERSION").createButton()},
			{sourceLabel, sourceText,
				new CtcpRequestAction(this, "SOURCE").createButton()},
		};
		helper = new LayoutHelper(rightPanel);
		helper.addComponents(rightFields, null, null);

		Component[] rightFill = {userNameText, hostText, serverText, serverInfoText,
			supportedCommandsText, versionText, sourceText, hopcountText};

		helper.setFill(rightFill, GridBagConstraints.HORIZONTAL);
		helper.setWeightX(rightFill, 1);

		////////// COMBINE THE TWO PANELS
		JPanel contentPanel = new JPanel();
		{
			// One row holding two cells, so the left and right panels sit side by side.
			Component[][] contentFields = {
				{leftPanel, rightPanel},
			};

			helper = new LayoutHelper(contentPanel);
			helper.addComponents(contentFields, null, null);
		}

		////////// WRAP THE COMBINED PANEL FOR THE SCROLL PANE
		JPanel allPanel = new JPanel();
		// With JPanel's default FlowLayout, contentPanel keeps its preferred size, so the scroll
		// pane scrolls instead of squeezing it.
		allPanel.add(contentPanel, BorderLayout.CENTER);
		scrollPane.getViewport().setView(allPanel);

		////////// SET THE LAYOUT AND ADD THE SCROLL PANE
		LayoutHelper.initPanel(this);

		add(scrollPane, BorderLayout.CENTER);

		// add to context message forwarding
		context.session.addIRCMessageListener(chatListener = new InfoListener(this));
	}
}
