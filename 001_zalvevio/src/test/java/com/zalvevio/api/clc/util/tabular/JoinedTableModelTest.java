/*
 * Joins a one-cell table whose value is null into a joined table model and checks that the joined
 * model also reports null for that cell.
 */
package com.zalvevio.api.clc.util.tabular;

import static org.junit.Assert.assertNull;

import com.zalvevio.api.free.editors.framework.RepaintableTableModel;

import org.junit.Test;

public class JoinedTableModelTest {

    @Test
    public void anEmptyCellIsShownEmpty() {
        JoinedTableModel joined = new JoinedTableModel();
        joined.join("t", new RepaintableTableModel() {
            public int getRowCount() { return 1; }
            public int getColumnCount() { return 1; }
            public Class<?> getColumnClass(int column) { return Integer.class; }
            public Object getValueAt(int row, int column) { return null; }
        });
        // Reads column 1 of the joined model and expects the null cell value to come through
        // unchanged.
        assertNull(joined.getValueAt(0, 1));
    }
}
