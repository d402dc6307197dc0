/*
 * Keeps one enabled flag per entry in a boolean array, with the name string of the info provider.
 */
package com.zalvevio.data.bioinformatics.sequences.sequence;

import java.io.Serializable;

/**
 * The persisted form of a SequenceDisableAnnotation.
 */
public class SequenceDisableAnnotationValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public boolean[] isEnabled;
    public String infoProviderName;
}
