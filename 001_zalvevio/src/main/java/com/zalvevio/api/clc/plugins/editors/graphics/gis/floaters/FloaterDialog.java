package com.zalvevio.api.clc.plugins.editors.graphics.gis.floaters;

import java.awt.Point;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * A dialog without decorations that floats over the editor of a {@link Floater}, placed at a
 * {@link FloaterLocation} of the editor's component.
 */
public class FloaterDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    private final Floater floater;
    private final FloaterLocation location;

    public FloaterDialog(Floater floater, FloaterLocation location) {
        // The owner is the window holding the editor's component. It is null while the component
        // is in no window.
        super(SwingUtilities.getWindowAncestor(floater.getEditor().getComponent()));
        this.floater = floater;
        this.location = location;
        setUndecorated(true);
        setModalityType(ModalityType.MODELESS);
        // Not focusable, so showing the floater leaves keyboard focus in the editor.
        setFocusableWindowState(false);
    }

    /**
     * Moves the dialog to its location over the editor's component.
     */
    private void placeOverEditor() {
        JComponent component = floater.getEditor().getComponent();
        Window owner = getOwner();
        // getLocationOnScreen throws unless the component is showing, so until then the dialog
        // keeps its old place.
        if(component == null || owner == null || !component.isShowing())
            return;
        Point p = component.getLocationOnScreen();
        switch(location) {
            case LEFT_BOT:
            default:
                // The dialog's bottom edge is put on the component's bottom edge. A component at y
                // 100 that is 300 high, with a dialog 50 high, gives y 350.
                setLocation(p.x, p.y + component.getHeight() - getHeight());
                break;
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if(visible) {
            // Packed first, so that placeOverEditor uses the dialog's real height.
            pack();
            placeOverEditor();
        }
        super.setVisible(visible);
    }
}
