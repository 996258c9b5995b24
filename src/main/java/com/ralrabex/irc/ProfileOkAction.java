/*
 * OK action for the profile dialog that copies the dialog's fields into its options data and
 * stores the nick, banner flag, browser text and startup room list as context properties. It then
 * saves the options object and hides the dialog. A nick change is also sent to the server, but
 * only when a socket is open.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;
import java.util.Vector;

final class ProfileOkAction extends StatefulAction {

        // enclosing dialog
        final ProfileDialog owner;

        // save the options when OK is pressed
        public void actionPerformed2(ActionEvent event) {

            // set local configuration data to be saved
            owner.optionsData.enabled = true;
            owner.optionsData.showTimestamps = owner.acceptFilesBox.isSelected();
            owner.optionsData.logDirectory = owner.downloadDirPanel.getFile();
            String nick = owner.nickField.getText();
            // An empty nick field falls back to the literal "nick", so the stored nick is never
            // empty.
            if (nick.length() == 0)
                nick = new String("nick");

            // Fields are copied as written: the age field feeds nickname, the gender field
            // realName, and so on, while the nick field's text is stored separately below.
            owner.optionsData.nickname = owner.ageField.getText();
            owner.optionsData.realName = owner.genderField.getText();
            owner.optionsData.quitMessage = owner.locationField.getText();
            owner.optionsData.inputHint = owner.messageField.getText();
            owner.optionsData.defaultMessage = owner.infoField.getText();

            // collect the extra field's text, if any
            Vector startupRooms = new Vector();
            // The whole trimmed text becomes a single element, so the list holds one entry or none
            // and nothing inside the text is split.
            String startupRoomsText = owner.extraField.getText();
            startupRoomsText = startupRoomsText.trim();
            if (startupRoomsText.length() > 0) {
                startupRooms.addElement(startupRoomsText);
            }

            // save persistent configuration data
            Context context = Context.sharedInstance();

            // change nick if required
            if (owner.nickname.equals(nick) != true && context.session.isSocketOpen())
                context.session.handler.sendNick(nick);
            // Stored whether or not the nick command was sent.
            context.setProperty("nick", nick, false);

            boolean adBannerEnabled = owner.adBannerBox.isSelected();
            context.setProperty("h", new Boolean(adBannerEnabled), false);
            context.setProperty("d", owner.browserField.getText(), false);
            context.workspace.setActive(adBannerEnabled);
            context.setProperty("i", startupRooms, false);

            // Only this call passes true as the third argument, while the earlier ones pass false.
            context.setProperty("options", owner.optionsData, true);

            owner.dialog.setVisible(false);
        }

        // constructor for OK action button
        ProfileOkAction(ProfileDialog pOwner) {
            super("OK", Context.instance.tickIcon, "Change this rooms mode", ActionRegistry.OK);
            owner = pOwner;
        }

}
