package com.zalvevio.data.util;

import java.io.Serializable;

/**
 * The persisted form of an InsertPermutation.
 */
public class InsertPermutationValue implements Serializable {

    /**
     * Changing this value makes previously stored permutations unreadable.
     */
    private static final long serialVersionUID = 1L;

    public int insertedIndex;
    public int length;
}
