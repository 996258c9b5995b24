/*
 * Builds the main menu bar once, keeps it in menuBar and shares one panel through getInstance. The
 * constructor first creates the StatefulAction fields in createMenuItems, then builds the bar in
 * createMenuBar, which turns those actions into menu items. That order is required because
 * createMenuBar reads every action field. The bar also holds the channel and user menus taken from
 * ActionRegistry, a tooltip switch read from the n property, and a radio group of installed look
 * and feels. showComponent selects a given workspace tab.
 */
package com.ralrabex.irc;

import java.awt.Component;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

/**
 * Let's build up some menu props for this app.
 *
 */
final class MainMenuPanel extends JPanel {
    StatefulAction exitItem;
    boolean favoritesMenuOpen;
    StatefulAction contentsItem;
    StatefulAction dalnetItem;
    StatefulAction fileTransfersItem;
    StatefulAction joinServerItem;
    JMenuBar menuBar;
    StatefulAction vendorWebsiteItem;
    StatefulAction optionsItem;
    StatefulAction registerItem;
    StatefulAction roomsItem;
    StatefulAction undernetItem;
    JMenu windowMenu;
    StatefulAction windowItem;

    /**
     * Returns the panel cached in Context.mainMenu, building it on the first call; the constructor
     * already stores itself there, so the assignment here repeats it.
     */
    static MainMenuPanel getInstance() {
        MainMenuPanel panel = Context.sharedInstance().mainMenu;
        if (panel != null)
            return panel;
        panel = new MainMenuPanel();
        Context.sharedInstance().mainMenu = panel;
        return panel;
    }

    /**
     * The bar shows IRC, View, the registry's channel and user menus, Favorites, Window and Help,
     * in that order. windowMenu is kept in a field, while the other menus stay local.
     */
    JMenuBar createMenuBar() {
        JMenuBar bar = new JMenuBar();
        Context context = Context.sharedInstance();
        PositionedMenu connectionMenu = new PositionedMenu("IRC");
        PositionedMenu viewMenu = new PositionedMenu("View");
        windowMenu = new PositionedMenu("Window");
        PositionedMenu helpMenu = new PositionedMenu("Help");
        PositionedMenu favoritesMenu = new PositionedMenu("Favorites");
        favoritesMenu.addMenuListener(new MenuSelectionListener(this));
        connectionMenu.add(joinServerItem.createMenuItem());
        ActionRegistry actions = ActionRegistry.getInstance();
        connectionMenu.add(actions.rejoinServerAction.createMenuItem());
        connectionMenu.add(Context.instance.actionRegistry.leaveServerAction.createMenuItem());
        connectionMenu.add(exitItem.createMenuItem());
        viewMenu.add(roomsItem.createMenuItem());
        viewMenu.add(fileTransfersItem.createMenuItem());
        viewMenu.add(optionsItem.createMenuItem());
        windowMenu.add(windowItem.createMenuItem());
        helpMenu.add(contentsItem.createMenuItem());
        helpMenu.add(registerItem.createMenuItem());
        helpMenu.add(vendorWebsiteItem.createMenuItem());
        helpMenu.addSeparator();
        helpMenu.add(dalnetItem.createMenuItem());
        helpMenu.add(undernetItem.createMenuItem());
        // A missing n property means tooltips start off, and a non-Boolean value would throw
        // ClassCastException. The global ToolTipManager is set to match the check box, so the two
        // agree from the start.
        Boolean showToolTips = (Boolean)Context.instance.getProperty("n");
        boolean showTips = showToolTips != null && showToolTips.booleanValue();
        JCheckBoxMenuItem toolTipItem = (JCheckBoxMenuItem)viewMenu.add(new JCheckBoxMenuItem("Show ToolTips",
                Context.instance.helpIcon, showTips));
        ToolTipManager.sharedInstance().setEnabled(showTips);
        toolTipItem.setToolTipText("Disable these pop up help messages");
        toolTipItem.addActionListener(new ToolTipToggleListener(this));
        connectionMenu.setHorizontalTextPosition(SwingConstants.RIGHT);
        windowMenu.setHorizontalTextPosition(SwingConstants.RIGHT);
        viewMenu.setHorizontalTextPosition(SwingConstants.RIGHT);
        helpMenu.setHorizontalTextPosition(SwingConstants.RIGHT);
        connectionMenu.setIcon(context.textIcon);
        viewMenu.setIcon(context.magnifyIcon);
        helpMenu.setIcon(context.informIcon);
        favoritesMenu.setIcon(context.favoriteIcon);
        connectionMenu.setMnemonic('I');
        viewMenu.setMnemonic('V');
        favoritesMenu.setMnemonic('a');
        toolTipItem.setMnemonic('T');
        windowMenu.setMnemonic('W');
        helpMenu.setMnemonic('H');
        bar.add(connectionMenu);
        bar.add(viewMenu);
        bar.add(actions.channelMenu);
        bar.add(actions.userMenu);
        bar.add(favoritesMenu);
        bar.add(windowMenu);
        bar.add(helpMenu);
        // View ends with rooms, file transfers, options, the tooltip switch, a separator and one
        // radio item per look and feel. The ButtonGroup allows at most one selected item, and none
        // is selected here.
        ButtonGroup group = new ButtonGroup();
        LookAndFeelListener lookAndFeelListener = new LookAndFeelListener(this);
        viewMenu.add(new JSeparator());
        UIManager.LookAndFeelInfo lookAndFeels[] = UIManager.getInstalledLookAndFeels();
        // Looks and feels are added from last to first, so the menu lists them in reverse of
        // UIManager's order.
        for (int i = lookAndFeels.length - 1; i > -1; i--) {
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(lookAndFeels[i].getName());
            group.add(item);
            // One shared LookAndFeelListener serves every radio item.
            item.addItemListener(lookAndFeelListener);
            viewMenu.add(item);
            item.setToolTipText("Change the look and feel of this user interface");
        }
        return bar;
    }

