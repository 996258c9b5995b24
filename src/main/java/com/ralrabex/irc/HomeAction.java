/*
 * Base for a name list's Home action, showing the favorite icon.
 */
package com.ralrabex.irc;

abstract class HomeAction extends StatefulAction {
      final NameList owner;

      HomeAction(NameList owner) {
          super("Home", Context.instance.favoriteIcon, "");
          this.owner = owner;
      }
}
