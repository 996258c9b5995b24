/*
 * Holds the application-wide state of a Swing IRC client: one shared instance reached through
 * sharedInstance, the property tables, the loaded icons, the workspace panels and the current
 * session. Properties are read through getProperty, which answers the release keys from constants
 * and otherwise falls back from the stored table to the static defaults built by initDefaults.
 * setProperty and setProperties can serialise the whole table into Objirc.properties inside the
 * home directory chosen in the constructor. start queues a splash screen and hands the shared
 * instance to a loader thread, while buildFrame expects the property tables to be set before it
 * creates and shows the window. finalize saves the properties, removes workspace tabs, quits an
 * open session and clears the static state.
 */
package com.ralrabex.irc;

import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Both constructors record the new object in the static instance field, and sharedInstance creates
 * one lazily only when that field is null.
 */
public final class Context
{
	// the applet, or null when running standalone
	JApplet applet;
	/**
	 * When true, buildFrame opens the options dialog through OptionsDialog.getInstance before
	 * showing the window.
	 */
	boolean advancedMode;

	// the current bug fix number
	public static final Integer BUGFIXNUM = new Integer(0);
	// property keys
	public static final String PROPSESSIONCOUNTER = "g";
	public static final String PROPNICKNAME = "nick";
	/**
	 * Holds the same key string as PROPNICKNAME, so reads and writes through either constant reach
	 * one table entry.
	 */
	public static final String PROPUSERINFO = "nick";
	public static final String PROPSERVERS = "j";
	public static final String PROPLASTSERVER = "lastserver";
	public static final String PROPLASTSERVERNAME = "l";
	public static final String PROPLASTSERVERPORT = "m";
	/**
	 * buildFrame casts this property's value to Boolean; initDefaults supplies false, which makes
	 * buildFrame show the registration dialog.
	 */
	public static final String PROPREGISTERED = "PROPREGISTERED";
	public static final String PROPREGISTEREDRELEASE = "b";
	public static final String PROPREGISTEREDDATE = "c";
	public static final String PROPBROWSERCOMMAND = "d";
	public static final String PROPSHOWADBANNER = "h";
	public static final String PROPSTARTUPROOMS = "i";
	/**
	 * getProperty answers this key and the next two from the release constants, matched ignoring
	 * case, so values stored under them in the property table are never returned.
	 */
	public static final String PROPRELEASE = "e";
	public static final String PROPBUGFIX = "f";
	public static final String PROPRELEASEDESCRIPTION = "k";
	public static final String PROPSHOWTOOLTIP = "n";
	public static final String PROPOPTIONS = "options";
	public static final String PROPSERVERS_OLD = "servers";

	/**
	 * Built in the constructor before mediaTracker, because the tracker is bound to this
	 * component.
	 */
	protected final Component mainPanel;

	// a table of properties that apply to the context
	Hashtable properties;

	// the current release number
	public static final Integer RELEASENUM = new Integer(3);
	// the current release description
	public static final String RELEASEDESCRIPTION = "3.0";
	// default values for properties
	static Hashtable defaultProperties;

	ActionRegistry actionRegistry;
	/**
	 * finalize removes the room list, status, file transfer and every cached window tab from this
	 * panel, then drops the reference.
	 */
	TabbedWorkspacePanel workspace;
	ClientPanel clientPanel;
	ServerConnectPanel serverConnectPanel;
	ServerStatusPanel serverStatusPanel;
	RoomListPanel roomListPanel;
	MainMenuPanel mainMenu;
	OptionsDialog optionsDialog;
	FavoritesMenu favoritesMenu;
	OptionPaneDialog dialogs;
	ProfileDialog profileDialog;
	RegisterDialog channelSettings;
	FileTransferPanel fileTransferPanel;

	// cached components, removed from the workspace on finalization
	Hashtable chatWindows = new Hashtable();
	/**
	 * finalize casts each value of this table, of chatWindows and of roomWindows to JComponent, so
	 * any other value type makes it throw ClassCastException while removing tabs.
	 */
	Hashtable infoPanels = new Hashtable();

	// when set, no file dialog is shown
	boolean dialogsDisabled;
	// the application window
	JFrame frame;
	OutputStreamHolder windowManager;
	ColorTextRenderer textRenderer;
	// tracks the loading of the icon images
	protected final MediaTracker mediaTracker;

