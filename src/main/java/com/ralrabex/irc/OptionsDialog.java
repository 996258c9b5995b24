/*
 * Builds the options form from the shared Context: the "options" ChatSettings, the "nick" value,
 * and the "h", "d" and "PROPREGISTERED" properties. It lays the form out as a three-column grid
 * beside a sidebar image and puts it in a modal dialog whose OK button runs OptionsOkAction with
 * this form. A summary updater runs once at build time and again on every edit to the age, gender,
 * location and message fields. getInstance builds the form once and only re-shows it afterwards.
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
 * The options form, hosted in a modal dialog. Only one instance exists; it is cached in
 * Context.optionsDialog.
 */
final class OptionsDialog extends JPanel {

    JCheckBox acceptFilesBox;
    JTextField ageField;
    JTextField browserField;
    JDialog dialog;
    FilePathPanel downloadDirPanel;
    JTextField infoField;
    JTextField genderField;
    JTextField locationField;
    JTextField messageField;
    JTextField nickField;
    /**
     * Read once in the constructor; the fields are seeded from it then and are not reloaded when
     * the cached dialog is shown again.
     */
    ChatSettings optionsData;
    /**
     * The stored nick, or the literal "nick" when that value is null or empty.
     */
    String nickname;
    JCheckBox adBannerBox;

    /**
     * The first call builds, caches and shows the form; later calls only refocus and re-show it.
     * Because the dialog is modal, showing it blocks, so the instance is returned only after the
     * user closes the dialog.
     */
    static OptionsDialog getInstance() {
        Context context = Context.sharedInstance();
        OptionsDialog instance = context.optionsDialog;
        if (instance != null) {
            instance.nickField.requestFocus();
            instance.dialog.setVisible(true);
            return instance;
        }
        instance = new OptionsDialog();
        // Cached before showing, so a getInstance call made while the modal dialog is open finds
        // this instance instead of building a second one.
        context.optionsDialog = instance;
        instance.nickField.requestFocus();
        instance.dialog.show();
        return instance;
    }


