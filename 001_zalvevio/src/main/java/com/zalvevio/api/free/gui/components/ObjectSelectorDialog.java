/*
 * Wraps a MultiSelectPanel in a dialog whose confirm button is enabled only while the panel
 * reports a valid selection. Both constructors call initDialog, which builds the panel with
 * panelKey, registers it, and sets the button from the initial verifySelection result. Each later
 * selectionChanged re-evaluates that result. Selection queries forward to the panel. dispose
 * cleans up and deregisters it, and confirmPressed stores navigator states before the parent's
 * confirm handling.
 */
package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.dialog.ClcDialog;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Dialog;
import java.awt.Frame;

public class ObjectSelectorDialog extends ClcDialog {
    private static final long serialVersionUID = 6507501953066082027L;

    /**
     * Stays null until initDialog runs; the null checks in setSelectedObjects, dispose and
     * confirmPressed cover calls made before that.
     */
    private MultiSelectPanel chooser;
    
    /**
     * Key passed to MultiSelectPanel, decoded once when the class loads.
     */
    private static final String panelKey;

    static {
        panelKey = decode("");
    }

    // Decodes an encoded string constant with a repeating five-value XOR pattern.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int j = 0;
        // Same scheme with this class's masks; position 4, for example, is XORed with 32.
        if (chars.length > 0) do {
            int mask;
            switch (j % 5) {
                case 0:
                    mask = 66;
                    break;
                case 1:
                    mask = 67;
                    break;
                case 2:
                    mask = 127;
                    break;
                case 3:
                    mask = 65;
                    break;
                default:
                    mask = 32;
                    break;
            }
            chars[j] = (char) (chars[j] ^ mask);
            j++;
        } while (j < chars.length);
        return new String(chars).intern();
    }
    
    public ObjectSelectorDialog(Dialog parent, String title, String description, WorkbenchManager wm, MultiSelectRestrictor restrictor) {
        super(parent, title, description, null);
        initDialog(wm, restrictor);
    }
    
    public ObjectSelectorDialog(Frame parent, String title, String description, WorkbenchManager wm, MultiSelectRestrictor restrictor) {
        super(parent, title, description, null);
        initDialog(wm, restrictor);
    }
    
    private void initDialog(WorkbenchManager wm, MultiSelectRestrictor restrictor) {
        // The anonymous subclass makes each selection change, after the panel's own handling,
        // recompute the confirm button from verifySelection.
        chooser = new MultiSelectPanel(wm, restrictor, panelKey) {
            private static final long serialVersionUID = 7745182907792662951L;

            @Override
            protected void selectionChanged() {
                super.selectionChanged();
                ObjectSelectorDialog.this.updateDialog(verifySelection());
            }
        };
        chooser.register();
        setComponent(chooser);
        // Sets the button state once up front rather than waiting for the first selection change.
        updateDialog(chooser.verifySelection());
    }
    
    public final void showWarning(String warn) {
        chooser.showWarning(warn);
    }
    
    private void updateDialog(boolean enabled) {
        getConfirmButton().setEnabled(enabled);
    }
    
    public final PersistenceStructure[] getSelectedStructures() {
        return chooser.getSelectedStructures();
    }

    public final ClcObject[] getSelectedObjects() {
        return chooser.getSelectedObjects();
    }

    private ClcObject[] getSelectedObjectsRecursive() {
        return chooser.getSelectedObjectsRecursive();
    }

    public final void setSelectedObjects(String[] lsidsToSelect) {
        if (chooser == null) {
            return;
        }
        chooser.setSelectedObjects(lsidsToSelect);
    }
    
    /**
     * The parent dispose runs first; then the panel is cleaned up and deregistered, undoing the
     * register call in initDialog.
     */
    @Override
    public void dispose() {
        super.dispose();
        if (chooser != null) {
            chooser.cleanup();
            chooser.deRegister();
        }
    }
    
    /**
     * Navigator states are stored before the parent's confirm handling runs.
     */
    @Override
    protected void confirmPressed() {
        if (chooser != null) {
            chooser.storeNavigatorStates();
        }
        super.confirmPressed();
    }
}
