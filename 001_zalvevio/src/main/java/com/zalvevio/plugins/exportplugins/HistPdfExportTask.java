/*
 * Runnable that prints the history of the first selected object as a PDF into the dialog's stream
 * and signals the outcome through the dialog's shared flags.
 */
package com.zalvevio.plugins.exportplugins;

import com.zalvevio.api.clc.print.fo.HistoryPrinter;
import com.zalvevio.plugins.actions.export.ExportErrorReporter;

import java.io.File;
import java.io.IOException;

class HistPdfExportTask implements Runnable {
    final HistPdfExportDialog dialog;
    private static final String fileKey;

    // decodes the masked text constant
    static {
        char[] chars = "".toCharArray();
        int pos = 0;
        if (chars.length > 0) do {
            int mask;
            switch (pos % 5) {
                case 0:
                    mask = 78;
                    break;
                case 1:
                    mask = 14;
                    break;
                case 2:
                    mask = 113;
                    break;
                case 3:
                    mask = 16;
                    break;
                default:
                    mask = 48;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
            pos++;
        } while (pos < chars.length);
        fileKey = new String(chars).intern();
    }
    
    HistPdfExportTask(final HistPdfExportDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public void run() {
        // Only objects[0] is printed, so any further objects in the array are ignored, and an
        // empty array throws an index exception here.
        HistoryPrinter printer = dialog.plugin.createHistoryPrinter(dialog.objects[0]);
        try {
            printer.toPdf(dialog.stream, dialog.textObservable, dialog.progressMeasurer);
            // result is set before finished, so once finished reads true a success is already
            // visible.
            dialog.result.set(true);
            dialog.finished.set(true);
        } catch (IOException ex1) {
            // On failure only finished is set and result keeps its value; the error is reported
            // against the File stored in properties under fileKey.
            dialog.finished.set(true);
            ExportErrorReporter.reportError((File)dialog.properties.get(fileKey), ex1);
        }
    }
}
