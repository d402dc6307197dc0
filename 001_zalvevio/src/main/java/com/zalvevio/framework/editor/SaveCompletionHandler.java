/*
 * Save callback that SaveChangesDialog hands to SaveAsPanel.doSave. After the base handler
 * processes a success or a failure, it disposes the busy window opened for the save, so that
 * window closes whichever way the save ends.
 */
package com.zalvevio.framework.editor;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.navigation.CanSaveObject;
import com.zalvevio.api.free.gui.dialog.BusyWindow;

class SaveCompletionHandler extends CanSaveObject.SaveHandler
{

    SaveCompletionHandler(SaveChangesDialog savedialog, BusyWindow busywindow)
    {
        saveDialog = savedialog;
        busyWindow = busywindow;
    }

    public void objectSaved(ClcObject clcobject)
    {
        super.objectSaved(clcobject);
        busyWindow.dispose();
    }

    public void savingFailed(ClcObject clcobject)
    {
        super.savingFailed(clcobject);
        busyWindow.dispose();
    }

    final BusyWindow busyWindow;
    final SaveChangesDialog saveDialog;
}
