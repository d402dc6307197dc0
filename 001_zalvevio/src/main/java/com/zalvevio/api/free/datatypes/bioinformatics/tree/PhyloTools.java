/*
 * Writes a phylogenetic tree as a Newick string by recursing depth-first from the root, putting
 * each node's children in parentheses before its name and giving every node except the root a
 * branch length.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.tree;

import java.util.Iterator;

/**
 * Conversions of phylogenetic trees.
 */
public final class PhyloTools {

    private PhyloTools() {
    }

    /**
     * The tree in Newick format, for example {@code (A:0.1,(B:0.2,C:0.3):0.4);}. Names with
     * characters that Newick reserves are quoted.
     */
    public static String getNewickString(PhyloTree tree) {
        StringBuilder sb = new StringBuilder();
        PhyloNode root = tree.getRoot();
        if (root != null) {
            // The root gets no branch length, and a tree without a root gives just ";".
            appendNode(sb, root, true);
        }
        return sb.append(';').toString();
    }

    private static void appendNode(StringBuilder sb, PhyloNode node, boolean isRoot) {
        // The children of an internal node are written in iterator order, separated by commas, and
        // the node's own name follows the closing parenthesis.
        if (!node.isLeaf()) {
            sb.append('(');
            for (Iterator<PhyloNode> it = node.getChildIterator(); it.hasNext();) {
                appendNode(sb, it.next(), false);
                if (it.hasNext()) {
                    sb.append(',');
                }
            }
            sb.append(')');
        }
        String name = node.getSeqName();
        // A null or empty name is left out.
        if (name != null && name.length() > 0) {
            sb.append(quote(name));
        }
        if (!isRoot) {
            sb.append(':').append(node.getBranchLength());
        }
    }

    private static String quote(String name) {
        for (int i = 0; i < name.length(); i++) {
            // Any reserved character or whitespace causes the whole name to be quoted and its
            // single quotes to be doubled: "a b" becomes 'a b' and "x'y" becomes 'x''y'.
            if ("()[]':;, \t".indexOf(name.charAt(i)) >= 0) {
                return "'" + name.replace("'", "''") + "'";
            }
        }
        return name;
    }

}
