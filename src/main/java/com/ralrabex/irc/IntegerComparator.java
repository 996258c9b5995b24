/*
 * Orders Integer values ascending. Null sorts before any non-null value, and two nulls compare
 * equal.
 */
package com.ralrabex.irc;

/**
 * An integer values comparator
 */
class IntegerComparator extends ObjectComparator {

    final ComparatorRegistry owner;

    public int compare(final Object a, final Object b) {
        int x = 0;
        if (a == null) {
	    x = (b == null) ?0 :-1;
        }
        else {
	    x = (b == null) ?1 :2;
        }

        if (x < 2) 
            return x;

        final int d1 = ((Integer)a).intValue();
        final int d2 = ((Integer)b).intValue();
        // Explicit comparisons instead of d1 - d2 keep the sign right at the extremes, e.g.
        // MIN_VALUE against 1 returns -1.
        return (d1 < d2) ?-1
        : (d1 == d2) ?0 :1;
    }

    IntegerComparator(ComparatorRegistry owner) {
        this.owner = owner;
    } 
};