	Vector pendingItems = new Vector();
	// reuse a singleton instance of the context while running
	static Context instance;
	/**
	 * After the constructor this path ends with the platform separator, so plain concatenation and
	 * homeFile both build child paths from it.
	 */
	String homeDirectory;
	Hashtable roomWindows = new Hashtable();
	// the normal size of the application window
	public static int HEIGHT = 550, WIDTH = 790;
	/**
	 * This icon field and all the ones below stay null until loadImages assigns them.
	 */
	ImageIcon littleLeftIcon;
	ImageIcon littleRightIcon;
	ImageIcon littleXIcon;
	ImageIcon newFavouriteIcon;
	ImageIcon openLockIcon;
	ImageIcon rightIcon;
	ImageIcon saveIcon;
	ImageIcon sEnterIcon;
	ImageIcon sExitIcon;
	ImageIcon speechIcon;
	ImageIcon speechActionIcon;
	ImageIcon tileCascadeIcon;
	ImageIcon tileHorizontalIcon;
	ImageIcon tileVerticalIcon;
	ImageIcon trafficGreenIcon;
	ImageIcon trafficRedIcon;
	ImageIcon trafficYellowIcon;
	ImageIcon underlineIcon;
	ImageIcon userIcon;
	ImageIcon usersIcon;
	ImageIcon banIcon;
	ImageIcon configToolbarIcon;
	ImageIcon dataStoreIcon;
	ImageIcon kickIcon;
	ImageIcon magnifyIcon;
	ImageIcon modeUserIcon;
	ImageIcon plugIcon;
	ImageIcon roomModeIcon;
	ImageIcon roomTopicIcon;
	ImageIcon topicIcon;
	ImageIcon serverIcon;
	ImageIcon largeServerIcon;
	ImageIcon textIcon;
	ImageIcon nicknameIcon;
	ImageIcon fileIcon;
	ImageIcon commandIcon;
	ImageIcon fatalIcon;
	ImageIcon infoIcon;
	ImageIcon errorIcon;
	ImageIcon sidebarImageIcon;
	ImageIcon closeIcon;
	ImageIcon newPlugIcon;
	ImageIcon unplugIcon;
	ImageIcon tickIcon;
	ImageIcon crossIcon;
	ImageIcon boldIcon;
	ImageIcon bombIcon;
	ImageIcon boxIcon;
	ImageIcon bulbIcon;
	ImageIcon cautionIcon;
	ImageIcon clockGoIcon;
	ImageIcon computerIcon;
	ImageIcon cutIcon;
	ImageIcon directChatIcon;
	ImageIcon enterIcon;
	ImageIcon exitIcon;
	ImageIcon favoriteIcon;
	ImageIcon folderIcon;
	ImageIcon folderInIcon;
	ImageIcon forwardIcon;
	ImageIcon forwardAllIcon;
	ImageIcon hammerIcon;
	ImageIcon helpIcon;
	ImageIcon homeIcon;
	ImageIcon informIcon;
	ImageIcon keyIcon;
	ImageIcon leftIcon;

	/**
	 * Creates the shared context and the home directory.
	 */
	public Context(JApplet applet)
	{
		// The dialogs helper and main panel come first because mediaTracker needs mainPanel;
		// instance is set before the home directory work, so sharedInstance already returns this
		// object.
		dialogs = new OptionPaneDialog(this);
		textRenderer = new ColorTextRenderer();
		mainPanel = new ContextComponent(this);
		mediaTracker = new MediaTracker(mainPanel);
		instance = this;
		this.applet = applet;
		// Sets the default so every URLConnection created afterwards allows user interaction.
		URLConnection.setDefaultAllowUserInteraction(true);

		// A non-empty objirc.home is used as is; otherwise user.home gets an Objirc subfolder.
		// With objirc.home unset and user.home of /home/a the result is /home/a/Objirc/, while
		// objirc.home of /opt/x gives /opt/x/.
		final String objircHome = System.getProperty("objirc.home");
		homeDirectory = objircHome;
		if (homeDirectory == null || homeDirectory.length() < 1)
		{
			homeDirectory = System.getProperty("user.home");
		}
		// The separator is added before the Objirc suffix so the suffix becomes a child folder
		// instead of being joined onto the last folder name.
		if (!homeDirectory.endsWith(File.separator))
		{
			homeDirectory += File.separator;
		}
		if ((objircHome == null) || (objircHome.length() < 1))
		{
			homeDirectory += "Objirc" + File.separator;
		}
		// Also creates any missing parent folders; the boolean result is ignored.
		new File(homeDirectory).mkdirs();
	}

