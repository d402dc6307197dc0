package com.zalvevio.data.bioinformatics.sequences.restriction;

import java.io.Serializable;
import java.util.List;

/**
 * The persisted form of a RestrictionFragmentTableModel: the fragments of each sequence.
 */
public class RestrictionFragmentTableModelValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Raw List; each sequence's fragments must be Serializable for writing to succeed.
     */
    public List fragmentData;
}
