package com.ralrabex.irc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** mIRC codes drawn in a chat transcript; right-click Plain and Flash. The client is "amy". */
public class TranscriptTest {
	static final String CODED = "\u00034red\u0003 \u00032,8blue\u0003 \u0002bold\u0002 \u001funder\u001f \u0016rev\u0016 \u00034\u0002all\u000fplain";
	static Ircd ircd;
	static Peer bob;
	static MessageView view;

	@BeforeClass
	public static void connect() throws Exception {
		ircd = new Ircd();
		App.connect(ircd.port, "amy", 30000);
		bob = new Peer(ircd.port, "bob");
		bob.send("PRIVMSG amy :hi");
		JTabbedPane tabs = App.onEdt(() -> Context.instance.workspace.tabs);
		PrivateChatWindow w = App.chat("bob");
		App.run(() -> tabs.setSelectedComponent(w));
		view = w.transcript;
	}

	@AfterClass
	public static void stop() {
		ircd.stop();
	}

	/** Colour (with background), bold, underline, reverse and reset are drawn, and the codes hidden. */
	@Test
	public void codesAreDrawn() throws Exception {
		bob.send("PRIVMSG amy :" + CODED);
		String line = "bob> red blue bold under rev allplain\n";
		App.waitFor("the line", () -> App.text(view).endsWith(line), 20000);
		App.run(() -> {
			StyledDocument doc = view.richPane.document;
			int at = doc.getLength() - line.length();
			assertEquals(Color.red, StyleConstants.getForeground(style(doc, at, line, "red")));
			assertEquals(Color.blue, StyleConstants.getForeground(style(doc, at, line, "blue")));
			assertEquals(Color.yellow, StyleConstants.getBackground(style(doc, at, line, "blue")));
			assertTrue(StyleConstants.isBold(style(doc, at, line, "bold")));
			assertTrue(StyleConstants.isUnderline(style(doc, at, line, "under")));
			assertTrue(StyleConstants.isBold(style(doc, at, line, "rev")) && StyleConstants.isItalic(style(doc, at, line, "rev")));
			AttributeSet all = style(doc, at, line, "all");
			assertTrue(StyleConstants.isBold(all) && Color.red.equals(StyleConstants.getForeground(all)));
			AttributeSet plain = style(doc, at, line, "plain");
			assertFalse(StyleConstants.isBold(plain) || StyleConstants.isUnderline(plain));
			assertFalse(Color.red.equals(StyleConstants.getForeground(plain)));
			assertFalse(StyleConstants.isBold(style(doc, at, line, " under")));
		});
	}

	/** Right-click Plain shows plain text; Flash the rich view again. */
	@Test
	public void plainAndFlash() throws Exception {
		pick(view.richPane.textPane, "Plain");
		App.waitUntil("the plain view", () -> view.textArea != null && view.textArea.isShowing());
		assertNull(App.onEdt(() -> view.richPane));
		bob.send("PRIVMSG amy :" + CODED);
		App.waitFor("the plain line", () -> App.onEdt(() -> view.textArea.getText()).endsWith("bob> red blue bold under rev allplain\n"), 20000);
		pick(view.textArea, "Flash");
		App.waitUntil("the rich view", () -> view.richPane != null && view.richPane.textPane.isShowing());
		assertNull(App.onEdt(() -> view.textArea));
		bob.send("PRIVMSG amy :again \u0002bold\u0002");
		App.waitFor("the rich line", () -> App.text(view).endsWith("bob> again bold\n"), 20000);
	}

	/** Right-clicks the transcript and picks an item of its popup. */
	static void pick(JTextComponent on, String item) throws Exception {
		App.run(() -> on.dispatchEvent(new MouseEvent(on, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
			InputEvent.BUTTON3_DOWN_MASK, 10, 10, 1, true, MouseEvent.BUTTON3)));
		JPopupMenu popup = App.waitFor("the transcript popup", () -> App.find(JPopupMenu.class,
			p -> p.isShowing() && "Menu Options".equals(p.getLabel())), 20000);
		AbstractButton b = App.button(item, popup);
		App.run(b::doClick);
		App.run(() -> popup.setVisible(false));
	}

	static AttributeSet style(StyledDocument doc, int lineStart, String line, String word) {
		return doc.getCharacterElement(lineStart + line.indexOf(word)).getAttributes();
	}
}
