/*
 * Splits a five-column table with empty column names into sub tables of at most three columns
 * each, with the row name column repeated.
 */
package com.zalvevio.api.clc.print;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.clc.datatypes.report.ClcReportTableModel;

import javax.swing.table.TableModel;

import org.junit.Test;

/**
 * A wide table is split into sub tables that repeat its row name column.
 */
public class TablePrintFormatterTest {

	@Test
	public void aTableWithoutColumnNamesIsSplit() {
		TableModel table = new ClcReportTableModel(new String[] { "", "", "", "", "" },
				new String[][] { { "row", "a", "b", "c", "d" } });
		// With the first column repeated and 3 columns per part, the columns row, a, b, c, d
		// become row, a, b and row, c, d.
		TableModel[] parts = TablePrintFormatter.split(table, true, 3);
		assertEquals(2, parts.length);
		assertEquals("b", parts[0].getValueAt(0, 2));
		assertEquals("row", parts[1].getValueAt(0, 0));
		assertEquals("d", parts[1].getValueAt(0, 2));
		// Empty column names stay empty in the sub tables.
		assertEquals("", parts[1].getColumnName(2));
	}
}
