package com.ralrabex.irc;

final class OneShotMessageListener extends IrcEventAdapter {

  String message;

  int port;

  boolean done;

  OneShotMessageListener(final String xmessage, final int xport) {
    message = xmessage;
    port = xport;
  }

  /**
   * Sends the message once when the session ends, then unregisters this listener and sets done.
   */
  public void onSessionTerminated(String server) throws Exception {
    Context context = Context.sharedInstance();
    context.session.connect(context.homeFile(
        "server.messages"), port, message);
    context.session.removeIRCMessageListener(this);
    done = true;
  }
}