	/**
	 * Used by sharedInstance; the null applet makes isApplet false and getContentPane use the
	 * frame.
	 */
	private Context()
	{
		this(null);
	}

	/**
	 * Saves the current table first, while properties is still set, then removes panels from the
	 * workspace and sends QUIT when the session socket is open. Clearing defaultProperties and
	 * instance afterwards makes the next sharedInstance call build a fresh context and lets
	 * initDefaults rebuild the defaults.
	 */
	protected void finalize()
	{
		setProperties(properties, true);
		workspace.removeTab(roomListPanel);
		workspace.removeTab(serverStatusPanel);
		serverConnectPanel = null;
		optionsDialog = null;
		actionRegistry = null;
		channelSettings = null;

		workspace.removeTab(fileTransferPanel);

		Enumeration keys = roomWindows.keys();
		while (keys.hasMoreElements())
		{
			workspace.removeTab((JComponent) roomWindows.get(keys.nextElement()));
		}
		keys = chatWindows.keys();
		while (keys.hasMoreElements())
		{
			workspace.removeTab((JComponent) chatWindows.get(keys.nextElement()));
		}
		keys = infoPanels.keys();
		while (keys.hasMoreElements())
		{
			workspace.removeTab((JComponent) infoPanels.get(keys.nextElement()));
		}
		// QUIT is sent only when a session exists and its socket is open; the session reference is
		// dropped either way.
		if ((session != null) && session.isSocketOpen())
		{
			session.handler.sendQuit();
		}
		session = null;
		properties = null;
		defaultProperties = null;
		workspace = null;
		frame.dispose();
		windowManager = null;
		instance = null;
	}

	public JApplet getApplet()
	{
		return this.applet;
	}

	/**
	 * Embedded in an applet the applet's pane is returned; standalone the frame's pane, so
	 * buildFrame must already have run in that case.
	 */
	Container getContentPane()
	{
		if (applet != null)
		{
			return applet.getContentPane();
		}
		return frame.getContentPane();
	}

	/**
	 * Resolves name inside the home directory; with the home /home/a/Objirc/, Objirc.properties
	 * becomes /home/a/Objirc/Objirc.properties.
	 */
	File homeFile(String name)
	{
		return new File(homeDirectory, name);
	}

	/**
	 * Lookup order: the three release keys first, compared ignoring case, then the stored table,
	 * then the defaults. A stored entry hides its default, and a key found in neither table yields
	 * null. Both tables must be set, or the lookup throws NullPointerException.
	 */
	public synchronized Object getProperty(String key)
	{
		if (key.equalsIgnoreCase(PROPRELEASE))
		{
			return RELEASENUM;
		}
		if (key.equalsIgnoreCase(PROPBUGFIX))
		{
			return BUGFIXNUM;
		}
		if (key.equalsIgnoreCase(PROPRELEASEDESCRIPTION))
		{
			return RELEASEDESCRIPTION;
		}

		Object ret = properties.get(key);
		if (ret != null)
		{
			return ret;
		}
		return defaultProperties.get(key);
	}

	/**
	 * Returns the frame even when running as an applet; it is null until buildFrame runs.
	 */
	Container getWindow()
	{
		return frame;
	}

