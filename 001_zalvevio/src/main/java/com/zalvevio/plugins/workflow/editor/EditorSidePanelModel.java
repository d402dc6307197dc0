/*
 * Holds one boolean option of the editor's side panel and persists it in a State under a single
 * key. It fires an OptionSelectionEvent whenever the value is set, reset or loaded, so listeners
 * always follow it.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

/**
 * The option of the workflow editor's side panel that the check box of {@link EditorSidePanelView} sets.
 */
public final class EditorSidePanelModel extends SidePanelModel {

    private static final String KEY_SELECTED = "workflow.editor.option";
    private static final boolean DEFAULT_SELECTED = false;

    private boolean selected = DEFAULT_SELECTED;

    public EditorSidePanelModel(String title) {
        super(title);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        // Fires even when the new value equals the old one.
        fireModelChanged(new OptionSelectionEvent(selected));
    }

    public void restoreDefaults() {
        selected = DEFAULT_SELECTED;
        fireModelChanged(new OptionSelectionEvent(selected));
    }

    @Override
    protected void loadModel(State state) {
        // A state without the key keeps the current value, and listeners are still notified.
        selected = state.get(KEY_SELECTED, Boolean.class, selected);
        fireModelChanged(new OptionSelectionEvent(selected));
    }

    @Override
    protected State saveModel() {
        State state = new State();
        state.put(KEY_SELECTED, selected);
        return state;
    }

    @Override
    public String getId() {
        return "WorkflowEditorSidePanelModel";
    }
}
