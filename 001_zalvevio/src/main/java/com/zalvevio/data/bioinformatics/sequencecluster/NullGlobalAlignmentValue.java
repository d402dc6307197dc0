package com.zalvevio.data.bioinformatics.sequencecluster;

import java.io.Serializable;

/**
 * The persisted form of the NullGlobalAlignment; it holds no state.
 */
public class NullGlobalAlignmentValue implements Serializable {

    /**
     * An added field keeps existing streams readable and reads back as null, 0 or false.
     */
    private static final long serialVersionUID = 1L;
}
