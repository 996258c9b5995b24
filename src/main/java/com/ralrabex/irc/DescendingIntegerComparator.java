/*
 * Orders Integers largest first with nulls last; e.g. compare(7, 3) returns -1, so 7 sorts ahead
 * of 3.
 */
package com.ralrabex.irc;

class DescendingIntegerComparator extends ObjectComparator {
	final ComparatorRegistry owner;
	public int compare(Object v1, Object v2) {
		// 2 means neither value is null
		int r = v2 == null ? (v1 == null ? 0 : -1) : (v1 == null ? 1 : 2);
		if(r < 2) return r;
		r = ((Integer)v1).intValue();
		int s = ((Integer)v2).intValue();
		if(r > s) return -1;
		if(r==s) return 0;
		return 1;
	}
	DescendingIntegerComparator(ComparatorRegistry comparatorRegistry) {
		super();
		owner = comparatorRegistry;
	}
}
