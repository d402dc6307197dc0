package com.zalvevio.data.bioinformatics.sequences.annotation;

import java.io.Serializable;

/**
 * An old persisted form of array annotations; it is no longer read (see IgnoreReplaceable).
 */
public class ArrayAnnotationsBlockValue implements Serializable {

    /**
     * No fields; only the class name and this id tie it to stored streams.
     */
    private static final long serialVersionUID = 1L;
}
