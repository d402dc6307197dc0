/*
 * Side panel view that keeps two combo boxes, one for the node label type and one for the branch
 * label type, in step with a LabelPanelModel. The widgets are built on the first call to
 * getComponent or updateUI. A user's choice flows from a combo to the model's setter, and updateUI
 * pushes the model's current values back into the combos.
 */
package com.zalvevio.plugins.editors.graphics.tree;

import com.zalvevio.api.clc.gui.framework.ParameterPair;
import com.zalvevio.api.clc.gui.framework.ParameterPanel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Side panel view that chooses the node and branch labels of a tree.
 */
public class LabelPanelView extends SidePanelView {

    private static final long serialVersionUID = -5120884137715003546L;

    private ParameterPanel parameterPanel;
    private JComboBox nodeCombo;
    private JComboBox branchCombo;

    public LabelPanelView(LabelPanelModel model) {
        super(model);
    }

    private LabelPanelModel labelModel() {
        return (LabelPanelModel) getModel();
    }

    /**
     * Builds the panel at most once. The option lists are read from the model only here, so
     * annotation fields added to the tree afterwards do not show up in the combos.
     */
    private void buildPanel() {
        if (parameterPanel != null) {
            return;
        }
        nodeCombo = new JComboBox(labelModel().getNodeLabelTypes());
        nodeCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // A change of selection fires a DESELECTED event for the old item and a SELECTED
                // event for the new one. Only the new item is passed to the model.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    labelModel().setNodeLabelType((String) nodeCombo.getSelectedItem());
                }
            }
        });
        branchCombo = new JComboBox(labelModel().getBranchLabelTypes());
        branchCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    labelModel().setBranchLabelType((String) branchCombo.getSelectedItem());
                }
            }
        });
        parameterPanel = new ParameterPanel();
        parameterPanel.addPair(new ParameterPair("", nodeCombo));
        parameterPanel.addPair(new ParameterPair("", branchCombo));
    }

    public JComponent getComponent() {
        buildPanel();
        return parameterPanel;
    }

    public void updateUI(SidePanelModel model) {
        buildPanel();
        // Setting the selection fires the item listeners, which call the model setters. Those
        // setters return at once when the value is unchanged, so this pass fires no further model
        // change.
        nodeCombo.setSelectedItem(labelModel().getNodeLabelType());
        branchCombo.setSelectedItem(labelModel().getBranchLabelType());
    }
}
