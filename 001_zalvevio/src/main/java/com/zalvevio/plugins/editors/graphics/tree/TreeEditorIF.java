/*
 * Defines what tree drawing code needs from its editor: the tree, the side-panel models, mouse
 * listeners, collapse state and label text for each node id.
 */
package com.zalvevio.plugins.editors.graphics.tree;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutModel;
import com.zalvevio.api.clc.graphics.CanvasListener;
import com.zalvevio.api.clc.graphics.GraphicsEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;

/**
 * Common interface for tree editors.
 *
 */
public interface TreeEditorIF extends GraphicsEditor {
    /**
     * The tree whose node ids getNodeName and getBranchLabel accept.
     */
    public PhyloTree getTree();
    
    public TextLayoutModel getTextLayoutModel();
    public ScalePanelModel getScalePanelModel();
    /** The model that holds the colors of the tree drawing, including the name gradient. */
    public ScalePanelModel getColorSettingsModel();
    public LabelPanelModel getLabelPanelModel();

    public CanvasListener getCanvasListener();
    /**
     * Receives node menu requests and clicks from the drawing.
     */
    public NodeMouseListener getNodeMouseListener();

    /**
     * The drawing asks this to decide which subtrees to hide; setCollapsed changes the answer and
     * triggers a redraw.
     */
    public boolean isCollapsed(PhyloNode node);
    public void setCollapsed(PhyloNode node, boolean collapsed);

    /**
     * Label text depends on the label types currently chosen in the label panel model.
     */
    public String getNodeName(int nodeId);
    public String getBranchLabel(int nodeId);
}
