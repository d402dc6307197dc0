package com.zalvevio.data.bioinformatics.tree;

import com.zalvevio.api.free.datatypes.bioinformatics.tree.OldPhyloNode;

import java.io.Serializable;
import java.util.List;

/**
 * The persisted form of an OldPhyloNode: the sequence name, the branch length and the children.
 */
public class PhyloNodeValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public String seqName;
    public double branchLength;
    /**
     * Children are serialized recursively, so a very deep tree deepens the serialization call
     * stack.
     */
    public List<OldPhyloNode> children;
}
