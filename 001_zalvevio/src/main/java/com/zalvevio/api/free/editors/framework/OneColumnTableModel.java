/*
 * Presents a collection as a read-only single-column table, with the given title as the header and
 * the elements as rows sorted without regard to case.
 */
package com.zalvevio.api.free.editors.framework;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class OneColumnTableModel extends RepaintableTableModel {
    private static final long serialVersionUID = 9111346738250587340L;

    private List groups;

    private String columnTitle;

    /**
     * The input is copied before sorting, so the caller's collection is not changed. The elements
     * must be Strings for CASE_INSENSITIVE_ORDER; for example, b, A, c becomes A, b, c.
     */
    public OneColumnTableModel(Collection groups, String columnTitle) {
        this.groups = new ArrayList<Object>(groups);
        Collections.sort(this.groups, String.CASE_INSENSITIVE_ORDER);
        this.columnTitle = columnTitle;

    }

    public String getColumnName(int index) {
        return this.columnTitle;
    }

    public int getColumnCount() {
        return 1;
    }

    public int getRowCount() {
        return groups.size();
    }

    /**
     * The column index is ignored because the table has only one column; rowIndex must be below
     * getRowCount, or the list throws.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        return groups.get(rowIndex);
    }
}