    private OptionsDialog() {
        Context instance = Context.sharedInstance();
        // The cast requires "options" to hold a ChatSettings, or a ClassCastException follows; a
        // null value makes the field reads below throw instead.
        this.optionsData = (ChatSettings) instance.getProperty("options");
        this.nickname = (String) instance.getProperty("nick");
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
        this.messageField = new JTextField(this.optionsData.inputHint, 25);
        JLabel infoLabel = new JLabel("Personal info*");
        this.infoField = new JTextField(this.optionsData.defaultMessage, 20);
        JLabel warningLabel1 = new JLabel("* Objirc Chat will send this information", instance.infoIcon, SwingConstants.RIGHT);
        JLabel warningLabel2 = new JLabel("to anyone who asks for it.");
        JLabel browserLabel = new JLabel("Browser");
        this.browserField = new JTextField(13);
        JLabel sidebarImage = new JLabel(instance.sidebarImageIcon);
        this.acceptFilesBox = new JCheckBox("Automatically accept all files", this.optionsData.showTimestamps);
        // Unboxing requires "h" to hold a Boolean; a missing value throws here, and the same
        // applies to "PROPREGISTERED" below.
        boolean showAdSetting = ((Boolean) instance.getProperty("h")).booleanValue();
        this.adBannerBox = new JCheckBox("Show advertisement banner", showAdSetting);
        JLabel downloadDirLabel = new JLabel("Default download directory");
        // The directory picker starts at the stored directory; the two true flags set saveDialog
        // and dirOnly, and a null directory would fail inside FilePathPanel.
        this.downloadDirPanel = new FilePathPanel(this.optionsData.logDirectory, true, "Choose a Default Download Directory", true);
        this.browserField.setText((String) instance.getProperty("d"));
        LayoutHelper.setMnemonic(this.nickField, nickLabel, 'N');
        LayoutHelper.setMnemonic(this.ageField, ageLabel, 'A');
        LayoutHelper.setMnemonic(this.genderField, genderLabel, 'G');
        LayoutHelper.setMnemonic(this.locationField, locationLabel, 'L');
        LayoutHelper.setMnemonic(this.messageField, messageLabel, 'M');
        LayoutHelper.setMnemonic(this.browserField, browserLabel, 'B');
        // The checkbox has no separate label, so its mnemonic is set on the box itself.
        this.acceptFilesBox.setMnemonic('f');
        LayoutHelper.setMnemonic(this.downloadDirPanel, downloadDirLabel, 'D');
        sidebarImage.setBorder(BorderFactory.createEtchedBorder());
        this.infoField.setEditable(false);
        // Ads can be turned off only after registration: unregistered users get a disabled box and
        // a tooltip that says why.
        boolean isRegistered = ((Boolean) instance.getProperty("PROPREGISTERED")).booleanValue();
        this.adBannerBox.setEnabled(isRegistered);
        if (!isRegistered) {
            this.adBannerBox.setToolTipText("Disabled: you can turn off ads after you register Objirc Chat");
        } else {
            this.adBannerBox.setToolTipText("Select whether you wish to view the ad banner");
        }
        this.browserField.setText((String) instance.getProperty("d"));
        // Each row is image, label, control, with null in the label slot for rows that have no
        // label; the same sidebarImage component is listed in every row.
        Component[][] gridData = new Component[][]{
            {sidebarImage, nickLabel, this.nickField},
            {sidebarImage, ageLabel, this.ageField},
            {sidebarImage, genderLabel, this.genderField},
            {sidebarImage, locationLabel, this.locationField},
            {sidebarImage, messageLabel, this.messageField},
            {sidebarImage, infoLabel, this.infoField},
            {sidebarImage, null, warningLabel1},
            {sidebarImage, null, warningLabel2},
            {sidebarImage, null, this.acceptFilesBox},
            {sidebarImage, null, this.adBannerBox},
            {sidebarImage, null, downloadDirLabel},
            {sidebarImage, null, this.downloadDirPanel},
            {sidebarImage, browserLabel, this.browserField}
        };
        JPanel formPanel = new JPanel();
        LayoutHelper layoutHelper = new LayoutHelper(formPanel);
        layoutHelper.addGrid(gridData);
        // These labels get anchor NORTHEAST so they line up with one another.
        Component[] labelsToMatch = new Component[]{nickLabel, ageLabel, genderLabel, locationLabel, messageLabel, infoLabel, browserLabel};
        layoutHelper.setAnchor(labelsToMatch, GridBagConstraints.NORTHEAST);
        BorderLayout borderLayout = new BorderLayout();
        setLayout(borderLayout);
        // Puts a 5-pixel gap between the form and the button panel below it.
        borderLayout.setVgap(5);
        add(formPanel, "Center");
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // A modal dialog owned by the main frame; the OK action receives this form, and the button
        // panel receives the dialog.
        this.dialog = new JDialog(instance.frame, true);
        JPanel buttonPanel = new DialogButtonPanel(new OptionsOkAction(this), this.dialog);
        add(buttonPanel, "South");
        this.dialog.getContentPane().add(this, "Center");
        this.dialog.setTitle("Options");
        // pack must follow every add so it sizes the dialog to the finished layout; centering
        // comes after pack so it uses that final size.
        this.dialog.pack();
        LayoutHelper.centerOnScreen(this.dialog);
        this.nickField.setToolTipText("Choose (or change) your IRC nickname here");
        String infoTooltip = new String("Any information you wish to disclose to other IRC users");
        this.ageField.setToolTipText(infoTooltip);
        this.genderField.setToolTipText(infoTooltip);
        this.locationField.setToolTipText(infoTooltip);
        this.messageField.setToolTipText(infoTooltip);
        this.browserField.setToolTipText("Type the file path to your web browser");
        this.acceptFilesBox.setToolTipText("Download files anyone offers you without prompting");
        // The manual call with a null event sets the initial state, so the updater's insertUpdate
        // must tolerate a null argument. Only these four documents are watched; edits to nick,
        // browser and info don't trigger it.
        DocumentListener updater = new SummaryLabelUpdater(this);
        updater.insertUpdate(null);
        this.ageField.getDocument().addDocumentListener(updater);
        this.genderField.getDocument().addDocumentListener(updater);
        this.locationField.getDocument().addDocumentListener(updater);
        this.messageField.getDocument().addDocumentListener(updater);
    }


}
