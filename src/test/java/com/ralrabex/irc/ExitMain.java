package com.ralrabex.irc;

import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Hashtable;

/**
 * The program for ExitTest, in a child JVM because Exit ends the JVM. "menu &lt;port&gt;": Join
 * Server... to the test server, then IRC -> Exit. "close &lt;home&gt;": start with the
 * properties saved there (the start-up Re-join goes to their last server), then close the window.
 * Either way it prints its home folder and exits once it is ready to chat.
 */
public final class ExitMain {
	public static void main(String[] args) throws Exception {
		boolean menu = args[0].equals("menu");
		if (menu) {
			App.start(new Hashtable<>());
			ConnectHelp.waitServerText("Disconnected from 'irc.dal.net'");
			ServerConnectPanel panel = ConnectHelp.openJoinServer();
			App.run(() -> {
				panel.serverField.setText("127.0.0.1");
				panel.portField.setText(args[1]);
			});
			App.click(App.button("OK", panel.dialog));
		} else {
			App.start(ConnectHelp.savedProperties(new File(args[1])));
		}
		System.out.println("HOME " + App.home);
		ConnectHelp.waitServerText("You are now ready to chat on '127.0.0.1'");
		if (menu) {
			App.click(App.menuItem("IRC", "Exit"));
		} else {
			App.run(() -> App.frame.dispatchEvent(new WindowEvent(App.frame, WindowEvent.WINDOW_CLOSING)));
		}
	}
}
