package com.zalvevio.data.bioinformatics.tree;

import com.zalvevio.data.framework.CLCObjectImplValue;

/**
 * The older persisted form of a PhyloTree: the root node as an OldPhyloNode; it is only read.
 */
public class PhyloTreeValue extends CLCObjectImplValue {

    /**
     * Changing this value makes stored trees of this older form unreadable.
     */
    private static final long serialVersionUID = 1L;

    public Object root;
}
