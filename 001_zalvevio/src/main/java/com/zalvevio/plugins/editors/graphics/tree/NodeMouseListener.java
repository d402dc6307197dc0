package com.zalvevio.plugins.editors.graphics.tree;

import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;

import java.awt.event.MouseEvent;

/**
 * Receives the mouse events that the tree drawing passes on for a node: popup triggers and clicks.
 */
public abstract class NodeMouseListener {

    /**
     * Shows the node menu for a popup trigger on a node.
     */
    public final void showPopup(PhyloNode node, MouseEvent event) {
        // These entry points are final, so subclasses change only the handlers.
        showNodeMenu(node, event);
    }

    /**
     * Passes a click on a node (or on no node, then node is null) on.
     */
    public final void nodeClicked(PhyloNode node, MouseEvent event) {
        handleNodeClick(node, event);
    }

    /**
     * The node is the one under the mouse; in handleNodeClick it is null for a click on no node.
     */
    protected abstract void showNodeMenu(PhyloNode node, MouseEvent event);

    protected abstract void handleNodeClick(PhyloNode node, MouseEvent event);
}
