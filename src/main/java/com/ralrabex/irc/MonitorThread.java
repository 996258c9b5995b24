package com.ralrabex.irc;

/**
	Turns off one traffic arrow of a TrafficMonitor once its deadline has
	passed, then waits on its lock for the next wake-up.
 */
final class MonitorThread extends Thread {
	private final TrafficMonitor owner;
	private final Object lock;
	private final boolean inbound;

	MonitorThread(TrafficMonitor owner, Object lock, boolean inbound) {
		this.owner = owner;
		this.lock = lock;
		this.inbound = inbound;
		setDaemon(true);
	}

	/**
		The monitor notifies before it sets its pending flag, so the lock is
		held for the whole loop and released only inside wait: no notify can
		fall between clearing the flag and waiting again. The wait is not on
		the flag, which may still be false when the notify arrives.
	 */
	public void run() {
		synchronized (lock) {
			try {
				while (true) {
					lock.wait();
					long delay;
					// Each new line moves the deadline on, so it is read again after every wait.
					while ((delay = (inbound ? owner.inboundDeadline : owner.outboundDeadline)
							- System.currentTimeMillis()) > 0) {
						lock.wait(delay);
					}
					if (inbound) {
						owner.inboundPending = false;
					} else {
						owner.outboundPending = false;
					}
					owner.label.repaint();
				}
			} catch (InterruptedException e) {
				// interrupted by the monitor: exit
			}
		}
	}
}
