/*
 * Holds a node's name, branch length and child list. During Java serialization, writeReplace swaps
 * the node for a PhyloNodeValue carrying the same three fields, and restoreState copies those
 * fields back from such a value.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.tree;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.tree.PhyloNodeValue;

import java.io.ObjectStreamException;
import java.util.List;

public final class OldPhyloNode implements Replaceable {

    String seqName;
    List<OldPhyloNode> children;
    double branchLength;

    @Override
    public Object writeReplace() throws ObjectStreamException {
        PhyloNodeValue psv = new PhyloNodeValue();
        psv.seqName = seqName;
        psv.branchLength = branchLength;
        // The list reference is handed over, not copied, so this node and the value share one
        // list.
        psv.children = children;
        return psv;
    }

    public void restoreState(Object state) {
        // Throws ClassCastException if state is not a PhyloNodeValue.
        PhyloNodeValue psv = (PhyloNodeValue) state;
        seqName = psv.seqName;
        branchLength = psv.branchLength;
        children = psv.children;
    }
}
