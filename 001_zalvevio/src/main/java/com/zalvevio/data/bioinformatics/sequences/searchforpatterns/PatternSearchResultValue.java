/*
 * Keeps a pattern search's table model, its motif, type and accuracy, and raw lists of sequences,
 * matches and accuracy results, on top of the CLCObjectImplValue fields.
 */
package com.zalvevio.data.bioinformatics.sequences.searchforpatterns;

import com.zalvevio.data.framework.CLCObjectImplValue;

import java.util.List;

/**
 * The persisted form of a PatternSearchResult.
 */
public class PatternSearchResultValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;

    public Object tableModel;
    public List accResults;
    public int accuracy;
    public String motif;
    public List seqList;
    public String seqString;
    public List matches;
    public String type;
}
