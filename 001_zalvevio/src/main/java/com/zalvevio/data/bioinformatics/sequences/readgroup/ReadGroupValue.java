package com.zalvevio.data.bioinformatics.sequences.readgroup;

import java.io.Serializable;

/**
 * The persisted form of a read group.
 */
public class ReadGroupValue implements Serializable {

    private static final long serialVersionUID = 1L;
}
