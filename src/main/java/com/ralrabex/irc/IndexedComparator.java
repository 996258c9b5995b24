/*
 * Compares two Object arrays by their elements at one fixed index, using the wrapped comparator on
 * those two elements only.
 */
package com.ralrabex.irc;

final class IndexedComparator extends ObjectComparator {
	ObjectComparator comparator;
	int index;
	public int compare(Object v1, Object v2) {
		Object[] a = (Object[])v1;
		Object[] b = (Object[])v2;
		return comparator.compare(a[index], b[index]);
	}
	IndexedComparator(ObjectComparator comp, int i) {
		super();
		comparator = comp;
		index = i;
	}
}
