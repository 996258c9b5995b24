/*
 * Orders TextDocumentHolder objects by their styleSpec strings, ignoring case. A null holder or
 * null styleSpec sorts before a non-null one.
 */
package com.ralrabex.irc;

/**
 * A special comparator for comparing TextDocumentHolder objects
 */
class RoomInfoComparator extends ObjectComparator {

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

        final String one = ((TextDocumentHolder)a).styleSpec;
        final String two = ((TextDocumentHolder)b).styleSpec;
	x = (one == null) 
             ?(two == null) ?0 :-1
             :(two == null) ?1 :2;
 	if (x < 2) {
 	    return x;
	}

	/* Compare the style specs ignoring case
	 */
	final int l1 = one.length();
	final int l2 = two.length();
	int lim = Math.min(l1, l2);
	int k = 0;

	char c1;
	char c2;

	// k moves past each pair as c1 is read, so c2 uses k-1 for the same index. "abc" against "AbD"
	// returns 'c' - 'd' = -1, and on a shared prefix the shorter string sorts first.
	while (lim-- != 0) {
	    c1 = Character.toLowerCase(one.charAt(k++));
	    c2 = Character.toLowerCase(two.charAt(k-1));
	    if (c1 != c2) 
		return c1 - c2;
	  }
	return l1 - l2;	    
    }

    RoomInfoComparator(ComparatorRegistry owner) {
        this.owner = owner;
    } 
};
