/*
 * Orders strings in reverse of their case-sensitive natural order, with null sorting last.
 */
package com.ralrabex.irc;

/**
 * A descending string values comparator
 */
class DescendingStringComparator extends ObjectComparator {

    final ComparatorRegistry owner;

    public int compare(final Object a, final Object b) {
        int x = 0;
        if (b == null) {
	    x = (a == null) ?0 :-1;
        }
        else {
	    x = (a == null) ?1 :2;
        }

        if (x < 2) 
            return x;

        // Swapping the operands reverses the order, e.g. a "b" against b "a" is negative, so "b"
        // comes first.
        return ((String)b).compareTo((String)a);
    }

    DescendingStringComparator(ComparatorRegistry owner) {
        this.owner = owner;
    } 
};
