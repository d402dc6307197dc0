/*
 * Handles drag-and-drop into a calculation workspace view. Dropped objects go, together with this
 * handler, to a DroppedObjectsEditRunnable that runs under a busy message whose parent is the
 * workbench's main frame. Exporting yields an empty array, so dragging out of the view carries no
 * objects. The busy message text is built once at class load by XOR-ing each character with a key
 * that cycles every five positions.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.datatransfer.ClcObjectTransferHandler;
import com.zalvevio.api.free.gui.dialog.BusyWindow;

import java.io.File;
import java.util.List;

import javax.swing.JComponent;

class CalculationViewTransferHandler extends ClcObjectTransferHandler {

    private static final long serialVersionUID = -5414252240799159314L;
    final CalculationWorkspaceView view;
    /**
     * Set only by the static initializer and used as the busy window's text.
     */
    private static final String message;

    CalculationViewTransferHandler(CalculationWorkspaceView view) {
        this.view = view;
    }

    public void cleanup(JComponent c, boolean remove) {
    }


    protected void importFileList(JComponent c, List<File> files) {

    }

    /**
     * The drop is not processed on this call's path; the runnable receives the objects and this
     * handler, and BusyWindow runs it while the message is shown.
     */
    protected void importCLCObjects(JComponent component, ClcObject objects[], boolean dropSuccess) {

        BusyWindow.showBusyMessage(message, view.workbenchManager.getMainFrame(), new DroppedObjectsEditRunnable(this, objects));

    }

    /**
     * An empty array rather than null, so callers can iterate the result without a null check.
     */
    protected ClcObject[] exportCLCObjects(JComponent c) {
        return new ClcObject[0];
    }

    static {
        char chars[] = "".toCharArray();
        int length = chars.length;
        int index = 0;
        // each character is XOR-ed with a key that repeats every five positions
        if (chars.length > 0) do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 30;
                    break;

                case 1:
                    key = 109;
                    break;

                case 2:
                    key = 110;
                    break;

                case 3:
                    key = 23;
                    break;

                default:
                    key = 113;
                    break;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        } while (index < length);

        message = (new String(chars)).intern();
    }
}
