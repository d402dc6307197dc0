/*
 * Parses one string that holds two Newick trees, each ended by a semicolon. It then walks the
 * first tree's nodes to check child order, leaf names and branch lengths.
 */
package com.zalvevio.datatypes.bioinformatics;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;

import java.util.List;

import org.junit.Test;

/**
 * Importing a tree in Newick notation gives its nodes, names and branch lengths.
 */
public class PhyloTreeParserTest {

    @Test
    public void readsNestedTreesWithBranchLengths() throws Exception {
        List<PhyloTree> trees = new PhyloTreeParser().parse("((A:0.1,B:0.2):0.3,C:0.4);(D,E);");
        assertEquals(2, trees.size());

        PhyloNode root = trees.get(0).getRoot();
        assertEquals(2, root.getChildCount());
        PhyloNode inner = root.getChildAt(0);
        assertEquals(2, inner.getChildCount());
        assertEquals("A", inner.getChildAt(0).getSeqName());
        assertEquals(0.2, inner.getChildAt(1).getBranchLength(), 1e-9);
        // The length after the closing parenthesis belongs to the inner node itself, here 0.3.
        assertEquals(0.3, inner.getBranchLength(), 1e-9);
        assertEquals("C", root.getChildAt(1).getSeqName());

        // The second tree, (D,E), has no lengths but still gives a root with two children.
        assertEquals(2, trees.get(1).getRoot().getChildCount());
    }
}
