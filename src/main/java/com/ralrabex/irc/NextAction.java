/*
 * Base for a name list's Next action, showing the right icon.
 */
package com.ralrabex.irc;

abstract class NextAction extends StatefulAction {
      final NameList owner;

      NextAction(NameList owner) {
          super("Next", Context.instance.rightIcon, "");
          this.owner = owner;
      }
  }
