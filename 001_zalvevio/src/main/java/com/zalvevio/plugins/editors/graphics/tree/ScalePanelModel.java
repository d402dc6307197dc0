/*
 * Holds the tree layout settings: the layout index, the node shape index, the gradient switch and
 * four colors. Every setter that changes one of them notifies listeners through fireModelChanged.
 * The generic accessors used by the side panel (first and second index, option selected, primary
 * to quaternary color) and the named getters read the same fields: branch color is primary,
 * support value is secondary, name is tertiary and node is quaternary. Settings round-trip through
 * a State under fixed keys, and resetToDefault restores the DEFAULT_ constants.
 */
package com.zalvevio.plugins.editors.graphics.tree;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.editors.graphics.components.ColorGradientModel;
import com.zalvevio.api.clc.graphics.components.ColorGradientManager;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;

/**
 * Model of the tree layout side panel: the layout (phylogram or cladogram), the node shape,
 * whether names are drawn with a gradient, and the colors of branches, nodes, names and
 * support values.
 */
public class ScalePanelModel extends SidePanelModel {

    public static boolean flag;

    /** Layout 0 places nodes by branch length, layout 1 by depth (the scale bar is then hidden). */
    private static final String[] LAYOUT_OPTIONS = { "", "" };

    /** Node shape 0 draws no shape, 1 a box, 2 a dot and 3 a circle. */
    private static final String[] NODE_SHAPE_OPTIONS = { "", "", "", "" };

    private static final int DEFAULT_LAYOUT = 0;
    /**
     * Index 2 in NODE_SHAPE_OPTIONS, which is the dot according to the shape list above.
     */
    private static final int DEFAULT_NODE_SHAPE = 2;
    private static final boolean DEFAULT_GRADIENT = false;
    private static final Color DEFAULT_BRANCH_COLOR = Color.BLACK;
    private static final Color DEFAULT_NODE_COLOR = Color.BLACK;
    private static final Color DEFAULT_NAME_COLOR = Color.BLACK;
    private static final Color DEFAULT_SUPPORT_VALUE_COLOR = Color.GRAY;

    private final WorkbenchManager manager;

    /** Gradient that colors names by their support value, made when first needed. */
    private ColorGradientModel gradientModel;

    private int layoutType = DEFAULT_LAYOUT;
    private int nodeShape = DEFAULT_NODE_SHAPE;
    private boolean gradientEnabled = DEFAULT_GRADIENT;
    private Color branchColor = DEFAULT_BRANCH_COLOR;
    private Color nodeColor = DEFAULT_NODE_COLOR;
    private Color nameColor = DEFAULT_NAME_COLOR;
    private Color supportValueColor = DEFAULT_SUPPORT_VALUE_COLOR;

    public ScalePanelModel(WorkbenchManager manager) {
        super("");
        this.manager = manager;
    }

    public String getId() {
        return "tree_layout";
    }

    /**
     * Returns a copy, so a caller that changes the array cannot alter the shared static options.
     */
    public String[] getFirstOptions() {
        return LAYOUT_OPTIONS.clone();
    }

    public String[] getSecondOptions() {
        return NODE_SHAPE_OPTIONS.clone();
    }

    public int getFirstSelectedIndex() {
        return layoutType;
    }

    /**
     * Only a negative index or the current index is turned away. Choosing the same layout again
     * therefore fires no change event.
     */
    public void setFirstSelectedIndex(int index) {
        if (index < 0 || index == layoutType) {
            return;
        }
        layoutType = index;
        fireModelChanged();
    }

    public int getSecondSelectedIndex() {
        return nodeShape;
    }

    public void setSecondSelectedIndex(int index) {
        if (index < 0 || index == nodeShape) {
            return;
        }
        nodeShape = index;
        fireModelChanged();
    }

    public boolean isOptionSelected() {
        return gradientEnabled;
    }

    /**
     * Like the index setters, this fires only when the value really changes.
     */
    public void setOptionSelected(boolean selected) {
        if (selected == gradientEnabled) {
            return;
        }
        gradientEnabled = selected;
        fireModelChanged();
    }

    public int getLayoutType() {
        return layoutType;
    }

