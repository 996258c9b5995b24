/*
 * Orders strings case-insensitively, character by character. Null sorts before any non-null
 * string.
 */
package com.ralrabex.irc;

/**
 * A string values comparator
 */
class StringComparator extends ObjectComparator {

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

        final String s1 = (String)a;
        final String s2 = (String)b;
        final int len1 = s1.length();
        final int len2 = s2.length();
        int n = Math.min(len1, len2);
        int i = 0;

        char c1;
        char c2;

        // Each pair is lowercased before comparing, so "Abc" and "abc" give 0. When one string is
        // a prefix of the other, the length difference decides: "ab" against "abc" gives -1.
        while (n-- != 0) {
            c1 = Character.toLowerCase(s1.charAt(i++));
            c2 = Character.toLowerCase(s2.charAt(i-1));
            if (c1 != c2) 
                return c1 - c2;
          }
        return len1 - len2;	    
    }

    StringComparator(ComparatorRegistry owner) {
        this.owner = owner;
    } 
};
