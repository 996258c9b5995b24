/*
 * Builds a profile form from a ChatSettingsBackup and the stored nick, using the same fields,
 * mnemonics and summary-updater wiring as the options form. Unlike that form, the constructor
 * itself shows the modal dialog as its last step. So on the first getInstance call, construction
 * blocks until the user closes the dialog, and the instance is cached only after that.
 */
package com.ralrabex.irc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentListener;

/**
 * A variant of the options form. It reads a ChatSettingsBackup, adds an extra row, and binds OK to
 * ProfileOkAction. The single instance is cached in Context.profileDialog.
 */
final class ProfileDialog extends JPanel {

    JCheckBox acceptFilesBox;
    JTextField ageField;
    JTextField browserField;
    JDialog dialog;
    FilePathPanel downloadDirPanel;
    JTextField infoField;
    JTextField genderField;
    JTextField locationField;
    JLabel extraLabel;
    JTextField messageField;
    JTextField nickField;
    /**
     * Read once in the constructor and not reloaded when the cached dialog is shown again.
     */
    ChatSettingsBackup optionsData;
    String nickname;
    JCheckBox adBannerBox;
    JTextField extraField;

    /**
     * A cached form is re-shown without refocusing the nick field; a new one shows itself from the
     * constructor and is cached only after that modal display returns.
     */
    static ProfileDialog getInstance() {
        Context context = Context.sharedInstance();
        ProfileDialog instance = context.profileDialog;
        if (instance != null) {
            instance.dialog.setVisible(true);
            return instance;
        }
        instance = new ProfileDialog();
        context.profileDialog = instance;
        return instance;
    }

