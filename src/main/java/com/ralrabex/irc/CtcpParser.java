/*
 * Decodes the text of a PRIVMSG or NOTICE from the shared IrcMessageParser buffer, separating
 * plain text from CTCP segments that start with char 1. handleTargets and handleSingleTarget reset
 * the shared state (data, position, targets, source, isReply) and then call dispatchMessage.
 * dispatchMessage unquotes the rest of the line, walks it, and hands each segment to dispatchCtcp.
 * dispatchCtcp reports each non-empty segment to onCTCPMessage, then to a handler from the tag
 * table or to onCTCPUnrecognisedTag. Collected plain text goes to onNotice for replies or to
 * onPrivMsg for requests, after the line end has been consumed.
 */
package com.ralrabex.irc;

import java.util.Hashtable;

final class CtcpParser {
    /**
     * Unquoted rest of the line, set by unquote and scanned by dispatchMessage and dispatchCtcp
     * through position.
     */
    char[] data;
    Hashtable targets;
    String source;
    boolean isReply;
    /**
     * Handlers keyed by upper-case CTCP tag, filled once in the constructor.
     */
    Hashtable ctcpHandlers;
    final IrcMessageParser parser;
    /**
     * Index into data, shared so that dispatchMessage resumes wherever dispatchCtcp stopped.
     */
    int position;

    // Copies the rest of the line into data, undoing the low-level (0x10) quoting.
    void unquote() {
        int newCharOffset = 0;
        // Sized to the rest of the buffer, because unquoting never produces more chars than it
        // reads.
        char[] newChars = new char[parser.buffer.length - parser.pos];
        // Stops at the first CR or LF as marked in crLfChars, leaving parser.pos on it for
        // readCrLf.
        while (!IrcMessageParser.crLfChars[parser.buffer[parser.pos]])
            switch (parser.buffer[parser.pos++]) {
                // A 16 also consumes the next char: the known follow-ups map to 0, 10, 13 or 16,
                // so a doubled 16 collapses to a single 16; any other follow-up is kept and the 16
                // is dropped.
                case 16:
                    switch (parser.buffer[parser.pos++]) {
                        case 48:
                            newChars[newCharOffset++] = 0;
                            break;
                        case 110:
                            newChars[newCharOffset++] = 10;
                            break;
                        case 114:
                            newChars[newCharOffset++] = 13;
                            break;
                        case 16:
                            newChars[newCharOffset++] = 16;
                            break;
                        default:
                            newChars[newCharOffset++] = parser.buffer[parser.pos - 1];
                    }
                    break;
                default:
                    newChars[newCharOffset++] = parser.buffer[parser.pos - 1];
            }
        // Trimmed to the decoded length, so data.length bounds the later scans.
        data = new char[newCharOffset];
        System.arraycopy(newChars, 0, data, 0, newCharOffset);
    }

    /**
     * Entry point for a message that has a target list; clearing data and position makes each call
     * start fresh.
     */
    void handleTargets(Hashtable targets, String source) throws Exception {
        data = null;
        position = 0;
        this.targets = targets;
        this.source = source;
        // A target list (from PRIVMSG) marks the CTCP callbacks as requests, not replies.
        isReply = false;
        dispatchMessage();
    }

    /**
     * Entry point for a single target: the target is wrapped in a one-entry table keyed by its
     * lower-cased form, and the callbacks are flagged as replies.
     */
    void handleSingleTarget(String target, String source) throws Exception {
        data = null;
        position = 0;
        targets = new Hashtable();
        this.source = source;
        targets.put(target.toLowerCase(), target);
        isReply = true;
        dispatchMessage();
    }

