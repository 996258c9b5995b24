package com.ralrabex.irc;

/**
 * Base of the value comparators.  Subclasses compare two
 * objects and handle comparing for null objects
 */
abstract class ObjectComparator {

    /**
     * Returns negative, zero or positive as a sorts before, with or after b. Each subclass decides
     * how nulls are ordered.
     */
    public abstract int compare(Object a, Object b);
};
