package com.zalvevio.data.bioinformatics.sequences.alignment;

import com.zalvevio.data.framework.CLCObjectImplValue;

import java.util.List;

/**
 * The persisted form of an alignment: its rows, each a sequence with, per column, whether the
 * column holds a residue of the sequence (true) or a gap (false), and the number of columns.
 */
public class AlignmentValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;

    public List sequences;
    /**
     * Parallel to sequences; e.g. with length 5, a row true,true,false,true,true is four residues
     * and one gap.
     */
    public List residues;
    public int length;
}