    public void dispatchMessage() throws Exception {
        // Must run first; it fills data and moves parser.pos to the line end that readCrLf
        // consumes below.
        unquote();
        StringBuffer text = new StringBuffer(40);
        int cookedLength = data.length;
        while (position < cookedLength) {
            char ch = data[position++];
            // Each char 1 hands control to dispatchCtcp, which reads on from position until the
            // next char 1 or the end of data.
            if (ch == 1) {
                dispatchCtcp();
                continue;
            }
            text.append(ch);
        }
        // The line end is checked before the plain-text callback, so a malformed ending throws
        // before any text is delivered.
        parser.readCrLf();
        parser.expectEnd();
        // Nothing is sent when no plain chars were collected; for a reply, the single key stored
        // by handleSingleTarget becomes onNotice's target.
        if (text.length() > 0)
            if (isReply)
                parser.listener.onNotice(parser.message, parser.message.target, (String) targets.keys().nextElement(), text.toString());
            else
                parser.listener.onPrivMsg(parser.message, parser.message.target, targets, text.toString());
    }

    /**
     * Collects one CTCP segment and undoes its backslash quoting: a backslash followed by 'a'
     * gives char 1, a doubled backslash gives one backslash, and before any other char the
     * backslash is dropped.
     */
    void dispatchCtcp() throws Exception {
        int sizeCtcpBuffer = 0;
        // data.length is enough room, because unescaping never lengthens the segment.
        char[] ctcpBuffer = new char[data.length];
        while (position < data.length && data[position] != 1) {
            char ch = data[position++];
            if (ch == '\\')
                switch (ch = data[position++]) {
                    case 'a':
                        ctcpBuffer[sizeCtcpBuffer++] = 1;
                        break;
                    case '\\':
                        ctcpBuffer[sizeCtcpBuffer++] = '\\';
                        break;
                    default:
                        ctcpBuffer[sizeCtcpBuffer++] = ch;
                }
            else
                ctcpBuffer[sizeCtcpBuffer++] = ch;
        }
        // An empty segment, such as two adjacent 1 chars, produces no callback.
        if (sizeCtcpBuffer == 0) return;
        int offSpace = IrcMessageParser.indexOfChar(ctcpBuffer, 0, ' ');
        // Without a space, the whole segment is the tag and msg stays null.
        if (offSpace < 0) offSpace = sizeCtcpBuffer;
        String tag = new String(ctcpBuffer, 0, offSpace);
        String msg = null;
        // Example: 'PING 123' gives offSpace 4, tag 'PING' and sizeMessage 8-4-1 = 3, so msg is
        // '123'; 'PING ' gives sizeMessage 0 and a null msg.
        int sizeMessage = sizeCtcpBuffer - offSpace - 1;
        if (sizeMessage > 0) msg = new String(ctcpBuffer, offSpace + 1, sizeMessage);
        // onCTCPMessage sees every segment, with the tag as written, before the tag-specific
        // callback runs.
        parser.listener.onCTCPMessage(parser.message, isReply, source, targets, tag, msg);
        // Tags match regardless of case because the table keys are upper case.
        CtcpHandler handler = (CtcpHandler) ctcpHandlers.get(tag.toUpperCase());
        if (handler != null)
            handler.dispatchMessage(parser.message, isReply, source, targets, msg);
        else
            parser.listener.onCTCPUnrecognisedTag(parser.message, isReply, source, targets, tag, msg);
    }

    /**
     * Registers one handler per supported tag; each handler keeps this parser so it can reach the
     * listener and the current message.
     */
    CtcpParser(IrcMessageParser parser) {
        super();
        this.parser = parser;
        ctcpHandlers = new Hashtable();
        ctcpHandlers.put("ACTION", new ActionCtcpHandler(this));
        ctcpHandlers.put("CLIENTINFO", new ClientInfoCtcpHandler(this));
        ctcpHandlers.put("ERRMSG", new ErrMsgCtcpHandler(this));
        ctcpHandlers.put("FINGER", new FingerCtcpHandler(this));
        ctcpHandlers.put("USERINFO", new UserInfoCtcpHandler(this));
        ctcpHandlers.put("VERSION", new VersionCtcpHandler(this));
        ctcpHandlers.put("SOURCE", new SourceCtcpHandler(this));
        ctcpHandlers.put("PING", new PingCtcpHandler(this));
        ctcpHandlers.put("TIME", new TimeCtcpHandler(this));
        ctcpHandlers.put("DCC", new DccCtcpHandler(this));
    }
}
