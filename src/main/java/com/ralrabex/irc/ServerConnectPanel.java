/*
 * Shows a modal dialog for picking an IRC server by network name, with host and port fields and
 * New, Delete and Connect buttons. Saved servers live in the Context property j as a Hashtable
 * mapping each network name to a String[] of host and port text. The last chosen name is stored
 * under lastserver. loadServers fills the editable combo from that table, and applyChanges adds,
 * updates or deletes an entry and saves the table back. The constructor builds the dialog and
 * shows it at once.
 */
package com.ralrabex.irc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This is a server connection panel.
 * The user can choose a server, port and click connect to get the app going.
 *
 */
final class ServerConnectPanel extends JPanel {

    JComboBox serverCombo;
    /**
     * Fallback when the port text does not parse as an integer.
     */
    static final Integer defaultPort = new Integer(6667);
    JDialog dialog;
    static final Dimension preferredSize = new Dimension(468, 60);
    JLabel networkLabel;
    JLabel serverLabel;
    JLabel portLabel;
    JLabel unusedLabel;
    JTextField portField;
    JTextField serverField;
    JButton deleteButton;
    JButton newButton;
    /**
     * Maps each network name to a String[] {host, port} and is saved as the j property.
     */
    Hashtable servers;

    /**
     * The panel is cached in Context.serverConnectPanel, and later calls show its dialog again. The dialog is
     * modal and shown from the constructor, so the cache is filled only after that first dialog
     * closes.
     */
    static ServerConnectPanel getInstance() {
        Context context = Context.sharedInstance();
        if (context.serverConnectPanel != null) {
            context.serverConnectPanel.dialog.setVisible(true);
            return context.serverConnectPanel;
        }
        ServerConnectPanel panel = new ServerConnectPanel();
        context.serverConnectPanel = panel;
        return panel;
    }

    /**
     * Must run after serverField and portField exist, because it writes the selected entry into
     * them.
     */
    void loadServers() {
        servers = (Hashtable)Context.sharedInstance().getProperty("j");
        Vector serverList = new Vector();
        if (servers != null) {
            Enumeration keyEnum = servers.keys();
            Object item;
            // Collects every saved network name; a missing j property gives an empty list and a
            // fresh table.
            for (; keyEnum.hasMoreElements(); serverList.addElement(item))
                item = keyEnum.nextElement();

        } else {
            servers = new Hashtable();
        }
        ComparatorRegistry.sort(serverList, (ObjectComparator)ComparatorRegistry.getInstance().comparators.get(String.class));
        serverCombo = new JComboBox(serverList);
        // The combo is editable so a new network name can be typed, and at most five rows show
        // before the drop-down scrolls.
        serverCombo.setEditable(true);
        serverCombo.setMaximumRowCount(5);
        Context context = Context.sharedInstance();
        // The last used server is selected only when the list is not empty and a name was saved;
        // the selected entry fills the fields before the listener that swaps them is added.
        if (serverCombo.getItemCount() > 0) {
            String previousServer = (String)context.getProperty("lastserver");
            if (previousServer != null)
                serverCombo.setSelectedItem(previousServer);
            // If the saved name has no entry in the table, entry is null and the fields stay
            // empty.
            String entry[] = (String[])servers.get(serverCombo.getSelectedItem());
            if (entry != null) {
                serverField.setText(entry[0]);
                portField.setText(entry[1]);
            }
        }
        serverCombo.addItemListener(new ItemTextSwapListener(this));
    }

    /**
     * The fields and buttons are created before loadServers because it fills the fields, and the
     * mnemonic calls below need the combo it creates.
     */
    private ServerConnectPanel() {
        Context context = Context.sharedInstance();
        networkLabel = new JLabel("Network");
        serverField = new JTextField(15);
        serverLabel = new JLabel("Server", JLabel.RIGHT);
        portLabel = new JLabel("Port", JLabel.RIGHT);
        portField = new JTextField(5);
        deleteButton = new JButton("Delete", context.unplugIcon);
        newButton = new JButton("New", context.newPlugIcon);
        newButton.addActionListener(new ClearServerComboListener(this));
        deleteButton.addActionListener(new DeleteServerListener(this));
        deleteButton.setMnemonic('D');
        newButton.setMnemonic('N');
        // This empty table is replaced in loadServers whenever a saved table exists.
        servers = new Hashtable();
        loadServers();
        LayoutHelper.setMnemonic(serverField, serverLabel, 'S');
        LayoutHelper.setMnemonic(serverCombo, networkLabel, 'N');
        LayoutHelper.setMnemonic(portField, portLabel, 'P');
        Component comps[][] = {{networkLabel, serverCombo, newButton}, {serverLabel, serverField, deleteButton},
                {portLabel, portField, portField}};
        JPanel panel = new JPanel();
        LayoutHelper layout = new LayoutHelper(panel);
        layout.addComponents(comps, null, null);
        setLayout(new SpacedLayout(0));
        add(panel);
        // The dialog is modal and owned by the main frame, so show() below blocks until it closes.
        dialog = new JDialog(context.frame, true);
        // The OK button runs a ConnectAction on this panel, and DialogButtonPanel adds Cancel.
        JPanel buttonPanel = new DialogButtonPanel(new ConnectAction(this), dialog);
        add(buttonPanel);
        dialog.getContentPane().add(this, BorderLayout.CENTER);
        dialog.setTitle("Connect to an IRC server");
        dialog.pack();
        LayoutHelper.centerOnScreen(dialog);
        dialog.show();
    }

    /**
     * With addNewServer set and a non-empty name, it saves the host and port text under that name
     * and returns, so delete is skipped. Otherwise, with deleteCurrentServer set, it drops the
     * selected combo item and that name's table entry.
     */
    void applyChanges(boolean addNewServer, boolean deleteCurrentServer) {
        int selIndex = serverCombo.getSelectedIndex();
        String selServer = (String)serverCombo.getModel().getSelectedItem();
        Context context = Context.sharedInstance();
        if (addNewServer && selServer != null && selServer.length() > 0) {
            String val[] = new String[]{serverField.getText(), portField.getText()};
            Integer intPort = defaultPort;
            try {
                intPort = new Integer(portField.getText());
            } catch (Exception ignore) { }
            boolean existingServer = servers.containsKey(selServer);
            servers.put(selServer, val);
            if (!existingServer) {
                // A new name goes first and is selected: saving Foo when the list is Bar, Baz
                // gives Foo, Bar, Baz. An existing name only has its host and port replaced.
                serverCombo.insertItemAt(selServer, 0);
                serverCombo.setSelectedIndex(0);
            }
            // Both the last server name and the whole table are saved.
            context.setProperty("lastserver", selServer, false);
            context.setProperty("j", servers, true);
            return;
        }
        if (deleteCurrentServer) {
            if (serverCombo.getItemCount() > 0) {
                serverCombo.removeItemAt(Math.max(selIndex, 0));
                if (serverCombo.getItemCount() > 0)
                    serverCombo.setSelectedIndex(0);
            } else {
                serverCombo.getModel().setSelectedItem(null);
            }
            // The table property is rewritten only when the name was actually in the table.
            if (servers.remove(selServer) != null)
                context.setProperty("j", servers, true);
        }
    }
}
