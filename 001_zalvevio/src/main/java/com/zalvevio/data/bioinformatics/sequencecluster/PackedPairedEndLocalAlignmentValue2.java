package com.zalvevio.data.bioinformatics.sequencecluster;

import java.io.Serializable;

/**
 * An older persisted form of a PackedPairedEndLocalAlignment: the two alignments and the
 * multi match count.
 */
public class PackedPairedEndLocalAlignmentValue2 implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Typed Object; whatever alignment is stored must itself be Serializable.
     */
    public Object leftAlignment;
    public Object rightAlignment;
    public int multiMatchCount;
}
