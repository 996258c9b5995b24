/*
 * Shows an editable path field beside a browse button and turns the field's text into a File on
 * demand. The button's listener is given this panel, so it has access to the title, dirOnly and
 * saveDialog settings and to the field itself.
 */
package com.ralrabex.irc;

import java.awt.Component;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

final class FilePathPanel extends JPanel {

    boolean dirOnly;
    boolean saveDialog;
    JTextField pathField;
    String title;

    /**
     * Builds a new File from the field's current text on each call, so paths typed by hand count
     * the same as browsed ones.
     */
    File getFile() {
        return new File(this.pathField.getText());
    }

    public FilePathPanel(File path, boolean saveDialog, String dialogTitle, boolean dirOnly) {
        super();
        this.title = dialogTitle;
        this.dirOnly = dirOnly;
        this.saveDialog = saveDialog;
        Context instance = Context.sharedInstance();
        this.pathField = new JTextField(path.getAbsolutePath(), 20);
        JButton button;
        // Uses the shared folder icon with an etched border when the Context has one, else a plain
        // text button.
        if (instance.folderIcon != null) {
            button = new JButton(instance.folderIcon);
            button.setBorder(BorderFactory.createEtchedBorder());
        } else {
            button = new JButton("Browse");
        }
        this.pathField.requestDefaultFocus();
        button.addActionListener(new BrowseDirectoryListener(this));
        LayoutHelper helper = new LayoutHelper(this);
        helper.addGrid(new Component[][]{{this.pathField, button}});
    }
}
