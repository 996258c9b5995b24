/*
 * Shows a scrolling chat transcript in one of two modes: a rich ChatPane, or a plain read-only
 * JTextArea over a PlainDocument. Each append method sends its text to the ChatPane when richPane
 * is set. Otherwise it strips color codes with the shared text renderer and writes one line at the
 * end of the document. setGraphicalMode swaps the live component inside the scroll viewport and
 * nulls the other reference, so after construction exactly one of richPane and textArea is
 * non-null. A single mouse listener moves along to whichever component is live.
 */
package com.ralrabex.irc;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

final class MessageView extends JPanel {

    static final int CODE_6 = 6;
    ChatPane richPane;
    static final int CODE_7 = 7;
    MouseAdapter clickListener;
    static final int CODE_3 = 3;
    JTextArea textArea;
    static final int CODE_8 = 8;
    PlainDocument document;
    static final int CODE_4 = 4;
    JViewport viewport;
    static final int CODE_2 = 2;
    static final int CODE_5 = 5;
    static final int CODE_1 = 1;
    static final int CODE_0 = 0;

    /**
     * Plain mode writes "prefix message" followed by a newline; for example, prefix "*" and
     * message "waves" become the line "* waves".
     */
    void appendAction(String prefix, String message) {
        if (richPane != null) {
            richPane.appendAction(prefix, message);
        } else {
            try {
                document.insertString(document.getLength(), prefix + " " +
                        Context.instance.textRenderer.stripCodes(message) + '\n',
                        null);
            } catch (BadLocationException ble) {
                // A failed insert is only logged, so the line is lost and the caller sees no
                // error.
                Debug.msg(Debug.BAD, ble);
            }
        }
    }

    /**
     * colorCode reaches only the rich pane; plain mode writes the stripped message alone on its
     * own line.
     */
    void appendStatus(String message, int colorCode) {
        if (richPane != null) {
            richPane.appendStatus(message, colorCode);
        } else {
            try {
                document.insertString(document.getLength(), Context.instance.textRenderer.stripCodes(message) + '\n',
                        null);
            } catch (BadLocationException ble) {
                Debug.msg(Debug.BAD, ble);
            }
        }
    }

    /**
     * Plain mode writes "sender> text"; for example, "bob" and "hi" give "bob> hi". colorCode is
     * used only by the rich pane.
     */
    void appendMessage(String sender, String text, int colorCode) {
        if (richPane != null) {
            richPane.appendChat(sender, text, colorCode);
        } else {
            try {
                document.insertString(document.getLength(), sender +
                        "> " + Context.instance.textRenderer.stripCodes(text) +
                        '\n',
                        null);
            } catch (BadLocationException ble) {
                Debug.msg(Debug.BAD, ble);
            }
        }
    }

    /**
     * The plain-mode text is the same as for appendUserMessage ("sender> text"); only the rich pane
     * tells the two apart.
     */
    void appendUserNotice(String sender, String message) {
        if (richPane != null) {
            richPane.appendUserNotice(sender, message);
        } else {
            try {
                document.insertString(document.getLength(), sender +
                        "> " + Context.instance.textRenderer.stripCodes(message) + '\n',
                        null);
            } catch (BadLocationException ble) {
                Debug.msg(Debug.BAD, ble);
            }
        }
    }

    void appendUserMessage(String sender, String message) {
        if (richPane != null) {
            richPane.appendUserMessage(sender, message);
        } else {
            try {
                document.insertString(document.getLength(), sender +
                        "> " + Context.instance.textRenderer.stripCodes(message) + '\n',
                        null);
            } catch (BadLocationException ble) {
                Debug.msg(Debug.BAD, ble);
            }
        }
    }

    /**
     * Plain output matches appendStatus; the two differ only in which ChatPane method handles them
     * in rich mode.
     */
    void appendEvent(String message, int colorCode) {
        if (richPane != null) {
            richPane.appendEvent(message, colorCode);
        } else {
            try {
                document.insertString(document.getLength(), Context.instance.textRenderer.stripCodes(message) + '\n',
                        null);
            } catch (BadLocationException ble) {
                Debug.msg(Debug.BAD, ble);
            }
        }
    }

    MessageView() {
        // Passing false turns off double buffering for this panel.
        super(false);
        setLayout(new BorderLayout());
        JScrollPane scrollPane = new JScrollPane();
        // Makes each unit scroll step move 10 pixels.
        scrollPane.getVerticalScrollBar().setUnitIncrement(10);
        viewport = scrollPane.getViewport();
        viewport.setBackingStoreEnabled(false);
        add(scrollPane, "Center");
        // The listener must exist before setGraphicalMode runs, because that call attaches it to
        // the new text component.
        clickListener = new PopupMouseListener(this);
        // Starts in rich mode, which is also what creates the first ChatPane.
        setGraphicalMode(true);
    }

    /**
     * Plain mode moves the caret to the end and relies on that caret move to bring the last line
     * into view.
     */
    void scrollToBottom() {
        if (richPane != null) {
            richPane.scrollToEnd();
        } else {
            textArea.setCaretPosition(document.getLength());
        }
    }

    /**
     * Does nothing if the requested mode is already active. Otherwise it removes the old component
     * and nulls it, so the append methods take the new path. Plain mode always starts from a new,
     * empty PlainDocument. validate and repaint make the swap show at once.
     */
    void setGraphicalMode(boolean graphical) {
        if (graphical) {
            if (richPane != null) {
                return;
            }

            if (textArea != null) {
                viewport.remove(textArea);
                textArea = null;
            }
            richPane = new ChatPane();
            viewport.add(richPane.textPane, "Center");
            richPane.textPane.addMouseListener(this.clickListener);
            validate();
            repaint();
        } else {
            if (textArea != null) {
                return;
            }

            if (richPane != null) {
                viewport.remove(richPane.textPane);
                richPane = null;
            }

            document = new PlainDocument();
            viewport.add((textArea = new JTextArea(document)), "Center");
            textArea.setBackground(ColorTextRenderer.LIGHT_YELLOW);
            textArea.setLineWrap(true);
            textArea.addMouseListener(this.clickListener);
            textArea.setEditable(false);
            // Keeps the current font size and changes only the face to monospaced Courier, so
            // plain text lines up in columns.
            textArea.setFont(new Font("Courier",
                                      Font.PLAIN,
                                      textArea.getFont().getSize()));
            validate();
            repaint();
        }
    }
}
