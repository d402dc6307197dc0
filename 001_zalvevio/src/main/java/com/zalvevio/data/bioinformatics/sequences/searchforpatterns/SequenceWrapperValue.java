package com.zalvevio.data.bioinformatics.sequences.searchforpatterns;

import java.io.Serializable;

/**
 * The persisted form of a SequenceWrapper.
 */
public class SequenceWrapperValue implements Serializable {

    private static final long serialVersionUID = 1L;
}
