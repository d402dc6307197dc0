/*
 * Runnable that drops one usage count from each given object and then shows an error dialog with
 * the stored title and message on the main frame.
 */
package com.zalvevio.api.free.algorithms.framework;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.dialog.ClcMessages;

/**
 *	1) Release the objects 2) Show error
 */
class CalcProcessErrorReporter implements Runnable {
    final AlgorithmAction.CalcProcess process;
    final String errorTitle;
    final String errorMessage;
    final ClcObject[] objects;
    
    CalcProcessErrorReporter(final AlgorithmAction.CalcProcess process, final ClcObject[] objects, final String errorTitle, final String errorMessage) {
        this.process = process;
        this.objects = objects;
        this.errorTitle = errorTitle;
        this.errorMessage = errorMessage;
    }
    
    @Override
    public void run() {
        final boolean defaultsEnabled = AbstractAlgorithm.defaultsEnabled;
        int i = 0;
        // An empty array goes straight to the dialog. With defaultsEnabled true, the loop returns
        // after the first object, so no dialog is shown.
        while (i < this.objects.length) {
            final ClcObject inputObject = this.objects[i];
            inputObject.decreaseUsage();
            ++i;
            if (defaultsEnabled) {
                return;
            }
            if (defaultsEnabled) {
                break;
            }
            continue;
        }
        ClcMessages.showError(this.process.action.manager.getMainFrame(), this.errorTitle, this.errorMessage);
    }
}
