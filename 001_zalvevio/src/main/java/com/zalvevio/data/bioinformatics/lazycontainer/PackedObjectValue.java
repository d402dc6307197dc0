package com.zalvevio.data.bioinformatics.lazycontainer;

import java.io.Serializable;

/**
 * The persisted form of a PackedObject: the unpacked object.
 */
public class PackedObjectValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The object is written unpacked and must be Serializable.
     */
    public Object object;
}
