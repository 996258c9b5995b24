package com.ralrabex.irc;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

/**
 * A pane for displaying status information pertaining to a
 * server (for example); etc.
 */
final class ChatPane {
	/**
	 * Shares the cache's StyleContext so the named styles resolve in this document.
	 */
	DefaultStyledDocument document
		= new DefaultStyledDocument(StyleCache.getInstance().styleContext);
	JTextPane textPane;
	boolean	autoScroll;

	/**
	 * Icon placeholder names for each of the message types.
	 */
	static String iconNames[] = {
		"<ServerInfoIcon>",
		"<ObjircInfoIcon>",
		"<MsgIcon>",
		"<ErrorIcon>",
		"<FatalIcon>",
		"<OutgoingCmdIcon>",
		"<Action>",
		"<Enter>",
		"<Exit>"};

	/**
	 * Append an action taken by a user, "from msg" in the quote style.
	 */
	void appendAction(String from,String msg) {
		// Each entry starts with one space carrying the icon style, inserted at getLength so it
		// always appends; actions always use slot 6.
		try {
			document.insertString(
				document.getLength(),
				" ",
				StyleCache.getInstance().iconStyles[6]);
			Context.sharedInstance().textRenderer.render(
				document,
				(new StringBuffer().
					append(from).
					append(" ").
					append(msg).
					append('\n').toString()),
				StyleCache.getInstance().quoteStyle);
		} catch (BadLocationException ble) {
			// A failed insert is logged and the rest of the entry is dropped; earlier inserts stay
			// in the document.
			Debug.msg(Debug.BAD,ble);
		}
	}

	/**
	 * Append statusmessage to the mix.  statusmessage messages are used to
	 * show information relating to the irc server.
	 */
	void appendStatus(String statusmessage,int type) {
		try {
			document.insertString(
				document.getLength(),
				" ",
				StyleCache.getInstance().iconStyles[type]);
			Context.sharedInstance().textRenderer.render(
				document,
				(new StringBuffer().
					append(statusmessage).
					append('\n').toString()),
				StyleCache.getInstance().textStyle);
		} catch (BadLocationException ble) {
			Debug.msg(Debug.BAD,ble);
		}
	}

	/**
	 * Append chat message to the mix, with the sender and the text
	 * in the quote style.
	 */
	void appendChat(String from,String text,int type) {
		try {
			// Sender and the "> " separator are inserted directly, so only the message text goes
			// through render.
			document.insertString(
				document.getLength(),
				" ",
				StyleCache.getInstance().iconStyles[type]);
			document.insertString(
				document.getLength(),
				(new StringBuffer().
					append(from).
					append("> ").
					toString()),
				StyleCache.getInstance().quoteStyle);
			Context.sharedInstance().textRenderer.render(
				document,
				(new StringBuffer().append(text).append('\n').toString()),
				StyleCache.getInstance().quoteStyle);
		} catch (BadLocationException ble) {
			Debug.msg(Debug.BAD,ble);
		}
	}

	/**
	 * Append a notice from or to a user.
	 */
	void appendUserNotice(String from,String text) {
		try {
			// Notices always show slot 0; the sender is quoted, the notice text plain.
			document.insertString(
				document.getLength(),
				" ",
				StyleCache.getInstance().iconStyles[0]);
			document.insertString(
				document.getLength(),
				(new StringBuffer().
					append(from).
					append("> ").toString()),
				StyleCache.getInstance().quoteStyle);
			Context.sharedInstance().textRenderer.render(
				document,
				(new StringBuffer().
					append(text).
					append('\n').toString()),
				StyleCache.getInstance().textStyle);
		} catch (BadLocationException ble) {
			Debug.msg(Debug.BAD,ble);
		}
	}

	/**
	 * Append a message to the mix, with the sender in the quote style
	 * and the message in the text style.
	 */
	void appendUserMessage(String from,String message) {
		try {
			// Messages always use slot 2; only the sender gets the quote style.
			document.insertString(
				document.getLength(),
				" ",
				StyleCache.getInstance().iconStyles[2]);
			document.insertString(
				document.getLength(),
				(new StringBuffer().
					append(from).
					append("> ").toString()),
				StyleCache.getInstance().quoteStyle);
			Context.sharedInstance().textRenderer.render(
				document,
				(new StringBuffer().
					append(message).
					append('\n').toString()),
				StyleCache.getInstance().textStyle);
		} catch (BadLocationException ble) {
			Debug.msg(Debug.BAD,ble);
		}
	}

	/**
	 * Append text to the mix (this is a slightly
	 * modified version for putting text inside of the quote style).
	 */
	void appendEvent(String text,int type) {
		try {
			document.insertString(
				document.getLength(),
				" ",
				StyleCache.getInstance().iconStyles[type]);
			Context.sharedInstance().textRenderer.render(
				document,
				(new StringBuffer().append(text).append('\n').toString()),
				StyleCache.getInstance().quoteStyle);
		} catch (BadLocationException ble) {
			Debug.msg(Debug.BAD,ble);
		}
	}

	/**
	 * Constructor which sets the pane up for first use.
	 */
	ChatPane() {
		textPane = new JTextPane(document);
		textPane.setBackground(ColorTextRenderer.LIGHT_YELLOW);
		textPane.setDocument(document);
		// Read-only so the log cannot be edited by the user.
		textPane.setEditable(false);
		textPane.setDoubleBuffered(false);
	}

	/**
	 * Scroll to the end no matter what.
	 */
	void scrollToEnd() {
		try {
			// The end position lies one past the last character, so this may be rejected; for a
			// 10-character document the offset 11 fails and the fallback puts the caret at 10,
			// with any further failure ignored.
			textPane.setCaretPosition(document.getEndPosition().getOffset());
		} catch (Exception e) {
			try {
				textPane.setCaretPosition(document.getEndPosition().getOffset()-1);
			} catch (Exception e2) {
			}
		}
	}
}
