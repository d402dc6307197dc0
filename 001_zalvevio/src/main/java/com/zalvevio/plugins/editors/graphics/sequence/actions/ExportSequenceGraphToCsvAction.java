/*
 * Writes the values of a sequence graph to a CSV file, one row per position. configure must supply
 * the indexer and the plot info provider first. execute then asks for a target file in a save
 * dialog, reads every position through getValue, and passes the values to writeCsv. writeCsv
 * writes them through a UTF-8 writer that execute closes in a finally block.
 */
package com.zalvevio.plugins.editors.graphics.sequence.actions;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.SequencePlotInfoProvider;
import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.gui.icon.ClcIcon;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import javax.swing.JFileChooser;

/**
 * Exports the values of a sequence graph (one per residue) to a comma separated file.
 */
public class ExportSequenceGraphToCsvAction extends DefaultClcAction {

    private static final long serialVersionUID = 2711035528413694560L;

    protected BasicIndexer indexer;
    protected SequencePlotInfoProvider infoProvider;

    public void configure(BasicIndexer indexer, SequencePlotInfoProvider infoProvider) {
        this.indexer = indexer;
        this.infoProvider = infoProvider;
    }

    protected void execute(ActionEvent event) throws IOException {
        // If configure has not been called, both fields are null and the action does nothing, not
        // even open the dialog.
        if (indexer == null || infoProvider == null) {
            return;
        }
        JFileChooser chooser = new JFileChooser();
        chooser.setSelectedFile(new File(infoProvider.getName() + ".csv"));
        // The dialog uses the main frame as its parent when a manager exists. Cancelling or
        // closing the dialog writes nothing.
        if (chooser.showSaveDialog(getManager() == null ? null : getManager().getMainFrame()) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        // All values are read before the file is opened, so an exception from getValue neither
        // creates nor truncates the file.
        float[] values = new float[indexer.getLength()];
        for (int position = 0; position < values.length; position++) {
            values[position] = infoProvider.getValue(indexer, position, 1);
        }
        Writer writer = new OutputStreamWriter(new FileOutputStream(chooser.getSelectedFile()), StandardCharsets.UTF_8);
        try {
            writeCsv(writer, infoProvider.getName(), values);
        } finally {
            writer.close();
        }
    }

    /**
     * Writes a header line (a blank first column name and the graph name), then one line per residue: its
     * position counted from 1 and its value; a position without a value (NaN) gets an empty field.
     */
    static void writeCsv(Writer writer, String name, float[] values) throws IOException {
        // For example, the name a,b with the values 1.5 and NaN gives the lines ,"a,b" then 1,1.5
        // then 2, with an empty field.
        writer.write("," + quote(name) + "\n");
        for (int i = 0; i < values.length; i++) {
            writer.write(Integer.toString(i + 1));
            writer.write(',');
            if (!Float.isNaN(values[i])) {
                writer.write(Float.toString(values[i]));
            }
            writer.write('\n');
        }
    }

    private static String quote(String text) {
        // Text that contains a comma or a double quote is wrapped in quotes, and each inner quote
        // is doubled, so say "hi" becomes "say ""hi""". Any other text is written as it is.
        if (text.indexOf(',') < 0 && text.indexOf('"') < 0) {
            return text;
        }
        return '"' + text.replace("\"", "\"\"") + '"';
    }

    public double getVersion() {
        return 1;
    }

    public String getClassKey() {
        return "export_sequence_graph_to_csv_action";
    }

    public String getName() {
        return "";
    }

    public ClcIcon createIcon() {
        return null;
    }
}