    private ProfileDialog() {
        Context instance = Context.sharedInstance();
        // The cast requires "options" to hold a ChatSettingsBackup; a null value makes the field
        // reads below throw.
        this.optionsData = (ChatSettingsBackup)instance.getProperty("options");
        this.nickname = (String)instance.getProperty("nick");
        // Falls back to the literal "nick" when the stored nick is null or empty.
        if (this.nickname == null || this.nickname.length() == 0) {
            this.nickname = new String("nick");
        }

        JLabel nickLabel = new JLabel("Nickname", instance.userIcon, SwingConstants.RIGHT);
        this.nickField = new JTextField(this.nickname, 15);
        JLabel ageLabel = new JLabel("Age");
        this.ageField = new JTextField(this.optionsData.nickname, 3);
        JLabel genderLabel = new JLabel("Gender");
        this.genderField = new JTextField(this.optionsData.realName, 2);
        JLabel locationLabel = new JLabel("Location");
        this.locationField = new JTextField(this.optionsData.quitMessage, 15);
        JLabel messageLabel = new JLabel("Message");
        this.messageField = new JTextField(this.optionsData.inputHint, 15);
        JLabel infoLabel = new JLabel("Personal info*");
        this.infoField = new JTextField(this.optionsData.defaultMessage, 20);
        JLabel warningLabel1 = new JLabel("* Objirc Chat will send this information", instance.infoIcon, SwingConstants.RIGHT);
        JLabel warningLabel2 = new JLabel("to anyone who asks for it.");
        JLabel browserLabel = new JLabel("Browser");
        this.browserField = new JTextField(13);
        JLabel imageLabel = new JLabel(instance.sidebarImageIcon);
        this.acceptFilesBox = new JCheckBox("Automatically accept all files", this.optionsData.showTimestamps);
        // Unboxing requires "h" to hold a Boolean; a missing value throws here, and
        // "PROPREGISTERED" below has the same rule.
        boolean showAdFlag = ((Boolean)instance.getProperty("h")).booleanValue();
        this.adBannerBox = new JCheckBox("Show advertisement banner", showAdFlag);
        JLabel downloadLabel = new JLabel("Default download directory");
        // The directory picker starts at the stored directory, with saveDialog and dirOnly both
        // true; a null directory would fail inside FilePathPanel.
        this.downloadDirPanel = new FilePathPanel(this.optionsData.logDirectory, true, "Choose a Default Download Directory", true);
        this.browserField.setText((String)instance.getProperty("d"));
        LayoutHelper.setMnemonic(this.nickField, nickLabel, 'N');
        LayoutHelper.setMnemonic(this.ageField, ageLabel, 'A');
        LayoutHelper.setMnemonic(this.genderField, genderLabel, 'G');
        LayoutHelper.setMnemonic(this.locationField, locationLabel, 'L');
        LayoutHelper.setMnemonic(this.messageField, messageLabel, 'M');
        LayoutHelper.setMnemonic(this.browserField, browserLabel, 'B');
        // The checkbox has no separate label, so its mnemonic is set on the box itself.
        this.acceptFilesBox.setMnemonic('f');
        LayoutHelper.setMnemonic(this.downloadDirPanel, downloadLabel, 'D');
        imageLabel.setBorder(BorderFactory.createEtchedBorder());
        this.infoField.setEditable(false);
        // The ad box is enabled only for registered users; unlike OptionsDialog, a registered user
        // gets no tooltip on it.
        boolean isRegistered = ((Boolean)instance.getProperty("PROPREGISTERED")).booleanValue();
        this.adBannerBox.setEnabled(isRegistered);
        if (!isRegistered) {
            this.adBannerBox.setToolTipText("Disabled: you can turn off ads after you register Objirc Chat");
        }
        this.browserField.setText((String)instance.getProperty("d"));
        // Each of the fourteen rows is image, label, control, with null in the label slot for
        // label-less rows; the same imageLabel is listed in every row.
        Component[][] items = new Component[][]{
                {imageLabel, nickLabel, this.nickField},
                {imageLabel, ageLabel, this.ageField},
                {imageLabel, genderLabel, this.genderField},
                {imageLabel, locationLabel, this.locationField},
                {imageLabel, messageLabel, this.messageField},
                {imageLabel, infoLabel, this.infoField},
                {imageLabel, null, warningLabel1},
                {imageLabel, null, warningLabel2},
                {imageLabel, this.extraLabel, this.extraField},
                {imageLabel, null, this.acceptFilesBox},
                {imageLabel, null, this.adBannerBox},
                {imageLabel, null, downloadLabel},
                {imageLabel, null, this.downloadDirPanel},
                {imageLabel, browserLabel, this.browserField}
        };
        JPanel formPanel = new JPanel();
        LayoutHelper layoutHelper = new LayoutHelper(formPanel);
        layoutHelper.addGrid(items);
        Component[] labels = new Component[]{nickLabel, ageLabel, genderLabel, locationLabel, messageLabel, infoLabel, browserLabel, this.extraLabel};
        // These labels get anchor NORTHEAST so they line up with one another.
        layoutHelper.setAnchor(labels, GridBagConstraints.NORTHEAST);
        BorderLayout borderLayout = new BorderLayout();
        setLayout(borderLayout);
        // Puts a 5-pixel gap between the form and the button panel.
        borderLayout.setVgap(5);
        add(formPanel, "Center");
        this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // A modal dialog owned by the main frame; ProfileOkAction receives this form, and the
        // button panel receives the dialog.
        this.dialog = new JDialog(instance.frame, true);
        JPanel buttonPanel = new DialogButtonPanel(new ProfileOkAction(this), this.dialog);
        add(buttonPanel, "South");
        this.dialog.getContentPane().add(this, "Center");
        this.dialog.setTitle("Options");
        // pack follows every add so the size matches the final layout, and centering after pack
        // uses that size.
        this.dialog.pack();
        LayoutHelper.centerOnScreen(this.dialog);
        DocumentListener updateListener = new ProfileSummaryUpdater(this);
        // The manual call with a null event sets the initial state, so the updater must accept a
        // null argument; afterwards only the four watched documents re-run it.
        updateListener.insertUpdate(null);
        this.ageField.getDocument().addDocumentListener(updateListener);
        this.genderField.getDocument().addDocumentListener(updateListener);
        this.locationField.getDocument().addDocumentListener(updateListener);
        this.messageField.getDocument().addDocumentListener(updateListener);
        // Showing here blocks the constructor until the modal dialog closes, so every setup step
        // must come before this line.
        this.dialog.show();
    }


}
