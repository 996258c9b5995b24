/*
 * Forwards every DCC file offer, with its sender, name, address, port and size, to the
 * FileTransferPanel given at construction; all other events fall through to the adapter's empty
 * handlers.
 */
package com.ralrabex.irc;

import java.util.Hashtable;

final class DccSendListener extends IrcEventAdapter {

  final FileTransferPanel dccWindow;

  DccSendListener(final FileTransferPanel panel) {
    dccWindow = panel;
  }

  /**
   * Passes on every offer, including replies.
   */
  public void onCTCPDCCSend(IRCEvent event, boolean isReply,
      String from, Hashtable targets, String file,
      long ip, int port, int size)
      throws Exception {
    dccWindow.addIncomingOffer(from, file, ip, port,
        size);
  }
}
