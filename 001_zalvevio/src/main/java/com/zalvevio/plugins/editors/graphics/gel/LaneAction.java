package com.zalvevio.plugins.editors.graphics.gel;

import com.zalvevio.api.clc.datatypes.bioinformatics.gel.GelLane;
import com.zalvevio.api.free.actions.framework.ClcAction;

/**
 * An action of the gel lane popup menu. Before the menu is shown the gel editor gives each
 * action the lane that was clicked; when the editor closes it clears the context again.
 */
public abstract class LaneAction extends ClcAction {

    private static final long serialVersionUID = -4402905571468820761L;

    private GelEditor editor;
    private GelLane lane;

    /**
     * Sets the editor and the lane the action works on.
     */
    public void setContext(GelEditor editor, GelLane lane) {
        this.editor = editor;
        this.lane = lane;
        // The action is enabled only when both editor and lane are set, so a call with either one
        // null disables it.
        setEnabled(editor != null && lane != null);
    }

    /**
     * Drops the editor and lane, so the action keeps no closed editor alive.
     */
    public void cleanup() {
        // The enabled state is left as it was; getEditor and getLane return null until setContext
        // is called again.
        editor = null;
        lane = null;
    }

    protected GelEditor getEditor() {
        return editor;
    }

    protected GelLane getLane() {
        return lane;
    }

    /**
     * All three answers are false, so the action claims no data type, menu or toolbar place of its
     * own.
     */
    public boolean appliesTo(Class<?>[] classes) {
        return false;
    }

    public boolean isInMenu() {
        return false;
    }

    public boolean isInToolBar() {
        return false;
    }

    public double getVersion() {
        return 1.0;
    }
}
