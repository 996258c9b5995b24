/*
 * Relays direct-chat events into a private chat window's transcript and highlights its tab in the
 * workspace. Plain messages appear as user lines from the remote nick. Messages containing the
 * CTCP delimiter character are rewrapped as an IRC PRIVMSG line and handed to the session parser,
 * so they take the normal incoming-message path. Termination detaches the listener and clears the
 * window's chat references.
 */
package com.ralrabex.irc;

class DccChatListener implements DCCListener
{
final PrivateChatWindow owner;

public void onDCCEvent(DccEvent e) throws Exception {
}

public void onDCCFileProgress(DccEvent e, int num) throws Exception {
}

public void onDCCInfo(DccEvent e, String info) throws Exception {
	owner.transcript.appendStatus(info,0);
	Context.instance.workspace.highlightTab(owner);
}

public void onDCCMsg(DccEvent event, String msg) throws Exception {
	// Turn "action" messages into actions
	final int i = msg.indexOf(1);
	if (i > -1) {
		final IrcClient session = Context.sharedInstance().session;
		
		IRCEvent mockEvent = new IRCEvent(session, IRCEvent.GENERAL);
		StringBuffer buffer = new StringBuffer();
		buffer.append(':');
		buffer.append(owner.remoteNick);
		buffer.append(" PRIVMSG ");
		buffer.append(session.getNick());
		buffer.append(" :");
		buffer.append(msg);
		buffer.append("\r\n");
		mockEvent.rawLine = buffer.toString();
		
		Context.instance.session.parser.handleMessage(mockEvent);
		return;
	}

	owner.transcript.appendUserMessage(owner.remoteNick, msg);
	Context.instance.workspace.highlightTab(owner);
}

public void onDCCStarted(DccEvent event) throws Exception {
	owner.transcript.appendStatus("Direct chat accepted by "+owner.remoteNick,0);
	Context.instance.workspace.highlightTab(owner);
}

public void onDCCTerminated(DccEvent e) throws Exception {
	owner.transcript.appendStatus("Connection with "+owner.remoteNick+" broken.",0);
	Context.instance.workspace.highlightTab(owner);
	// The connection is only detached here, not disconnected; the window's fields are cleared so a
	// later close finds no chat.
	owner.dccChat.removeDCCEventListener(owner.dccListener);
	owner.dccChat = null;
	owner.dccListener = null;
}

DccChatListener(PrivateChatWindow owner) {
	super();
	this.owner = owner;
}

}
