/*
 * Stacks components vertically, one per GridBagLayout row, each stretched across the width with a
 * left inset that grows with its indent. Constructing a panel raises the shared static bypassFlag
 * by one whenever AbstractDrawingNode.guardCounter is nonzero, and ParameterPair reads that flag
 * to choose its layout.
 */
package com.zalvevio.api.clc.gui.framework;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.gui.focus.ClcFocusPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * This class provides a panel handling and laying out parameter pairs.
 */
@Deprecated
public class ParameterPanel extends ClcFocusPanel {
    private static final long serialVersionUID = -420902034053830631L;

    /** initializes the panel. */
    public ParameterPanel() {
        super();
        int i = bypassFlag;
        setLayout(new GridBagLayout());

        if (AbstractDrawingNode.guardCounter != 0) {
            i++;
            bypassFlag = i;
        }
    }

    /** initializes the panel with a border. */
    public ParameterPanel(String title) {
        this();

        int i = bypassFlag;

        // With bypassFlag 0 a null or empty title gives no border, and any other text becomes a
        // titled border.
        if ((i == 0) && (title == null))
            return;

        if (!title.equals(""))
            setBorder(BorderFactory.createTitledBorder(title));
    }

    private void addPair(JComponent comp, int indent, boolean vspace) {
        GridBagConstraints constr = new GridBagConstraints();
        constr.fill = GridBagConstraints.HORIZONTAL;
        constr.weightx = 1;
        constr.anchor = GridBagConstraints.WEST;
        // Rows are numbered by the current child count, so each pair goes below those already
        // added.
        constr.gridy = getComponentCount();
        // For indent 2 with vspace the insets are top 3, left 33, bottom 0 and right 3.
        constr.insets = new Insets((vspace) ? 3 : 0, 3 + indent * 15, 0, 3);

        add(comp, constr);
    }

    /**
     * Adds a panel to the layout.
     * 
     * @param indent the indentation of the pair
     */
    public void addPair(JComponent comp, int indent) {
        addPair(comp, indent, true);
    }

    public void addPair(JComponent comp) {
        addPair(comp, 0, true);
    }

    public void addPairNoSpace(JComponent comp, int indent) {
        addPair(comp, indent, false);
    }

    public void addPairNoSpace(JComponent comp) {
        addPair(comp, 0, false);
    }

    /**
     * Removes the most recently added child, which is the bottom row when all children came from
     * addPair.
     */
    public void removeLastPair() {
        remove(getComponentCount() - 1);
    }

    @Override
    public synchronized void addMouseListener(MouseListener ml) {
        super.addMouseListener(ml);
    }

    /**
     * Shared by all panels and pairs; ParameterPair reads it to pick its layout.
     */
    public static int bypassFlag;
}
