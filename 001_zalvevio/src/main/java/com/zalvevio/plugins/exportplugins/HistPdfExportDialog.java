/*
 * Print-settings dialog for exporting an object's history to PDF, which carries everything the
 * export needs into HistPdfExportTask. Confirming starts that task under a busy dialog that can be
 * cancelled. Cancelling closes the output stream, deletes the target file when one is given and
 * sets result. The result and finished flags are AtomicBooleans shared with the code that created
 * the dialog, so that code can see the outcome.
 */
package com.zalvevio.plugins.exportplugins;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.clc.print.PrintDialog;
import com.zalvevio.api.clc.print.PrintSetting;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.dialog.BusyDialog;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Frame;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

class HistPdfExportDialog extends PrintDialog {
    private static final long serialVersionUID = 3037885959892380845L;
    /**
     * Supplies the name shown in the busy message and the HistoryPrinter that the task uses.
     */
    final HistPdfExportPlugin plugin;
    final TextObservable textObservable;
    final Activity progressMeasurer;
    final ClcObject[] objects;
    /**
     * Closed here on cancel; on confirm the task writes the PDF into it.
     */
    final BufferedOutputStream stream;
    /**
     * Set to true on a successful export and also on cancel.
     */
    final AtomicBoolean result;
    /**
     * Set by the task when it ends, whether or not the export succeeded; cancel leaves it
     * untouched.
     */
    final AtomicBoolean finished;
    final Map properties;
    private static final String[] strings;

    // decodes the masked text constants
    static {
        String[] encoded = { "", "" };
        String[] s = new String[2];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            if (chars.length > 0) do {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 38;
                        break;
                    case 1:
                        mask = 106;
                        break;
                    case 2:
                        mask = 18;
                        break;
                    case 3:
                        mask = 47;
                        break;
                    default:
                        mask = 113;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
                pos++;
            } while (pos < chars.length);
            s[n] = new String(chars).intern();
        }
        strings = s;
    }
    
    HistPdfExportDialog(HistPdfExportPlugin plugin, Frame parent, PrintSetting[] printSettings, WorkbenchManager wbManager, String exportTitleText, String okText, int orientation, TextObservable textObservable, Activity progressMeasurer, ClcObject[] objects, BufferedOutputStream stream, AtomicBoolean result, AtomicBoolean finished, Map properties) {
        super(parent, printSettings, wbManager, exportTitleText, okText, orientation);
        this.plugin = plugin;
        this.textObservable = textObservable;
        this.progressMeasurer = progressMeasurer;
        this.objects = objects;
        this.stream = stream;
        this.result = result;
        this.finished = finished;
        this.properties = properties;
    }
    
    @Override
    protected void confirmPressed() {
        // The inherited confirm handling runs first. Then a busy dialog, titled with the first
        // message plus the plugin name, runs HistPdfExportTask with a cancel option.
        super.confirmPressed();
        BusyDialog.showBusyMessageWithLabelAndCancelOption(strings[0] + plugin.getName(), WorkbenchManager.getSharedInstance().getMainFrame(), textObservable, progressMeasurer, true, new HistPdfExportTask(this));
    }
    
    @Override
    protected void cancelPressed() {
        super.cancelPressed();
        try {
            // A failure to close is ignored, so the target file is still deleted and result is
            // still set.
            stream.close();
        } catch (IOException ex1) {}
        if (properties.containsKey(ZipExportPlugin.TARGET_FILE)) {
            ((File)properties.get(ZipExportPlugin.TARGET_FILE)).delete();
        }
        result.set(true);
    }
}
