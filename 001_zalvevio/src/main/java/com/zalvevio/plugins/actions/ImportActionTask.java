package com.zalvevio.plugins.actions;

import com.zalvevio.api.base.io.ImportPlugin;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.free.framework.navigation.ImportNavigator;
import com.zalvevio.api.free.framework.navigation.Navigator;
import com.zalvevio.api.free.gui.dialog.GuiExceptionHandler;
import com.zalvevio.api.free.gui.dialog.TextObservable;

import java.io.File;

/**
 * Imports the chosen files into the navigator that was current when the import started;
 * runs behind the busy dialog and shows a failure of the whole import through the program's exception handler.
 */
class ImportActionTask implements Runnable {

    final ImportAction action;
    final File[] files;
    final Navigator navigator;
    final ImportPlugin plugin;
    final TextObservable observable;
    final ProgressMeasurer progress;
    final boolean asExternal;

    ImportActionTask(ImportAction action, File[] files, Navigator navigator, ImportPlugin plugin,
            TextObservable observable, ProgressMeasurer progress, boolean asExternal) {
        this.action = action;
        this.files = files;
        this.navigator = navigator;
        this.plugin = plugin;
        this.observable = observable;
        this.progress = progress;
        this.asExternal = asExternal;
    }

    /**
     * Only runtime exceptions are caught. A navigator that is not an ImportNavigator fails the
     * cast inside the try, and that failure is shown the same way. The handler registered for the
     * exception class is used and must be a GuiExceptionHandler.
     */
    @Override
    public void run() {
        try {
            ((ImportNavigator) navigator).importFile(files, plugin, observable, progress, false, asExternal);
        } catch (RuntimeException e) {
            ((GuiExceptionHandler) action.workbenchManager.getExceptionHandlerRegister().getHandler(e.getClass()))
                    .showOperationFailedDialog(action.workbenchManager.getMainFrame(), e, "", null);
        }
    }
}
