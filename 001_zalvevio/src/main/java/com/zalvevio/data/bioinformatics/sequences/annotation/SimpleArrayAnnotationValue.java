package com.zalvevio.data.bioinformatics.sequences.annotation;

import java.io.Serializable;

/**
 * An old persisted form of an array annotation; it is no longer read (see IgnoreReplaceable).
 */
public class SimpleArrayAnnotationValue implements Serializable {

    /**
     * No fields; only the class name and this id link it to stored data.
     */
    private static final long serialVersionUID = 1L;
}
