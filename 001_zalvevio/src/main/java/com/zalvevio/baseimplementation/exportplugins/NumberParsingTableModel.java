/*
 * Wraps a report table as a ClcTableModel for ExcelExportPlugin. Column names and counts pass
 * straight through to the report table, and each cell is turned into a number whenever its text
 * parses as one.
 */
package com.zalvevio.baseimplementation.exportplugins;

import com.zalvevio.api.clc.datatypes.report.ClcReportTableModel;
import com.zalvevio.api.free.datatypes.ClcTableModel;

import java.text.NumberFormat;
import java.text.ParseException;

class NumberParsingTableModel implements ClcTableModel {

    NumberParsingTableModel(ExcelExportPlugin plugin, ClcReportTableModel reportTable, NumberFormat format) {
        this.plugin = plugin;
        this.table = reportTable;
        this.format = format;
    }

    final ClcReportTableModel table;
    final NumberFormat format;
    final ExcelExportPlugin plugin;

    public String getColumnName(int i) {
        return table.getColumnName(i);
    }

    public int getColumnCount() {
        return table.getColumnCount();
    }

    public int getRowCount() {
        return table.getRowCount();
    }

    public Object getValueAt(int row, int col) {
        // String.valueOf turns a null cell into the text "null", which fails to parse and is
        // returned unchanged.
        String val = String.valueOf(table.getValueAt(row, col));
        try {
            // NumberFormat.parse fails on leading spaces, hence the trim. It reads only a leading
            // number, so "12 kb" yields 12 and the rest is dropped.
            return format.parse(val.trim());
        } catch (ParseException e) {
            return val;
        }
    }

    public String getHeaderText() {
        return null; // we lose this one..
    }

}
