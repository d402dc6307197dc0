package com.zalvevio.data.bioinformatics.tree;

import com.zalvevio.data.framework.CLCObjectImplValue;

/**
 * The persisted form of a PhyloTree: per node, in id order, the sequence name, the branch
 * length and the id of the parent.
 */
public class PhyloTreeWithNodesValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;

    /**
     * All three arrays are indexed by node id and must have equal length.
     */
    public String[] seqNames;
    public double[] branchLengths;
    public int[] parentNodeIndex;
}