	/**
	 * Builds and shows the main window. PROPREGISTERED must resolve to a Boolean, from a stored
	 * value or from initDefaults, because its value is cast without a check. Order: frame and
	 * close handling, layout and size, workspace and status panels, the registration dialog when
	 * unregistered, the options dialog in advanced mode, showing the frame, firing
	 * rejoinServerAction, then the room list.
	 */
	void buildFrame()
	{
		frame = new JFrame("Objirc Chat");
		if (textIcon != null)
		{
			frame.setIconImage(speechIcon.getImage());
		}
		frame.getAccessibleContext().setAccessibleDescription(
				"Objirc Chat, an IRC Client");
		// Standalone, window events go to ExitOnCloseHandler; in an applet the frame is added to
		// the applet's content pane instead.
		if (applet == null)
		{
			frame.addWindowListener(new ExitOnCloseHandler(this));
		} else
		{
			applet.getContentPane().add(frame);
		}

		frame.invalidate();
		frame.validate();
		frame.setSize(700, 550);

		// The returned instances are discarded; these calls are made only for what getInstance
		// does when invoked.
		TabbedWorkspacePanel.getInstance();
		ServerStatusPanel.getInstance();
		frame.invalidate();
		frame.validate();

		if (!((Boolean) getProperty(Context.PROPREGISTERED)).booleanValue())
		{
			RegisterDialog.show();
		}
		if (advancedMode)
		{
			OptionsDialog.getInstance();
		}
		frame.show();
		// The action is invoked directly with a null event, so its handler must not depend on the
		// event object.
		ActionRegistry.getInstance().rejoinServerAction.actionPerformed(null);
		RoomListPanel.getInstance();
	}

	/**
	 * True exactly when an applet was passed to the constructor.
	 */
	public boolean isApplet()
	{
		if (applet == null)
		{
			return false;
		} else
		{
			return true;
		}
	}

	/**
	 * The relative name resolves under an images folder inside this class's package on the
	 * classpath.
	 */
	static ImageIcon loadIcon(String name, String desc)
	{
		try
		{
			// Any exception here makes the method return null instead of an icon.
			URL loc = Context.class.getResource("images/"
					+ name);
			return new ImageIcon(loc, desc);
		} catch (Exception ex)
		{
		}
		return null;
	}

