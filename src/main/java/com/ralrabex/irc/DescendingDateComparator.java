/*
 * Orders Dates latest first with nulls last; e.g. compare(later, earlier) returns -1, and
 * compare(null, any date) returns 1.
 */
package com.ralrabex.irc;

import java.util.Date;

class DescendingDateComparator extends ObjectComparator {
	final ComparatorRegistry owner;
	public int compare(Object v1, Object v2) {
		// 2 means neither value is null
		int r = v2 == null ? (v1 == null ? 0 : -1) : (v1 == null ? 1 : 2);
		if(r < 2) return r;
		Date s = (Date)v2;
		Date d = (Date)v1;
		if(s.before(d)) return -1;
		if(s.after(d)) return 1;
		return 0;
	}
	DescendingDateComparator(ComparatorRegistry comparatorRegistry) {
		super();
		owner = comparatorRegistry;
	}
}
