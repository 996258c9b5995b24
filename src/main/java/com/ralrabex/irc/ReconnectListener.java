package com.ralrabex.irc;

final class ReconnectListener extends IrcEventAdapter {

  String host;

  int port;

  boolean done;

  ReconnectListener(final String host, final int port) {
    this.host = host;
    this.port = port;
  }

  /**
   * Connects to host and port once the session ends, then unregisters this listener and sets done.
   */
  public void onSessionTerminated(String server) throws Exception {
    Context context = Context.sharedInstance();
    context.session.connect(context.homeFile(
        "server.messages"), port, host);
    context.session.removeIRCMessageListener(this);
    done = true;
  }
}