	/**
	 * Loads every icon in one pass: each row of the table below is fetched through the default
	 * Toolkit and registered with mediaTracker. All rows are awaited together, then each image is
	 * wrapped in an ImageIcon and assigned to its field in row order.
	 */
	void loadImages()
	{
		System.currentTimeMillis();
		// each row: current icon, resource URL, description, loaded image
		Object[][] icons =
			{
					{
							topicIcon,
							Context.class
									.getResource("images/topic.gif"),
							"Topic icon", null },
					{
							serverIcon,
							Context.class
									.getResource("images/server.gif"),
							"Server icon", null },
					{
							largeServerIcon,
							Context.class
									.getResource("images/lServer.gif"),
							"Lg Server icon", null },
					{
							textIcon,
							Context.class
									.getResource("images/text.gif"),
							"Text icon", null },
					{
							nicknameIcon,
							Context.class
									.getResource("images/nick.gif"),
							"Nickname icon", null },
					{
							fileIcon,
							Context.class
									.getResource("images/file.gif"),
							"File icon", null },
					{
							commandIcon,
							Context.class
									.getResource("images/command.gif"),
							"Command icon", null },
					{
							fatalIcon,
							Context.class
									.getResource("images/fatal.gif"),
							"Fatal Msg icon", null },
					{
							infoIcon,
							Context.class
									.getResource("images/info.gif"),
							"Info icon", null },
					{
							errorIcon,
							Context.class
									.getResource("images/error.gif"),
							"Error Msg icon", null },
					{
							sidebarImageIcon,
							Context.class
									.getResource("images/objirc_sidebar.jpg"),
							"Objirc Sidebar", null },
					{
							closeIcon,
							Context.class
									.getResource("images/close.gif"),
							"Close icon", null },
					{
							newPlugIcon,
							Context.class
									.getResource("images/newplug.gif"),
							"New plug icon", null },
					{
							unplugIcon,
							Context.class
									.getResource("images/unplug.gif"),
							"Unplug icon", null },
					{
							tickIcon,
							Context.class
									.getResource("images/check.gif"),
							"Tickicon", null },
					{
							crossIcon,
							Context.class
									.getResource("images/cross.gif"),
							"cross icon", null },
					{
							boldIcon,
							Context.class
									.getResource("images/bold.gif"),
							"bold icon", null },
					{
							bombIcon,
							Context.class
									.getResource("images/bomb.gif"),
							"bomb icon", null },
					{
							boxIcon,
							Context.class
									.getResource("images/box.gif"),
							"box icon", null },
					{
							bulbIcon,
							Context.class
									.getResource("images/bulb.gif"),
							"bulb icon", null },
					{
							cautionIcon,
							Context.class
									.getResource("images/caution.gif"),
							"caution icon", null },
					{
							clockGoIcon,
							Context.class
									.getResource("images/clockgo.gif"),
							"clockgo icon", null },
					{
							computerIcon,
							Context.class
									.getResource("images/computer.gif"),
							"computer icon", null },
					{
							cutIcon,
							Context.class
									.getResource("images/cut.gif"),
							"cut icon", null },
					{
							directChatIcon,
							Context.class
									.getResource("images/directchat.gif"),
							"direct chat icon", null },
					{
							enterIcon,
							Context.class
									.getResource("images/enter.gif"),
							"enter icon", null },
					{
							exitIcon,
							Context.class
									.getResource("images/exit.gif"),
							"exit icon", null },
					{
							favoriteIcon,
							Context.class
									.getResource("images/favorite.gif"),
							"favorite icon", null },
					{
							folderIcon,
							Context.class
									.getResource("images/folder.gif"),
							"folder icon", null },
					{
							folderInIcon,
							Context.class
									.getResource("images/folderin.gif"),
							"folderin icon", null },
					{
							forwardIcon,
							Context.class
									.getResource("images/forward.gif"),
							"forward icon", null },
					{
							forwardAllIcon,
							Context.class
									.getResource("images/forwardall.gif"),
							"forwardall icon", null },
					{
							hammerIcon,
							Context.class
									.getResource("images/hammer.gif"),
							"hammer icon", null },
					{
							helpIcon,
							Context.class
									.getResource("images/help.gif"),
							"help icon", null },
					{
							homeIcon,
							Context.class
									.getResource("images/home.gif"),
							"home icon", null },
					{
							informIcon,
							Context.class
									.getResource("images/inform.gif"),
							"inform icon", null },
					{
							keyIcon,
							Context.class
									.getResource("images/key.gif"),
							"key icon", null },
					{
							leftIcon,
							Context.class
									.getResource("images/left.gif"),
							"left icon", null },
					{
							littleLeftIcon,
							Context.class
									.getResource("images/littleleft.gif"),
							"left icon", null },
					{
							littleRightIcon,
							Context.class
									.getResource("images/littleright.gif"),
							"left icon", null },
					{
							littleXIcon,
							Context.class
									.getResource("images/littlex.gif"),
							"left icon", null },
					{
							newFavouriteIcon,
							Context.class
									.getResource("images/newfavourite.gif"),
							"new favourite icon", null },
					{
							openLockIcon,
							Context.class
									.getResource("images/openlock.gif"),
							"openlock icon", null },
					{
							rightIcon,
							Context.class
									.getResource("images/right.gif"),
							"right icon", null },
					{
							saveIcon,
							Context.class
									.getResource("images/save.gif"),
							"save icon", null },
					{
							sEnterIcon,
							Context.class
									.getResource("images/senter.gif"),
							"senter icon", null },
					{
							sExitIcon,
							Context.class
									.getResource("images/sexit.gif"),
							"sexit icon", null },
					{
							speechIcon,
							Context.class
									.getResource("images/speech.gif"),
							"save icon", null },
					{
							speechActionIcon,
							Context.class
									.getResource("images/speechaction.gif"),
							"speechaction icon", null },
					{
							tileCascadeIcon,
							Context.class
									.getResource("images/tilecascade.gif"),
							"tilecascade icon", null },
					{
							tileHorizontalIcon,
							Context.class
									.getResource("images/tilehorizontal.gif"),
							"tilehorizontal icon", null },
					{
							tileVerticalIcon,
							Context.class
									.getResource("images/tilevertical.gif"),
							"tilevertical icon", null },
					{
							trafficGreenIcon,
							Context.class
									.getResource("images/trafficgreen.gif"),
							"trafficgreen icon", null },
					{
							trafficRedIcon,
							Context.class
									.getResource("images/trafficred.gif"),
							"trafficred icon", null },
					{
							trafficYellowIcon,
							Context.class
									.getResource("images/trafficyellow.gif"),
							"trafficyellow icon", null },
					{
							underlineIcon,
							Context.class
									.getResource("images/underline.gif"),
							"underline icon", null },
					{
							userIcon,
							Context.class
									.getResource("images/user.gif"),
							"user icon", null },
					{
							usersIcon,
							Context.class
									.getResource("images/users.gif"),
							"users icon", null },
					{
							banIcon,
							Context.class
									.getResource("images/ban.gif"),
							"ban icon", null },
					{
							configToolbarIcon,
							Context.class
									.getResource("images/configtoolbar.gif"),
							"configtoolbar icon", null },
					{
							dataStoreIcon,
							Context.class
									.getResource("images/datastore.gif"),
							"datastore icon", null },
					{
							kickIcon,
							Context.class
									.getResource("images/kick.gif"),
							"kick icon", null },
					{
							magnifyIcon,
							Context.class
									.getResource("images/magnify.gif"),
							"magnify icon", null },
					{
							modeUserIcon,
							Context.class
									.getResource("images/modeuser.gif"),
							"modeuser icon", null },
					{
							plugIcon,
							Context.class
									.getResource("images/plug.gif"),
							"plug icon", null },
					{
							roomModeIcon,
							Context.class
									.getResource("images/roommode.gif"),
							"roommode icon", null },
					{
							roomTopicIcon,
							Context.class
									.getResource("images/roomtopic.gif"),
							"roomtopic icon", null } };
		try
		{
			// load all images asynchronously
			for (int row = 0; row < icons.length; row++)
			{
				// getImage returns at once and loads in the background. The row index serves as
				// the tracker ID, so IDs run from 0 to icons.length - 1. Column 0 only records
				// each field's value when the table is built and is never read.
				Image image = Toolkit.getDefaultToolkit().getImage(
						(URL) (icons[row][1]));
				// add the images starting at ID 0
				mediaTracker.addImage(image, row);
				// store the image in its row
				icons[row][3] = image;
			}
			// wait until the images are held locally
			try
			{
				// Waits at most 40 seconds for all images; after a timeout or an interruption the
				// icons are still created from whatever has loaded.
				mediaTracker.waitForAll(40000);
			} catch (InterruptedException e)
			{
			}
			// create handles to the icons
			int arrPtr = 0;
			// Assignment order must match row order. arrPtr is read for the image, then
			// post-incremented while the description is read, so arrPtr 0 gives topicIcon row 0's
			// image and "Topic icon" and leaves arrPtr at 1. A row inserted without a matching
			// assignment at the same place shifts every later icon.
			topicIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			serverIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			largeServerIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			textIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			nicknameIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			fileIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			commandIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			fatalIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			infoIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			errorIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			sidebarImageIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			closeIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			newPlugIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			unplugIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			tickIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			crossIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			boldIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			bombIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			boxIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			bulbIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			cautionIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			clockGoIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			computerIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			cutIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			directChatIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			enterIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			exitIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			favoriteIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			folderIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			folderInIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			forwardIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			forwardAllIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			hammerIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			helpIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			homeIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			informIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			keyIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			leftIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			littleLeftIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			littleRightIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			littleXIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			newFavouriteIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			openLockIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			rightIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			saveIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			sEnterIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			sExitIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			speechIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			speechActionIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			tileCascadeIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			tileHorizontalIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			tileVerticalIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			trafficGreenIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			trafficRedIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			trafficYellowIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			underlineIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			userIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			usersIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			banIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			configToolbarIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			dataStoreIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			kickIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			magnifyIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			modeUserIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			plugIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			roomModeIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			roomTopicIcon = new ImageIcon((Image) icons[arrPtr][3],
					(String) icons[arrPtr++][2]);
			// Each image is removed from the tracker once wrapped, so repeated calls do not keep
			// growing its list.
			for (int row = 0; row < icons.length;)
			{
				mediaTracker.removeImage((Image) icons[row++][3]);
			}
		} finally
		{
		}
	}

