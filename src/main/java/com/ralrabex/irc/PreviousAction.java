/*
 * Base for a name list's Previous action, showing the left icon.
 */
package com.ralrabex.irc;

abstract class PreviousAction extends StatefulAction {
      final NameList owner;

      PreviousAction(NameList owner) {
          super("Previous", Context.instance.leftIcon, "");
          this.owner = owner;
      }
  }
