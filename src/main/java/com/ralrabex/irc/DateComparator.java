/*
 * Orders Date values chronologically. Null sorts before any non-null date, and two nulls compare
 * equal.
 */
package com.ralrabex.irc;

import java.util.Date;

/**
 * A date values comparator
 */
class DateComparator extends ObjectComparator {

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

        final Date k1 = (Date)a;
        final Date k2 = (Date)b;

        // Two dates at the same instant fail both tests and return 0. A non-Date argument throws
        // ClassCastException at the casts above.
        return (k1.before(k2)) ?-1
        : (k1.after(k2)) ?1 :0;
    }

    DateComparator(ComparatorRegistry owner) {
        this.owner = owner;
    } 
};
