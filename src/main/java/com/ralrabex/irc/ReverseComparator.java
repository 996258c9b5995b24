/*
 * Negates the wrapped comparator's result, so ascending order becomes descending.
 */
package com.ralrabex.irc;

final class ReverseComparator extends ObjectComparator {
	ObjectComparator comparator;
	public int compare(Object v1, Object v2) {
		return -1 * comparator.compare(v1, v2);
	}
	ReverseComparator(ObjectComparator ro) {
		super();
		comparator = ro;
	}
}