	/**
	 * Shows an AWT FileDialog and maps its answer to an array of zero or one File; an empty array
	 * comes back when dialogs are disabled or the needed parts are null. DIRECTORIES_ONLY returns
	 * only the chosen directory, FILES_ONLY the file inside it, and other modes need both parts.
	 */
	File[] chooseFiles(Component parent, String msg, File initialFile, int mode,
			boolean multisel, String approveText)
	{
		if (!dialogsDisabled)
		{
			// the dialog's owner is the nearest Frame ancestor of parent.
			final FileDialog fd = new FileDialog((Frame) SwingUtilities
					.getAncestorOfClass(Frame.class, parent),
					msg);
			// setFilenameFilter replaces the previous filter, so in DIRECTORIES_ONLY mode only the
			// second filter applies. initialFile must be non-null.
			fd.setFilenameFilter(new RejectAllFilter(this));
			fd.setDirectory(initialFile.getAbsolutePath());
			fd.setFile(initialFile.getName());
			if (mode == JFileChooser.DIRECTORIES_ONLY)
			{
				fd.setFilenameFilter(new RejectDirFilter(this));
			}
			// FileDialog is modal, so show returns only after the dialog closes and its directory
			// and file can be read.
			fd.show();
			final String dir = fd.getDirectory();
			final String file = fd.getFile();
			if (mode == JFileChooser.DIRECTORIES_ONLY)
			{
				// Only the directory is checked here; a directory of /tmp/ yields a single File
				// for /tmp/.
				return dir == null ? new File[] {}
						: new File[]
						{ new File(dir) };
			}
			if (mode == JFileChooser.FILES_ONLY)
			{
				// Only the file name is checked here; directory /tmp/ and file a.txt give
				// /tmp/a.txt.
				return file == null ? new File[] {}
						: new File[]
						{ new File(dir, file) };
			}
			if ((file == null) || (dir == null))
			{
				return new File[] {};
			}
			return new File[]
			{ new File(dir, file) };
		}
		return new File[] {};
	}

