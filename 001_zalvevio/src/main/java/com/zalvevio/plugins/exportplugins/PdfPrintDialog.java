/*
 * Carries everything the PDF task needs across the print dialog. The constructor passes the first
 * six arguments to PrintDialog and keeps the rest in package-visible fields. When the user
 * confirms, confirmPressed starts a PdfPrintTask under a busy message with a cancel option. The
 * task reads these fields directly, and they are the same objects that PdfExportPlugin.doExport
 * polls.
 */
package com.zalvevio.plugins.exportplugins;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.print.PrintDialog;
import com.zalvevio.api.clc.print.PrintSetting;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.dialog.BusyDialog;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Frame;
import java.io.BufferedOutputStream;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

class PdfPrintDialog extends PrintDialog
{
    private static final long serialVersionUID = -1438340619737704131L;
    /**
     * These fields are package-visible so that PdfPrintTask can read and set them, and doExport
     * observes the changes through the shared instances.
     */
    final PdfExportPlugin plugin;
    final TextObservable textUpdater;
    final Activity progressMeasurer;
    final ClcObject[] objects;
    final BufferedOutputStream stream;
    final AtomicBoolean result;
    final AtomicBoolean finished;
    final Map properties;
    private static final String title;
    
    PdfPrintDialog(final PdfExportPlugin plugin, final Frame frame, final PrintSetting[] array, final WorkbenchManager workbenchManager, final String s, final String s2, final int n, final TextObservable textUpdater, final Activity progressMeasurer, final ClcObject[] objects, final BufferedOutputStream stream, final AtomicBoolean result, final AtomicBoolean finished, final Map properties) {
        super(frame, array, workbenchManager, s, s2, n);
        int flag = HistPdfExportPlugin.flag;
        this.plugin = plugin;
        this.textUpdater = textUpdater;
        this.progressMeasurer = progressMeasurer;
        this.objects = objects;
        this.stream = stream;
        this.result = result;
        this.finished = finished;
        this.properties = properties;
        // When AbstractDrawingNode.flag is nonzero, the global HistPdfExportPlugin.flag is
        // incremented by one, which changes the value that canExport and doExport branch on in
        // later calls.
        if (AbstractDrawingNode.flag != 0) {
            flag++;
            HistPdfExportPlugin.flag = flag;
        }
    }
    
    @Override
    protected void confirmPressed() {
        // The base confirm handling runs before the task is started.
        super.confirmPressed();
        // The busy title is the static title followed by the plugin name, and the task gets this
        // dialog so it can reach the stream, flags and properties.
        BusyDialog.showBusyMessageWithLabelAndCancelOption(PdfPrintDialog.title + this.plugin.getName(), WorkbenchManager.getSharedInstance().getMainFrame(), this.textUpdater, this.progressMeasurer, true, new PdfPrintTask(this));
    }
    
    static {
        // The title is built by XORing each character with a key that repeats every five
        // positions, as in PdfExportPlugin.
        final char[] charArray = "".toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 124;
                    break;
                case 1:
                    mask = 7;
                    break;
                case 2:
                    mask = 121;
                    break;
                case 3:
                    mask = 105;
                    break;
                default:
                    mask = 90;
                    break;
            }
            charArray[i] ^= mask;
        }
        title = new String(charArray).intern();
    }
}
