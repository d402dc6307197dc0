package com.zalvevio.data.bioinformatics.sequences.restriction;

import java.io.Serializable;

/**
 * The persisted form of a RestrictionFragmentTableModel.
 */
public class RestrictionFragmentTableModelValue implements Serializable {

    private static final long serialVersionUID = 1L;
}
