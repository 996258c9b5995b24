/*
 * Turns the chat input into an action. It inserts the /me prefix at the start of the bound text
 * field, then fires the field's own action event so the usual send path handles the line.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;

import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

final class ActAction extends StatefulAction {
   static final String ACTION_NAME = "Act It";
   static final String ACTION_TOOLTIP = "Send your message as an action (or type '/me does something')";

   final static String ACTION_PREFIX = "/me ";
   JTextField input;

   public void actionPerformed2(ActionEvent e) {
       // Prepend "/me "
       try {
           // Offset 0 is valid for any document, so the prefix always lands before whatever the
           // user typed.
           input.getDocument().insertString(0, ACTION_PREFIX, null);
       } catch (BadLocationException e2) {
           // Will never happen, as we're inserting at 0
       }

       // Now fire the action
       input.postActionEvent();
   }

   ActAction() {
       super(ACTION_NAME, Context.instance.commandIcon,
             ACTION_TOOLTIP,
             ActionRegistry.ACT_INDEX);
   }
}
