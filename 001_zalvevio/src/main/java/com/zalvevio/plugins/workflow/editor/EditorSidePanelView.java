/*
 * Swing view for a side panel that shows one checkbox in a vertical box layout and mirrors the
 * selected flag of an EditorSidePanelModel onto it.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public final class EditorSidePanelView extends SidePanelView {

    private JPanel panel;
    private JCheckBox checkBox;
    private static final String checkBoxText= "".intern();
    
    public EditorSidePanelView(SidePanelModel model) {
        super(model);
        // The panel and checkbox are built here, so getComponent and updateUI never see null
        // fields.
        buildPanel();
    }

    private void buildPanel() {
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
       
        checkBox = new JCheckBox(checkBoxText); 
        checkBox.addItemListener(new SidePanelSelectionListener(this));
        panel.add(checkBox);
    }

    @Override
    public JComponent getComponent() {
        return panel;
    }

    @Override
    public void updateUI(SidePanelModel model) {
        // The cast throws ClassCastException if this view is handed any other model type.
        EditorSidePanelModel m = (EditorSidePanelModel) model;
        // AbstractButton.setSelected fires item events when the state changes, so the listener
        // attached in buildPanel also hears updates made here, not only user clicks.
        checkBox.setSelected(m.isSelected());
       
    }
}