    //create menu items
    void createMenuItems() {
        joinServerItem = new ShowServerDialogAction(this, "Join Server...", Context.instance.plugIcon,
                "Select a IRC server to join", ActionRegistry.JOIN_SERVER_INDEX);
        exitItem = new ExitAction(this, "Exit Parley Chat", Context.instance.bombIcon,
                "Disconnect from the server and exit the application", ActionRegistry.EXIT_INDEX);
        roomsItem = new ShowRoomListAction(this, "Rooms", Context.instance.homeIcon,
                "View a list of available rooms on this server", ActionRegistry.ROOMS_INDEX);
        fileTransfersItem = new ShowFileTransfersAction(this, "File Transfers", Context.instance.folderIcon,
                "Go to the file transfers window", ActionRegistry.FILE_TRANSFERS_INDEX);
        optionsItem = new ShowOptionsAction(this, "Options", Context.instance.hammerIcon, "Change your setup",
                ActionRegistry.OPTIONS_INDEX);
        windowItem = new CloseWindowAction(this);
        registerItem = new ShowAboutAction(this, "Register Parley Chat", Context.instance.openLockIcon,
                "Open the registration dialog", ActionRegistry.REGISTER_MENU_INDEX);
        contentsItem = new HelpContentsAction(this, "Contents", Context.instance.informIcon, "Open the help file",
                ActionRegistry.CONTENTS_INDEX);
        dalnetItem = new DalNetLinkAction(this, "Dalnet IRC Web Site", null, "Great tips and articles on IRC here",
                ActionRegistry.DALNET_INDEX);
        undernetItem = new UndernetLinkAction(this, "Undernet IRC Web Site", null,
                "Find out more about IRC at this web site", ActionRegistry.UNDERNET_INDEX);
        vendorWebsiteItem = new VendorSiteLinkAction(this, "Acmesoft's Parley Chat Web Site",
                Context.instance.homeIcon, "Come here for information on the latest Parley Chat releases",
                ActionRegistry.VENDOR_INDEX);
    }

    /**
     * Storing itself in Context.mainMenu before building means code that calls getInstance while
     * the menus are built gets this panel, not a second one.
     */
    private MainMenuPanel() {
        Context.sharedInstance().mainMenu = this;
        createMenuItems();
        // createMenuItems must run first, or createMenuBar would call createMenuItem on null
        // fields.
        menuBar = createMenuBar();
    }

    /**
     * comp must be a tab, and the workspace in Context.workspace must already exist.
     */
    void showComponent(Component comp) {
        Context.instance.workspace.tabs.setSelectedComponent(comp);
    }
}
