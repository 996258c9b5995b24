/*
 * Splits a DCC CTCP body into whitespace-separated tokens and reports CHAT or SEND offers to the
 * listener; any other type goes to onCTCPUnrecognisedTag under the tag DCC with the whole body.
 */
package com.ralrabex.irc;

import java.text.ParseException;
import java.util.Hashtable;
import java.util.StringTokenizer;

final class DccCtcpHandler extends CtcpHandler {
	final CtcpParser ctcpParser;	
	public void dispatchMessage(IRCEvent e, boolean isReply, String source, Hashtable targets, String message) throws Exception {
        StringTokenizer st = new StringTokenizer(message);
        if (!st.hasMoreTokens() ) throw new ParseException("Expecting a DCC type", 0);
        String type = st.nextToken();
        // Type names are compared case-sensitively.
        if (type.equals("CHAT")) {
			st.nextToken(); //skip the argument before the address
            // A missing token or a non-numeric address or port throws from the tokenizer or from
            // the number parsing, and the exception passes to the caller.
            long address = new Long(st.nextToken()).longValue();
            int port = new Integer(st.nextToken()).intValue();
            ctcpParser.parser.listener.onCTCPDCCChat(ctcpParser.parser.message, isReply, source, targets, address, port);
        } else if (type.equals("SEND")) {
            String filename = st.nextToken();
            long address = new Long(st.nextToken()).longValue();
            int port = new Integer(st.nextToken()).intValue();
            // The size token is optional: 'SEND f 1 2' reports filename f, address 1, port 2 and
            // size 0.
            int size = 0;
            if (st.hasMoreElements()) size = new Integer(st.nextToken()).intValue();
            ctcpParser.parser.listener.onCTCPDCCSend(ctcpParser.parser.message, isReply, source, targets, filename, address, port, size);
        } else {
            ctcpParser.parser.listener.onCTCPUnrecognisedTag(ctcpParser.parser.message, isReply, source, targets, "DCC", message);
        }
	}

	DccCtcpHandler(CtcpParser parser) {
		super(parser);
		this.ctcpParser = parser;
	}
}
