/*
 * Fills a read-only table with one row per history entry, in the order getEntries returns them; an
 * object without history shows an empty table. Dates use the default locale's date and time
 * format, and a missing date shows as an empty cell.
 */
package com.zalvevio.framework.components;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.History;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.awt.BorderLayout;
import java.text.DateFormat;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * A window listing the history of an object: when, by whom, what was done and with
 * which parameters, newest last.
 */
public class HistoryFrame extends JFrame {

    private static final long serialVersionUID = 1L;

    public HistoryFrame(ClcObject object) {
        super("" + object.getName());
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Four columns with blank headers and no rows to begin with.
        DefaultTableModel model = new DefaultTableModel(new Object[] {"", "", "", ""}, 0) {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean isCellEditable(int row, int column) {
                // Every cell is read-only, whatever the row or column.
                return false;
            }
        };
        History history = object.getHistory();
        if (history != null) {
            // One formatter serves every row.
            DateFormat format = DateFormat.getDateTimeInstance();
            List<HistoryEntry> entries = history.getEntries();
            for (HistoryEntry entry : entries) {
                model.addRow(new Object[] {
                        entry.getDate() == null ? "" : format.format(entry.getDate()),
                        entry.getUserName(),
                        entry.getDescription(),
                        entry.getSimpleParameterString()});
            }
        }
        JTable table = new JTable(model);
        // Clicking a header sorts by that column; the model reports Object for every column, so
        // cells are compared as text, dates included.
        table.setAutoCreateRowSorter(true);
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
    }
}
