/*
 * Exports the history of a single object as a PDF document. doExport opens HistPdfExportDialog
 * with the output stream, a progress measurer and two AtomicBoolean flags, then polls the finished
 * flag and returns the result flag. createHistoryPrinter builds the HistoryPrinter from the
 * object's history entries, in reverse of the order getEntries gives them.
 * exportOnEventDispatchThread reports true.
 */
package com.zalvevio.plugins.exportplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.clc.print.PrintSetting;
import com.zalvevio.api.clc.print.fo.HistoryPrinter;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Exports the history of an object as a PDF document. A print dialog asks for the page setup; the
 * export runs behind a busy dialog and this plugin waits for it to finish.
 */
public class HistPdfExportPlugin extends ExportPlugin {

    public static int flag;

    private static final String KEY = "HistPdfExportPlugin";

    @Override
    public boolean canExport(final Class[] classes) {
        // True only for exactly one class that is a ClcObject or a subclass.
        return classes != null && classes.length == 1 && ClcObject.class.isAssignableFrom(classes[0]);
    }

    public String getName() {
        return "";
    }

    public double getVersion() {
        return 1.0;
    }

    public ClcFileFilter createFileFilter() {
        return new ClcFileFilter(new String[] { "pdf" }, "");
    }

    /**
     * @return a printer of the full history of the object, newest entry first, all entries open
     */
    HistoryPrinter createHistoryPrinter(ClcObject object) {
        // The entries are copied into an array so that they can be read back to front.
        HistoryEntry[] entries = (HistoryEntry[]) object.getHistory().getEntries().toArray(new HistoryEntry[0]);
        HistoryPrinter.PrintableHistoryEntry[] printable = new HistoryPrinter.PrintableHistoryEntry[entries.length];
        for (int i = 0; i < entries.length; i++) {
            // Reverses the order: with 3 entries, printable[0] is entries[2] and printable[2] is
            // entries[0]; every entry is passed with true.
            printable[i] = HistoryPrinter.createPrintableHistoryEntry(entries[entries.length - i - 1], true);
        }
        return new HistoryPrinter(object, printable, WorkbenchManager.getSharedInstance());
    }

    @Override
    public boolean doExport(final ClcObject[] objects, final BufferedOutputStream stream, final Map properties, final Activity activity) throws IOException, PersistenceException {
        // A null array or any count other than one gives false before any dialog opens.
        if (objects == null || objects.length != 1) {
            return false;
        }
        final Activity progressMeasurer = new ProgressMeasurer();
        // Both flags go to the dialog; being atomic, writes from another thread are seen by the
        // polling loop.
        final AtomicBoolean result = new AtomicBoolean(false);
        final AtomicBoolean finished = new AtomicBoolean(false);
        WorkbenchManager manager = WorkbenchManager.getSharedInstance();
        new HistPdfExportDialog(this, manager.getMainFrame(), new PrintSetting[] { PrintSetting.VIEW },
                manager, "", "", 2, new TextObservable(), progressMeasurer, objects, stream,
                result, finished, properties).setVisible(true);
        // When the progress measurer reports a stop, true is returned without waiting.
        if (progressMeasurer.shouldStop()) {
            return true;
        }
        // Poll until the export task reports that it has finished, or the attempts run out.
        try {
            // At most 300 waits of 300 ms, about 90 seconds. After that, result is returned as it
            // stands, false if never set.
            for (int waits = 300; waits > 0 && !finished.get(); waits--) {
                Thread.sleep(300L);
            }
        } catch (InterruptedException e) {
            // The interrupt flag is restored, and the current result is returned.
            Thread.currentThread().interrupt();
        }
        return result.get();
    }

    @Override
    public boolean exportOnEventDispatchThread() {
        return true;
    }

    @Override
    public String getClassKey() {
        return KEY;
    }
}
