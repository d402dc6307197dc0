/*
 * Stores the search table as raw lists, one per column. The int accu sits beside the list
 * accuracy, and each is saved separately.
 */
package com.zalvevio.data.bioinformatics.sequences.searchforpatterns;

import java.io.Serializable;
import java.util.List;

/**
 * The persisted form of a PatternSearchTableModel.
 */
public class PatternSearchTableModelValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public List sequenceNames;
    public List search;
    public int accu;
    public List accuracy;
    public List seqType;
    public List startPos;
    public List endPos;
}
