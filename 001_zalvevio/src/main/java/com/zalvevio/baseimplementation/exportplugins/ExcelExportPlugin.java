/*
 * Writes exportable objects into one spreadsheet workbook. doExport gets the format from the
 * subclass's createWorkbook, then takes each object accepted by isExportableObject and gets its
 * table from getTableModel. For each, it adds a sheet named through sheetName, a bold header row
 * and cells filled by setCell, and at the end writes the whole workbook to the stream. Report
 * tables are first wrapped in NumberParsingTableModel with the default locale's NumberFormat. Row,
 * column and text sizes are clipped to the workbook's SpreadsheetVersion, so the same code serves
 * both the XLS and the XLSX subclass. One sheetNames set is shared by all sheets of an export, so
 * names stay unique regardless of case.
 */
package com.zalvevio.baseimplementation.exportplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.clc.datatypes.report.ClcReportTableModel;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcTableModel;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.WorkbookUtil;

/**
 * Exports tables as an Excel workbook: one sheet per object, a bold header row
 * with the column names, numbers as numeric cells. Subclasses say which objects
 * are tables and give their table models; the nested classes give the file format.
 */
public abstract class ExcelExportPlugin extends ExportPlugin {

    public static int flags;
    public static int guardFlag;

    /**
     * @return whether objects of the class can be exported
     */
    protected abstract boolean isExportableClass(Class<?> clazz);

    /**
     * @return whether the object can be exported
     */
    protected abstract boolean isExportableObject(ClcObject object);

    /**
     * @return the table of the object
     */
    protected abstract ClcTableModel getTableModel(ClcObject object);

    /** A new empty workbook of the format */
    protected abstract Workbook createWorkbook();

    @Override
    public boolean canExport(Class<?>[] classes) {
        // A null or empty class array is refused; otherwise every class must pass
        // isExportableClass.
        if (classes == null || classes.length == 0) return false;
        for (Class<?> clazz : classes) {
            if (!isExportableClass(clazz)) return false;
        }
        return true;
    }

    @Override
    public boolean doExport(ClcObject[] objects, BufferedOutputStream stream, Map<String, Object> settings, Activity activity)
            throws IOException, PersistenceException, InterruptedException {
        Workbook workbook = createWorkbook();
        // These are the format's size limits, e.g. 65536 rows and 256 columns for HSSF against
        // 1048576 rows and 16384 columns for XSSF.
        SpreadsheetVersion limits = workbook.getSpreadsheetVersion();
        // One header style and font are created per workbook and shared by every header cell,
        // instead of adding a new style for each cell.
        CellStyle headerStyle = workbook.createCellStyle();
        Font bold = workbook.createFont();
        bold.setBold(true);
        headerStyle.setFont(bold);
        Set<String> sheetNames = new HashSet<String>();
        for (ClcObject object : objects) {
            // Cancellation is checked once per object, before its sheet is built. A stop throws
            // InterruptedException, and nothing is written to the stream.
            if (activity != null && activity.shouldStop()) throw new InterruptedException();
            // Rejected objects get no sheet, so a run where every object is rejected writes a
            // workbook without sheets.
            if (!isExportableObject(object)) continue;
            ClcTableModel table = getTableModel(object);
            if (table instanceof ClcReportTableModel) {
                table = new NumberParsingTableModel(this, (ClcReportTableModel) table, NumberFormat.getInstance());
            }
            Sheet sheet = workbook.createSheet(sheetName(object.getName(), sheetNames));
            int columns = Math.min(table.getColumnCount(), limits.getMaxColumns());
            // Row 0 is kept for the header, so at most getMaxRows() - 1 data rows fit. With 65536
            // rows that leaves 65535, and any further table rows are not written.
            int rows = Math.min(table.getRowCount(), limits.getMaxRows() - 1);
            Row header = sheet.createRow(0);
            for (int c = 0; c < columns; c++) {
                Cell cell = header.createCell(c);
                cell.setCellValue(table.getColumnName(c));
                cell.setCellStyle(headerStyle);
            }
            for (int r = 0; r < rows; r++) {
                // Data rows start at sheet row 1, just below the header.
                Row row = sheet.createRow(r + 1);
                for (int c = 0; c < columns; c++) {
                    setCell(row.createCell(c), table.getValueAt(r, c), limits);
                }
            }
        }
        workbook.write(stream);
        stream.flush();
        return true;
    }

    /**
     * A null leaves the cell blank. Finite numbers become numeric cells, while NaN and infinities
     * fall through and are written as text, e.g. "NaN". Booleans become boolean cells. Anything
     * else becomes String.valueOf, cut to the format's maximum text length.
     */
    private static void setCell(Cell cell, Object value, SpreadsheetVersion limits) {
        if (value == null) return;
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (!Double.isNaN(d) && !Double.isInfinite(d)) {
                cell.setCellValue(d);
                return;
            }
        }
        if (value instanceof Boolean) {
            cell.setCellValue(((Boolean) value).booleanValue());
            return;
        }
        String text = String.valueOf(value);
        if (text.length() > limits.getMaxTextLength()) text = text.substring(0, limits.getMaxTextLength());
        cell.setCellValue(text);
    }

    /** A valid sheet name from the object name, unique in the workbook */
    static String sheetName(String name, Set<String> used) {
        // A null or blank name falls back to the count of names already used plus one, e.g. "3"
        // after two sheets. Other names go through WorkbookUtil.createSafeSheetName, which
        // replaces characters sheet names may not hold and cuts the name to 31 characters.
        String base = name == null || name.trim().length() == 0 ? String.valueOf(used.size() + 1) : WorkbookUtil.createSafeSheetName(name.trim());
        String candidate = base;
        // Names are compared lower-cased, so "Data" and "data" clash. A taken name tries " (2)", "
        // (3)" and so on, and the base is shortened to keep the result within 31 characters: a
        // 31-character base with " (2)" keeps its first 27 characters.
        for (int i = 2; used.contains(candidate.toLowerCase()); i++) {
            String suffix = " (" + i + ")";
            candidate = (base.length() + suffix.length() > 31 ? base.substring(0, 31 - suffix.length()) : base) + suffix;
        }
        // The lower-cased form is recorded so later sheets of the same export avoid it.
        used.add(candidate.toLowerCase());
        return candidate;
    }

    @Override
    public double getVersion() {
        return 1.0;
    }

    /**
     * Exports as an Excel 97-2003 workbook (.xls).
     */
    public abstract static class ExcelXlsExportPlugin extends ExcelExportPlugin {

        @Override
        protected Workbook createWorkbook() {
            // HSSFWorkbook writes the binary .xls format, whose smaller SpreadsheetVersion limits
            // doExport then applies.
            return new HSSFWorkbook();
        }

        @Override
        protected ClcFileFilter createFileFilter() {
            return new ClcFileFilter(new String[] {"xls"}, "");
        }

        @Override
        public String getName() {
            return "";
        }

        @Override
        public String getClassKey() {
            return "excel_xls_export";
        }
    }
}
