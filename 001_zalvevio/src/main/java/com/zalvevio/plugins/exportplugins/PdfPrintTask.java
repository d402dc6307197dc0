/*
 * Writes the first object held by the dialog as a PDF to the dialog's stream through
 * ReportPrinter.toPdf. Progress goes to the dialog's text updater and measurer, and the outcome
 * goes to the shared result and finished flags that PdfExportPlugin.doExport polls.
 */
package com.zalvevio.plugins.exportplugins;

import com.zalvevio.api.clc.print.fo.ReportPrinter;
import com.zalvevio.api.free.datatypes.report.Report;
import com.zalvevio.plugins.actions.export.ExportErrorReporter;

import java.io.File;
import java.io.IOException;

class PdfPrintTask implements Runnable
{
    final PdfPrintDialog dialog;
    private static final String fileKey;
    
    PdfPrintTask(final PdfPrintDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void run() {
        try {
            // The cast relies on doExport having opened the dialog only for a single Report.
            new ReportPrinter((Report)this.dialog.objects[0]).toPdf(this.dialog.stream, this.dialog.textUpdater, this.dialog.progressMeasurer);
            // result is set before finished, so a poller that sees finished also sees result as
            // true after a success.
            this.dialog.result.set(true);
            this.dialog.finished.set(true);
        }
        catch (IOException ex) {
            // On an IOException, only finished is set, so doExport returns false, and the error is
            // reported with the File stored under fileKey.
            this.dialog.finished.set(true);
            ExportErrorReporter.report((File)this.dialog.properties.get(PdfPrintTask.fileKey), ex);
        }
    }
    
    static {
        // fileKey is built with the same five-position XOR scheme as the other string constants.
        final char[] charArray = "".toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 53;
                    break;
                case 1:
                    mask = 99;
                    break;
                case 2:
                    mask = 121;
                    break;
                case 3:
                    mask = 31;
                    break;
                default:
                    mask = 71;
                    break;
            }
            charArray[i] ^= mask;
        }
        fileKey = new String(charArray).intern();
    }
}
