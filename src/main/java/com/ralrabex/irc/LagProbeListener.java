package com.ralrabex.irc;

import java.util.Vector;

/**
 * Detects that server responded to our ping.
 */
final class LagProbeListener extends IrcEventAdapter {

  final LagMeter lagMonitor;

  LagProbeListener(final LagMeter meter) {
    lagMonitor = meter;
  }

  public void onIsOn(IRCEvent event, Vector nicks) throws Exception {
    if (!lagMonitor.listening) {
      return;
    }
    int sinceLastPingInMillis = (int)(System.currentTimeMillis() - lagMonitor.lastPingTime);
    // The probe ends when the reply lists only our own nick, or once 8000 ms have passed. A late
    // reply records the full elapsed time as the lag.
    if (sinceLastPingInMillis >= 8000 || (nicks.size() == 1 && ((String)nicks.elementAt(0)).equalsIgnoreCase(Context.instance.session.getNick()))) {
      Context.instance.session.removeIRCMessageListener(lagMonitor.listener);
      lagMonitor.listening = false;
      lagMonitor.minRecentLag = sinceLastPingInMillis;
      lagMonitor.maxRecentLag = sinceLastPingInMillis;
      // The loop starts at 1, so samples[0], the oldest, is dropped. minRecentLag becomes the minimum
      // and maxRecentLag the maximum of the new sample and samples[1..]. For example, {100,200,300}
      // plus 50 gives minRecentLag 50, maxRecentLag 300 and samples {200,300,50}.
      for (int i = 1; i < lagMonitor.samples.length; i++) {
        lagMonitor.minRecentLag = Math.min(lagMonitor.minRecentLag, lagMonitor.samples[i]);
        lagMonitor.maxRecentLag = Math.max(lagMonitor.maxRecentLag, lagMonitor.samples[i]);
        lagMonitor.samples[i - 1] = lagMonitor.samples[i];
      }
      // maxRecentLag never drops below LagMeter.scaleCeiling.
      lagMonitor.maxRecentLag = lagMonitor.maxRecentLag < LagMeter.scaleCeiling?LagMeter.scaleCeiling:lagMonitor.maxRecentLag;

      lagMonitor.samples[lagMonitor.samples.length - 1] = sinceLastPingInMillis;
      String sinceLastPingInSeconds = lagMonitor.format.format(lagMonitor.samples[lagMonitor.samples.length - 1] / 1000d);
      lagMonitor.lagLabel.setText((new StringBuffer()).append(sinceLastPingInSeconds).append("s Lag").toString());
      lagMonitor.lagLabel.setToolTipText((new StringBuffer()).append("The server is taking ").append(sinceLastPingInSeconds).append(" seconds to respond to messages").toString());
    }
  }
}
