/*
 * Holds the grid settings of the designer, starting from fixed defaults, and tells side-panel
 * listeners of each change with a StyleEvent. Each setter, restoreDefaults and loadModel fire one
 * event that carries all four current values, so a listener can apply the whole grid state from
 * any single event. saveModel and loadModel keep the values in a State under fixed keys.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

import java.awt.Color;

/**
 * The grid settings of the workflow editor's side panel: shown or not, its size, its style and its colour.
 */
public final class StyleModel extends SidePanelModel {

    public static boolean stateFlag;

    /**
     * Keys under which saveModel writes and loadModel reads the four values; changing one leaves
     * earlier saved values unread.
     */
    private static final String KEY_ENABLED = "workflow.grid.enabled";
    private static final String KEY_COUNT = "workflow.grid.size";
    private static final String KEY_INDEX = "workflow.grid.style";
    private static final String KEY_COLOR = "workflow.grid.color";

    private static final boolean DEFAULT_ENABLED = true;
    private static final int DEFAULT_COUNT = 10;
    private static final int DEFAULT_INDEX = 0;
    private static final Color DEFAULT_COLOR = Color.LIGHT_GRAY;

    private boolean enabled = DEFAULT_ENABLED;
    private int count = DEFAULT_COUNT;
    private int index = DEFAULT_INDEX;
    private Color color = DEFAULT_COLOR;

    public StyleModel(String title) {
        super(title);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        fireModelChanged(new StyleEvent(enabled, color, index, count));
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        fireModelChanged(new StyleEvent(enabled, color, index, count));
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
        fireModelChanged(new StyleEvent(enabled, color, index, count));
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
        fireModelChanged(new StyleEvent(enabled, color, index, count));
    }

    public void restoreDefaults() {
        enabled = DEFAULT_ENABLED;
        count = DEFAULT_COUNT;
        index = DEFAULT_INDEX;
        color = DEFAULT_COLOR;
        fireModelChanged(new StyleEvent(enabled, color, index, count));
    }

    @Override
    protected void loadModel(State state) {
        // Each read passes the current value as the third argument, the fallback for a key the
        // state does not hold.
        enabled = state.get(KEY_ENABLED, Boolean.class, enabled);
        count = state.get(KEY_COUNT, Integer.class, count);
        index = state.get(KEY_INDEX, Integer.class, index);
        // The colour is kept as one ARGB int, and the true flag keeps its alpha, so a translucent
        // colour survives a save and a load.
        color = new Color(state.get(KEY_COLOR, Integer.class, color.getRGB()), true);
        fireModelChanged(new StyleEvent(enabled, color, index, count));
    }

    @Override
    protected State saveModel() {
        State state = new State();
        state.put(KEY_ENABLED, enabled);
        state.put(KEY_COUNT, count);
        state.put(KEY_INDEX, index);
        state.put(KEY_COLOR, color.getRGB());
        return state;
    }

    @Override
    public String getId() {
        // Fixed id of this model among the side-panel models.
        return "WorkflowStyleModel";
    }
}
