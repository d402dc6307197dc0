package com.zalvevio.base.algo.alignment;

import java.util.ArrayList;

/**
 * The symbols that constrain the state of a tree node at the sites of a calculation. Two equal lists give
 * equal node states, so a list identifies a cached state (see {@link CachedNodeScorer}).
 */
public class ConstraintList extends ArrayList<Integer>
{
    /**
     * Equality and hashing are ArrayList's, element by element, which lets a list serve as a cache
     * key.
     */
    private static final long serialVersionUID = 1L;
}
