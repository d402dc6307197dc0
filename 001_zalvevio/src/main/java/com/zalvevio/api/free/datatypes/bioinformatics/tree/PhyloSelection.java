/*
 * Tracks which nodes of a PhyloTree are selected using two boolean arrays indexed by node id,
 * isSelected and lastIsSelected. A node counts as selected if either array marks it. Most mutators
 * write the arrays and then send each registered PhyloListener a fresh PhyloSelectionEvent;
 * rearrangeNodes and setActivePosition notify no one, and forceNodeSelected notifies only when the
 * node's combined state changes. getMostRecentCommonAncestor walks down from the root to the
 * lowest node that covers every selected node, and returns null when nothing is selected.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.tree;

import com.zalvevio.api.base.math.permutation.Permutation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class PhyloSelection {

    private List<PhyloListener> listeners;
    /**
     * Both arrays are sized from tree.getNodeCount() at construction; a node id outside that range
     * throws ArrayIndexOutOfBoundsException.
     */
    private boolean[] isSelected;
    private boolean[] lastIsSelected;
    private PhyloTree tree;
    private int activeNode;

    public PhyloSelection(PhyloTree tree) {
        this.tree = tree;
        int nodeCount = tree.getNodeCount();
        isSelected = new boolean[nodeCount];
        lastIsSelected = new boolean[nodeCount];
        listeners = new ArrayList<PhyloListener>();
    }

    public void addListener(PhyloListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PhyloListener listener) {
        listeners.remove(listener);
    }

    public void fireSelectionChanged() {
        for (PhyloListener listener : listeners) {
            // A new event object is created for each listener, and adjusting is always passed as
            // false.
            listener.eventOccurred(new PhyloSelectionEvent(), false);
        }
    }

    public void clear() {
        Arrays.fill(lastIsSelected, false);
        Arrays.fill(isSelected, false);
        fireSelectionChanged();
    }

    public boolean isNodeSelected(int nodeId) {
        // A node marked only in lastIsSelected still counts as selected.
        return isSelected[nodeId] | lastIsSelected[nodeId];
    }

    public void forceNodeSelected(int nodeId, boolean isSelected) {
        // Compares against the combined state before writing. Example: lastIsSelected true and
        // isSelected false, forced to true, gives changed false and fires nothing, though both
        // arrays are still set.
        boolean changed = isNodeSelected(nodeId) != isSelected;
        this.isSelected[nodeId] = isSelected;
        this.lastIsSelected[nodeId] = isSelected;
        if (changed) {
            fireSelectionChanged();
        }
    }

    public void setSelection(boolean[] isSelected) {
        // Stores the caller's array itself, so later writes to that array change the selection
        // without firing an event.
        this.isSelected = isSelected;
        fireSelectionChanged();
    }

    public void setSelection(int nodeId) {
        Arrays.fill(lastIsSelected, false);
        Arrays.fill(isSelected, false);
        isSelected[nodeId] = true;
        fireSelectionChanged();
    }

    public void setLastSelection(boolean[] lastIsSelected) {
        this.lastIsSelected = lastIsSelected;
        fireSelectionChanged();
    }

    public void setLastSelection(int nodeId) {
        // Clears only lastIsSelected; isSelected keeps its marks, so those nodes stay selected.
        Arrays.fill(lastIsSelected, false);
        lastIsSelected[nodeId] = true;
        fireSelectionChanged();
    }

    public void setActivePosition(int position) {
        // No event is fired here.
        this.activeNode = position;
    }

    public int getActiveNode() {
        return activeNode;
    }

    public void rearrangeNodes(Permutation permutation) {
        // Both arrays are replaced by their permuted forms and no listener is notified.
        isSelected = permutation.getPermuted(isSelected);
        lastIsSelected = permutation.getPermuted(lastIsSelected);
    }

    public PhyloNode getMostRecentCommonAncestor() {
        return getMrca(tree.getRoot());
    }

    private PhyloNode getMrca(PhyloNode node) {
        // A selected node returns at once, because it already covers any selected nodes in its own
        // subtree.
        if (isNodeSelected(node.getId())) {
            return node;
        }
        PhyloNode first = null;
        for (Iterator i = node.getChildIterator(); i.hasNext();) {
            PhyloNode child = getMrca((PhyloNode) i.next());
            if (child != null) {
                if (first == null) {
                    first = child;
                } else {
                    // Selections found below two different children: this node is the common ancestor
                    return node;
                }
            }
        }

        // Null when no child subtree holds a selection. Otherwise the one subtree's result passes
        // up unchanged: if only the second child's branch has selections, that branch's answer is
        // returned.
        return first;
    }
}
