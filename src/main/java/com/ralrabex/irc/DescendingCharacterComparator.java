/*
 * Orders Character values by descending char code and also reverses the null rule, so null sorts
 * after every non-null value.
 */
package com.ralrabex.irc;

/**
 * A descending character values comparator
 */
class DescendingCharacterComparator extends ObjectComparator {

    final ComparatorRegistry owner;

    public int compare(final Object a, final Object b) {
        int x = 0;
        // The roles of a and b are swapped, so a null b with a non-null a gives -1, placing a
        // first.
        if (b == null) {
	    x = (a == null) ?0 :-1;
        }
        else {
	    x = (a == null) ?1 :2;
        }

        if (x < 2) 
            return x;

        final char d1 = ((Character)a).charValue();
        final char d2 = ((Character)b).charValue();
        return (d2 < d1) ?-1
        : (d2 == d1) ?0 :1;
    }

    DescendingCharacterComparator(ComparatorRegistry owner) {
        this.owner = owner;
    } 
};
