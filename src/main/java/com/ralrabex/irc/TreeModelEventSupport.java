package com.ralrabex.irc;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * Keeps TreeModel listeners and forwards each event to all of them in registration order.
 */
class TreeModelEventSupport {
	private Vector listeners = new Vector();

	public void addTreeModelListener(TreeModelListener l) {
		// Null and already-registered listeners are ignored, so each listener is notified at most
		// once per event.
		if (l != null && !listeners.contains(l))
			listeners.addElement(l);
	}

	public void fireTreeNodesChanged(TreeModelEvent event) {
		Enumeration listenerCount = listeners.elements();
		while (listenerCount.hasMoreElements())
			((TreeModelListener) listenerCount.nextElement())
					.treeNodesChanged(event);
	}

	public void fireTreeNodesInserted(TreeModelEvent event) {
		Enumeration listenerCount = listeners.elements();
		while (listenerCount.hasMoreElements())
			((TreeModelListener) listenerCount.nextElement())
					.treeNodesInserted(event);
	}

	public void fireTreeNodesRemoved(TreeModelEvent event) {
		Enumeration listenerCount = listeners.elements();
		while (listenerCount.hasMoreElements())
			((TreeModelListener) listenerCount.nextElement())
					.treeNodesRemoved(event);
	}

	public void fireTreeStructureChanged(TreeModelEvent event) {
		Enumeration listenerCount = listeners.elements();
		while (listenerCount.hasMoreElements())
			((TreeModelListener) listenerCount.nextElement())
					.treeStructureChanged(event);
	}

	public void removeTreeModelListener(TreeModelListener l) {
		// Add rejects duplicates, so one removeElement call removes the listener fully. Null is
		// ignored.
		if (l != null)
			listeners.removeElement(l);
	}
}
