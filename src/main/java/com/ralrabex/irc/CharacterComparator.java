/*
 * Orders Character values ascending by char code. Null sorts before any non-null value, and two
 * nulls compare equal.
 */
package com.ralrabex.irc;

/**
 * A character values comparator
 */
class CharacterComparator extends ObjectComparator {

    final ComparatorRegistry owner;

    public int compare(final Object a, final Object b) {
        int x = 0;
        if (a == null) {
	    x = (b == null) ?0 :-1;
        }
        else {
	    x = (b == null) ?1 :2;
        }

        // x reaches 2 only when both values are non-null, so compare(null, 'a') returns -1 here.
        if (x < 2) 
            return x;

        final char d1 = ((Character)a).charValue();
        final char d2 = ((Character)b).charValue();
        return (d1 < d2) ?-1
        : (d1 == d2) ?0 :1;
    }

    CharacterComparator(ComparatorRegistry owner) {
        this.owner = owner;
    } 
};
