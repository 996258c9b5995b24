package com.ralrabex.irc;

import java.awt.event.ActionEvent;

/**
 * Copies the dialog fields into the options data and the context, then hides the dialog.
 */
final class OptionsOkAction extends StatefulAction {

        // enclosing dialog
        final OptionsDialog owner;

        // save the options when OK is pressed
        public void actionPerformed2(ActionEvent event) {

            // set local configuration data to be saved
            owner.optionsData.enabled = true;
            owner.optionsData.showTimestamps = owner.acceptFilesBox.isSelected();
            owner.optionsData.logDirectory = owner.downloadDirPanel.getFile();
            String nick = owner.nickField.getText();
            // Only an empty field gets the default nick; spaces are kept as typed.
            if (nick.length() == 0)
                nick = new String("nick");

            owner.optionsData.nickname = owner.ageField.getText();
            owner.optionsData.realName = owner.genderField.getText();
            owner.optionsData.quitMessage = owner.locationField.getText();
            owner.optionsData.inputHint = owner.messageField.getText();
            owner.optionsData.defaultMessage = owner.infoField.getText();

            // save persistent configuration data
            Context context = Context.sharedInstance();

            // change nick if required
            if (owner.nickname.equals(nick) != true && context.session.isSocketOpen())
                context.session.handler.sendNick(nick);
            // The nick is stored even when it was not sent, so it applies on the next connection.
            context.setProperty("nick", nick, false);
            owner.nickname = nick;

            boolean adBannerEnabled = owner.adBannerBox.isSelected();
            // The same checkbox value is stored and also passed to setActive.
            context.setProperty("h", new Boolean(adBannerEnabled), false);
            context.setProperty("d", owner.browserField.getText(), false);
            context.workspace.setActive(adBannerEnabled);

            // The options object is stored last, and this is the only call here that passes true.
            context.setProperty("options", owner.optionsData, true);

            owner.dialog.setVisible(false);
        }

        // constructor for OK action button
        OptionsOkAction(OptionsDialog pOwner) {
            super("OK", Context.instance.tickIcon, "Save the options and apply" +
                  " any changes", ActionRegistry.OK);
            owner = pOwner;
        }

}