	/**
	 * Builds the static default table once; later calls return at once until finalize clears it.
	 * Server entries map a display name to a host and a port string. The nickname suffix runs from
	 * 0 to 29999: Math.random() of 0.5 gives 15000 and thus ObjircUser15000.
	 */
	void initDefaults()
	{
		if (defaultProperties != null)
		{
			return;
		}
		defaultProperties = new Hashtable();
		// The log and download folders both default to the home directory.
		ChatSettings options = new ChatSettings();
		options.logDirectory = new File(homeDirectory);
		options.downloadDirectory = new File(homeDirectory);

		Hashtable servers = new Hashtable();
		servers.put(new String("Random Euro DALnet Server"), new String[]
		{ "irc.eu.dal.net", "7000" });
		servers.put(new String("Random Euro Undernet Server"), new String[]
		{ "eu.undernet.org", "6667" });
		servers.put(new String("Random US DALnet Server"), new String[]
		{ "irc.dal.net", "7000" });
		servers.put(new String("Random US Undernet Server"), new String[]
		{ "us.undernet.org", "6667" });

		defaultProperties.put(Context.PROPOPTIONS, options);
		defaultProperties.put(Context.PROPNICKNAME, new String(
				"ObjircUser"
						+ String.valueOf((int) (Math.random() * 30000))));
		defaultProperties.put(Context.PROPSERVERS, servers);
		defaultProperties.put(Context.PROPLASTSERVER, "Random US DALnet Server");
		defaultProperties.put(Context.PROPLASTSERVERNAME, "irc.dal.net");
		defaultProperties.put(Context.PROPLASTSERVERPORT, new Integer(6667));
		defaultProperties.put(Context.PROPREGISTERED, new Boolean(false));
		defaultProperties.put(Context.PROPSESSIONCOUNTER, new Integer(0));
		defaultProperties.put(Context.PROPREGISTEREDRELEASE, Context.RELEASENUM);
		// Records the moment initDefaults ran.
		defaultProperties.put(Context.PROPREGISTEREDDATE, new Date());
		defaultProperties.put(Context.PROPBROWSERCOMMAND, "iexplore.exe");
		defaultProperties.put(Context.PROPSHOWADBANNER, new Boolean(true));
		defaultProperties.put(Context.PROPSHOWTOOLTIP, new Boolean(true));
		defaultProperties.put(Context.PROPRELEASEDESCRIPTION,
				Context.RELEASEDESCRIPTION);

	}

	/**
	 * Replaces the in-memory table even if saving then fails. With toStore set, the whole table is
	 * serialised with ObjectOutputStream into Objirc.properties under the shared instance's home
	 * directory, so every value must be Serializable; a failure is logged through Debug and not
	 * rethrown.
	 */
	public void setProperties(Hashtable properties, boolean toStore)
	{
		this.properties = properties;
		if (toStore)
		{
			try
			{
				// store session table
				FileOutputStream fileOut = new FileOutputStream(
						sharedInstance().homeFile("Objirc.properties"));
				ObjectOutputStream out = new ObjectOutputStream(fileOut);
				out.writeObject(this.properties);
				out.flush();
				fileOut.close();
			} catch (Exception ex)
			{
				Debug.msg(Debug.BAD, "Failed saving properties", ex);
			}
		}
	}

