/*
 * Keeps a list of TreeModelListeners and hands each tree event to every registered listener, in
 * the order they were added. The four fire methods differ only in which callback they invoke.
 */
package com.ralrabex.irc;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

class TreeModelEventSupport {
	private Vector listeners = new Vector();

	public void addTreeModelListener(TreeModelListener l) {
		// Null and duplicate registrations are ignored, so a listener added twice is still called
		// once per event.
		if (l != null && !listeners.contains(l))
			listeners.addElement(l);
	}

	public void fireTreeNodesChanged(TreeModelEvent event) {
		Enumeration e = listeners.elements();
		while (e.hasMoreElements())
			((TreeModelListener) e.nextElement())
					.treeNodesChanged(event);
	}

	public void fireTreeNodesInserted(TreeModelEvent event) {
		Enumeration e = listeners.elements();
		while (e.hasMoreElements())
			((TreeModelListener) e.nextElement())
					.treeNodesInserted(event);
	}

	public void fireTreeNodesRemoved(TreeModelEvent event) {
		Enumeration e = listeners.elements();
		while (e.hasMoreElements())
			((TreeModelListener) e.nextElement())
					.treeNodesRemoved(event);
	}

	public void fireTreeStructureChanged(TreeModelEvent event) {
		Enumeration e = listeners.elements();
		while (e.hasMoreElements())
			((TreeModelListener) e.nextElement())
					.treeStructureChanged(event);
	}

	public void removeTreeModelListener(TreeModelListener l) {
		// Null is ignored, and removing a listener that was never added changes nothing.
		if (l != null)
			listeners.removeElement(l);
	}
}
