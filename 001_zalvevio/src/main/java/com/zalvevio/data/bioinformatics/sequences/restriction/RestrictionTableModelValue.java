/*
 * Stores the table's positions as a string array and its rows as a raw list of cutter hits.
 */
package com.zalvevio.data.bioinformatics.sequences.restriction;

import java.io.Serializable;
import java.util.List;

/**
 * The persisted form of a RestrictionMapTableModel.
 */
public class RestrictionTableModelValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public String[] positions;
    public List cutHitList;
}
