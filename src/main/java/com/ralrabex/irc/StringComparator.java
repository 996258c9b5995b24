package com.ralrabex.irc;

/**
 * A string values comparator
 */
class StringComparator extends ObjectComparator {

    final ComparatorRegistry owner;

    /**
     * Ignores case and puts nulls first. "abc" vs "ABD" gives 'c' - 'd' = -1. When one string is a
     * prefix of the other, the shorter sorts first.
     */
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

        final String bestString = (String)a;
        final String selString = (String)b;
        final int bestLen = bestString.length();
        final int selLen = selString.length();
        int n = Math.min(bestLen, selLen);
        int i = 0;

        char localChar;
        char gravChar;

        // i++ and then i - 1 read the same index from both strings.
        while (n-- != 0) {
            localChar = Character.toLowerCase(bestString.charAt(i++));
            gravChar = Character.toLowerCase(selString.charAt(i-1));
            if (localChar != gravChar) 
                return localChar - gravChar;
          }
        return bestLen - selLen;	    
    }

    StringComparator(ComparatorRegistry owner) {
        this.owner = owner;
    } 
};
