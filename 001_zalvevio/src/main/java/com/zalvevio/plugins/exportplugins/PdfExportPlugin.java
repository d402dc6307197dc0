/*
 * Exports a single report object to PDF by showing a print dialog and then waiting for a
 * background print task to finish. canExport admits one class assignable to AbstractReport, unless
 * the shared HistPdfExportPlugin.flag is nonzero. doExport creates a progress measurer and two
 * AtomicBooleans, result and finished, and hands them to a PdfPrintDialog. When that dialog is
 * confirmed, it runs a PdfPrintTask that sets those flags. After setVisible returns, doExport
 * either handles a cancellation or polls finished and returns result.
 */
package com.zalvevio.plugins.exportplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.clc.datatypes.report.AbstractReport;
import com.zalvevio.api.clc.print.PrintSetting;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.report.Report;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PdfExportPlugin extends ExportPlugin {
    /**
     * Six strings built in the static block below; indexes 0, 1 and 2 serve getName, getClassKey
     * and the file filter, and 3 and 5 go to the dialog.
     */
    private static final String[] strings;

    @Override
    public boolean canExport(final Class[] classes) {
        // With a nonzero flag, only the parity of the array length decides: 1 or 3 classes give
        // true, 2 give false.
        final int n = HistPdfExportPlugin.flag;
        if (n != 0) {
            return (classes.length & 1) != 0;
        }
        if (classes == null) {
            return false;
        }
        // Exactly one class is accepted, and any subclass of AbstractReport passes
        // isAssignableFrom.
        if (classes.length != 1) {
            return false;
        }
        return AbstractReport.class.isAssignableFrom(classes[0]);
    }
    
    public String getName() {
        return PdfExportPlugin.strings[0];
    }
    
    public double getVersion() {
        return 1.0;
    }
    
    public ClcFileFilter createFileFilter() {
        return new ClcFileFilter(new String[] { "pdf" }, PdfExportPlugin.strings[2]);
    }
    
    @Override
    public boolean doExport(final ClcObject[] objects, final BufferedOutputStream stream, final Map properties, final Activity activity) throws IOException, PersistenceException {
        final int n = HistPdfExportPlugin.flag;
        // This one measurer is shared with the dialog and the task, so a stop requested while the
        // PDF is written can be seen by shouldStop below.
        final Activity progressMeasurer = new ProgressMeasurer();
        // result turns true only after toPdf succeeds, while finished turns true on success or
        // IOException, so the loop below ends either way.
        final AtomicBoolean result = new AtomicBoolean(false);
        final AtomicBoolean finished = new AtomicBoolean(false);
        int waits;
        if (n != 0) {
            // No dialog is shown here and finished was just created, so the loop returns false on
            // its first pass, and an empty array skips the loop and returns false.
            waits = objects.length;
        } else {
            // Only a lone Report opens the dialog; for any other input no task starts, and the
            // loop waits out all 300 polls before returning false.
            if (objects != null && objects.length == 1 && objects[0] instanceof Report) {
                final TextObservable textUpdater = new TextObservable();
                new PdfPrintDialog(this, WorkbenchManager.getSharedInstance().getMainFrame(),
                        new PrintSetting[] { PrintSetting.VIEW, PrintSetting.CANVAS },
                        WorkbenchManager.getSharedInstance(), PdfExportPlugin.strings[5], PdfExportPlugin.strings[3], 2,
                        textUpdater, progressMeasurer, objects, stream, result, finished, properties).setVisible(true);
            }
            // On a stop request the half-written output is closed and the target file from
            // properties is deleted, and true is returned although no PDF remains.
            if (progressMeasurer.shouldStop()) {
                stream.close();
                ((File) properties.get(ZipExportPlugin.TARGET_FILE)).delete();
                return true;
            }
            // 300 polls at 300 ms each allow at most 90 seconds for the task.
            waits = 300;
        }
        // Poll until the print task reports that it has finished, or the attempts run out.
        try {
            while (waits > 0) {
                final boolean done = finished.get();
                if (n != 0) {
                    return done;
                }
                if (done) {
                    break;
                }
                Thread.sleep(300L);
                --waits;
            }
        } catch (InterruptedException e) {
        }
        // After a timeout or an interruption, this holds whatever the task had set, which is false
        // if it never succeeded.
        return result.get();
    }
    
    @Override
    public boolean exportOnEventDispatchThread() {
        return true;
    }
    
    @Override
    public String getClassKey() {
        return PdfExportPlugin.strings[1];
    }
    
    static {
        // Each of six rounds XORs every character with a key that repeats every five positions,
        // interns the result and stores it at the next index, with n stepping from -1 to 4. For
        // example, the character at position 7 uses key index 7 % 5 = 2, so it is XORed with 87.
        final String[] decoded = new String[6];
        String s = "";
        int n = -1;
        while (true) {
            final char[] charArray = s.toCharArray();
            for (int n2 = charArray.length, i = 0; i < n2; ++i) {
                final int mask;
                switch (i % 5) {
                    case 0:
                        mask = 122;
                        break;
                    case 1:
                        mask = 34;
                        break;
                    case 2:
                        mask = 87;
                        break;
                    case 3:
                        mask = 13;
                        break;
                    default:
                        mask = 16;
                        break;
                }
                charArray[i] ^= mask;
            }
            final String intern = new String(charArray).intern();
            switch (n) {
                default: {
                    decoded[0] = intern;
                    s = "";
                    n = 0;
                    continue;
                }
                case 0: {
                    decoded[1] = intern;
                    s = "";
                    n = 1;
                    continue;
                }
                case 1: {
                    decoded[2] = intern;
                    s = "";
                    n = 2;
                    continue;
                }
                case 2: {
                    decoded[3] = intern;
                    s = "";
                    n = 3;
                    continue;
                }
                case 3: {
                    decoded[4] = intern;
                    s = "";
                    n = 4;
                    continue;
                }
                case 4: {
                    decoded[5] = intern;
                    break;
                }
            }
            break;
        }
        strings = decoded;
    }
}