	/**
	 * Changes the current table in place, so setProperties must have installed one; a null key or
	 * value makes Hashtable.put throw. With toStore the whole table, not just this entry, is
	 * rewritten to disk.
	 */
	public synchronized void setProperty(String key, Object value,
			boolean toStore)
	{
		properties.put(key, value);
		if (toStore)
		{
			setProperties(properties, true);
		}
	}

	/**
	 * Synchronized on the class so concurrent first calls create one context; since the public
	 * constructor also stores itself, an applet-built context is returned here too.
	 */
	public static final synchronized Context sharedInstance()
	{
		if (instance == null)
		{
			instance = new Context();
		}
		return instance;
	}

	/**
	 * Delegates to the dialogs helper and returns its answer unchanged.
	 */
	Object showInputDialog(Component upperComponent, Object message,
			String title, int messageType, Icon icon, Object[] options,
			Object defaultOption)
	{
		return dialogs.showInputDialog(upperComponent, message, title,
				messageType, icon, options, defaultOption);
	}

	/**
	 * Forwards every argument in the same order to the helper's showOptionDialog and returns its
	 * int result.
	 */
	int showConfirmDialog(Component upperComponent, Object message,
			String title, int options, int type, Icon icon, Object[] choices,
			Object defaultChoice)
	{
		return dialogs.showOptionDialog(upperComponent, message, title, options,
				type, icon, choices, defaultChoice);
	}

	/**
	 * Builds a command line from PROPBROWSERCOMMAND and the encoded URL and runs it on a new
	 * thread, so this method returns without waiting for the browser.
	 */
	public void showURL(String url)
	{
		final String browserCommand = ((String) getProperty(Context.PROPBROWSERCOMMAND))
				.trim();
		final String urlArgument = encodeUrlArgument(url);
		int placeholder;
		String command;
		if ((placeholder = browserCommand.indexOf("%1")) > 0)
		{
			command = browserCommand.substring(0, placeholder) + urlArgument
					+ browserCommand.substring(placeholder + 2);
		} else
		{
			command = browserCommand + ' ' + urlArgument;
		}
		// The runner receives the built command, a hint message and the original, unencoded URL.
		new Thread(new ProcessRunner(
						command,
						"Use View|Options to enter the FULL path of your browser.\n"
								+ "In the mean time you can copy this URL to your browser:",
						url)).start();
	}

	// percent-encodes whitespace, control and other characters not permitted
	// in a URL so that the URL stays a single browser argument
	private static String encodeUrlArgument(String url)
	{
		// Every encoded character is below 0x80, so two hex digits cover each. A space (0x20)
		// gives c >> 4 = 2 and c & 0xf = 0, producing %20. A percent sign is not encoded, so
		// existing %xx escapes pass through, and characters above 0x7f are copied as they are.
		final String hex = "0123456789ABCDEF";
		StringBuffer buf = new StringBuffer(url.length());
		for (int i = 0; i < url.length(); i++)
		{
			char c = url.charAt(i);
			if (c <= ' ' || c == 0x7f || c == '"' || c == '<' || c == '>'
					|| c == '\\' || c == '^' || c == '`' || c == '{'
					|| c == '|' || c == '}')
			{
				buf.append('%').append(hex.charAt((c >> 4) & 0xf))
						.append(hex.charAt(c & 0xf));
			} else
			{
				buf.append(c);
			}
		}
		return buf.toString();
	}

	/**
	 * Queues the splash screen on the Swing event thread, then starts a ContextLoader for the
	 * shared context on a named background thread; the two run concurrently, with no fixed order
	 * between them.
	 */
	public static void start()
	{
		SplashTask splash = new SplashTask();
		try
		{
			SwingUtilities.invokeLater(splash);
		} catch (Exception ex)
		{
		}
		final ContextLoader loader = new ContextLoader(sharedInstance());
		new Thread(loader, "Initialising non gui components").start();
	}

	// the current IRC session
	IrcClient session;
}
