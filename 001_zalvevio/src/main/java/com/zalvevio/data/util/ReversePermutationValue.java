package com.zalvevio.data.util;

import java.io.Serializable;

/**
 * The persisted form of a ReversePermutation.
 */
public class ReversePermutationValue implements Serializable {

    /**
     * Changing this value makes previously stored permutations unreadable.
     */
    private static final long serialVersionUID = 1L;

    public int length;
}
