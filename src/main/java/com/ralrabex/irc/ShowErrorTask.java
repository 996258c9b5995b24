package com.ralrabex.irc;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
	Shows an error from an external command, a hint and a URL the user can
	copy, in an error dialog.
 */
final class ShowErrorTask implements Runnable {
	private final String error, hint, url;

	ShowErrorTask(String error, String hint, String url) {
		this.error = error;
		this.hint = hint;
		this.url = url;
	}

	public void run() {
		JTextArea errorArea = new JTextArea(error);
		errorArea.setEditable(false);
		JTextField urlField = new JTextField(url);
		urlField.setEditable(false);
		Context.sharedInstance().showConfirmDialog(null, new Object[]{errorArea, hint, urlField}, "Error",
			JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
	}
}
