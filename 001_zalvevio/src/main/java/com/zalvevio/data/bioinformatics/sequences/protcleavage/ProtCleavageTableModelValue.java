/*
 * Stores a cleavage table as per-column lists, with the column names and the id of the sequence.
 */
package com.zalvevio.data.bioinformatics.sequences.protcleavage;

import java.io.Serializable;
import java.util.List;

/**
 * The persisted form of a ProtCleavageTableModel: one list per column.
 */
public class ProtCleavageTableModelValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The raw lists carry no element type, so only the code that writes them fixes the element
     * classes.
     */
    public String[] columNames;
    public List cEnd;
    public List endPos;
    public List length;
    public List masses;
    public List name1;
    public List name2;
    public List nEnd;
    public List pIs;
    public List seqFragment;
    public List startPos;
    public String sequenceId;
}