    /**
     * getLayoutType, getLayoutMode and getDisplayMode all return layoutType, so the three always
     * agree.
     */
    public int getLayoutMode() {
        return layoutType;
    }

    /** The scale bar shows branch lengths, so it follows the layout: 1 (cladogram) hides it. */
    public int getDisplayMode() {
        return layoutType;
    }

    public int getNodeShape() {
        return nodeShape;
    }

    public boolean isGradientEnabled() {
        return gradientEnabled;
    }

    /**
     * The gradient that colors node names by their value, or null when the gradient is off.
     */
    public ColorGradientModel getColorGradientModel() {
        // When the gradient is off this returns null, but a gradient made earlier stays in
        // gradientModel and is handed back when the switch is turned on again. resetToDefault does
        // not clear it.
        if (!gradientEnabled) {
            return null;
        }
        if (gradientModel == null) {
            // Made on the first request while the gradient is on, from the gradients that
            // ColorGradientManager lists at that moment.
            gradientModel = new ColorGradientModel(ColorGradientManager.getGradients());
        }
        return gradientModel;
    }

    public Color getPrimaryColor() {
        return branchColor;
    }

    /**
     * Unlike the index setters, the color setters fire a change even when the color is the same,
     * and they store the value as given, null included.
     */
    public void setPrimaryColor(Color color) {
        branchColor = color;
        fireModelChanged();
    }

    public Color getQuaternaryColor() {
        return nodeColor;
    }

    public void setQuaternaryColor(Color color) {
        nodeColor = color;
        fireModelChanged();
    }

    public Color getTertiaryColor() {
        return nameColor;
    }

    public void setTertiaryColor(Color color) {
        nameColor = color;
        fireModelChanged();
    }

    public Color getSecondaryColor() {
        return supportValueColor;
    }

    public void setSecondaryColor(Color color) {
        supportValueColor = color;
        fireModelChanged();
    }

    public Color getBranchColor() {
        return branchColor;
    }

    public Color getNodeColor() {
        return nodeColor;
    }

    public Color getNameColor() {
        return nameColor;
    }

    public Color getSupportValueColor() {
        return supportValueColor;
    }

    /**
     * Every field goes back to its DEFAULT_ constant, and a single change event covers all of
     * them.
     */
    public void resetToDefault() {
        layoutType = DEFAULT_LAYOUT;
        nodeShape = DEFAULT_NODE_SHAPE;
        gradientEnabled = DEFAULT_GRADIENT;
        branchColor = DEFAULT_BRANCH_COLOR;
        nodeColor = DEFAULT_NODE_COLOR;
        nameColor = DEFAULT_NAME_COLOR;
        supportValueColor = DEFAULT_SUPPORT_VALUE_COLOR;
        fireModelChanged();
    }

    protected void loadModel(State state) {
        // The current value is passed as the fallback, so a key missing from the state leaves that
        // setting as it was. One change event follows all seven reads.
        layoutType = state.get("layout", Integer.class, Integer.valueOf(layoutType)).intValue();
        nodeShape = state.get("nodeShape", Integer.class, Integer.valueOf(nodeShape)).intValue();
        gradientEnabled = state.get("gradient", Boolean.class, Boolean.valueOf(gradientEnabled)).booleanValue();
        branchColor = state.get("branchColor", Color.class, branchColor);
        nodeColor = state.get("nodeColor", Color.class, nodeColor);
        nameColor = state.get("nameColor", Color.class, nameColor);
        supportValueColor = state.get("supportValueColor", Color.class, supportValueColor);
        fireModelChanged();
    }

    protected State saveModel() {
        State state = new State();
        // These keys must match the ones read in loadModel, or the setting is lost when the state
        // is loaded again.
        state.put("layout", Integer.valueOf(layoutType));
        state.put("nodeShape", Integer.valueOf(nodeShape));
        state.put("gradient", Boolean.valueOf(gradientEnabled));
        state.put("branchColor", branchColor);
        state.put("nodeColor", nodeColor);
        state.put("nameColor", nameColor);
        state.put("supportValueColor", supportValueColor);
        return state;
    }
}
