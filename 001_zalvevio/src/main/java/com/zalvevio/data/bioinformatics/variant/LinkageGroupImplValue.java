package com.zalvevio.data.bioinformatics.variant;

import java.io.Serializable;

/**
 * The persisted form of a LinkageGroupImpl: its id.
 */
public class LinkageGroupImplValue implements Serializable {

    /**
     * Changing this value makes previously stored linkage groups unreadable.
     */
    private static final long serialVersionUID = 1L;

    public String id;
}
