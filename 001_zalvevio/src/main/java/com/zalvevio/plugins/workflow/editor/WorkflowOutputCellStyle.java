/*
 * Supplies the rendering rules for one kind of node in a workflow graph drawn with the mxGraph
 * library. A static block fills a table of strings through a position-keyed XOR decoder, and each
 * overridden getter builds an mxConstants style map from entries of that table using the inherited
 * pair/and/done chain. The node reports itself as disabled, and that same flag sets the rounded
 * option of its base style.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.plugins.workflow.actions.WorkflowOutputAction;
import com.mxgraph.util.mxConstants;

import java.awt.Font;
import java.util.Map;

import javax.swing.Icon;

/**
 * Defines the rendering for workflow output nodes.
 */
class WorkflowOutputCellStyle extends AbstractWorkflowStyle {

    /**
     * Filled once at class load and read by fixed index throughout, so reordering the encoded list
     * changes every style that uses it.
     */
    private static final String[] strings;

    // Decodes the string constants used by this style
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        // Each character is XORed with one of five masks in rotation; for example index 7 gives 7
        // % 5 = 2 and so mask 99, and applying the same masks again restores the input.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 52;
                    break;
                case 1:
                    mask = 60;
                    break;
                case 2:
                    mask = 99;
                    break;
                case 3:
                    mask = 51;
                    break;
                default:
                    mask = 84;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal decoded values share one String instance.
        return new String(chars).intern();
    }

    /**
     * Creates a workflow output cell style.
     */
    WorkflowOutputCellStyle() {

        this.outputSize = 2;

    }

    @Override
    public String getClassKey() {
        return strings[10];
    }

    @Override
    public String getDescription() {
        return strings[1];
    }

    @Override
    public String getName() {
        return strings[2];
    }

    @Override
    protected int getInputIconSize() {
        // Input and output icons are drawn at the same size of 12.
        return 12;
    }

    @Override
    protected int getOutputIconSize() {
        return 12;
    }

    @Override
    protected Icon getOutputIcon() {
        return WorkflowOutputAction.ICON;
    }

    @Override
    public boolean isEnabled() {
        // Always false, so getBaseProperties also turns rounding off for this node.
        return false;
    }

    @Override
    protected Map<String, Object> getSelectedProperties() {
        // Selected, hovered and default states share the fill at index 9; selected adds shadow off
        // and default adds a bold font.
        return pair(mxConstants.STYLE_FILLCOLOR, strings[9]).and(mxConstants.STYLE_SHADOW, false).done();
    }

    @Override
    protected Map<String, Object> getHoveredProperties() {
        return pair(mxConstants.STYLE_FILLCOLOR, strings[9]).done();
    }

    @Override
    protected Map<String, Object> getDisabledProperties() {
        return pair(mxConstants.STYLE_FILLCOLOR, strings[0]).done();
    }

    @Override
    protected Map<String, Object> getDefaultProperties() {
        return pair(mxConstants.STYLE_FILLCOLOR, strings[9]).and(mxConstants.STYLE_FONTSTYLE, Font.BOLD).done();
    }

    @Override
    protected Map<String, Object> getInputProperties() {
        return pair(mxConstants.STYLE_FILLCOLOR, strings[3]).and(mxConstants.STYLE_SHADOW, false).and(mxConstants.STYLE_ROUNDED, false).done();
    }

    @Override
    protected Map<String, Object> getOutputProperties() {
        // Unlike the input part, the output part also sets its own font color from index 12.
        return pair(mxConstants.STYLE_FILLCOLOR, strings[11]).and(mxConstants.STYLE_SHADOW, false).and(mxConstants.STYLE_ROUNDED, false).and(mxConstants.STYLE_FONTCOLOR, strings[12]).done();
    }

    @Override
    protected Map<String, Object> getChangedProperties() {
        return pair(mxConstants.STYLE_FILLCOLOR, strings[8]).and(mxConstants.STYLE_FONTSTYLE, Font.BOLD).done();
    }

    @Override
    protected Map<String, Object> getBaseProperties() {
        // Alignment, shape and stroke come from the decoded table, and the font size is taken from
        // getOrder rather than a fixed value.
        return pair(mxConstants.STYLE_ALIGN, strings[5])
                .and(mxConstants.STYLE_ROUNDED, isEnabled())
                .and(mxConstants.STYLE_SHADOW, false)
                .and(mxConstants.STYLE_VERTICAL_ALIGN, strings[4])
                .and(mxConstants.STYLE_SHAPE, strings[7])
                .and(mxConstants.STYLE_STROKECOLOR, strings[6])
                .and(mxConstants.STYLE_FONTCOLOR, strings[6])
                .and(mxConstants.STYLE_FONTSIZE, getOrder())
                .done();
    }
}
