package com.zalvevio.api.free.datatypes;

/**
 * A table model that also tells the type and meaning of its columns.
 */
public interface TypedClcTableModel extends ClcTableModel {

    /**
     * The class of the values in column {@code columnIndex}.
     */
    public Class<?> getColumnClass(int columnIndex);

    /**
     * A description of column {@code columnIndex} for tool tips.
     */
    public String getColumnDescription(int columnIndex);

    /**
     * True if column {@code columnIndex} holds secondary data, which is hidden by default.
     */
    public boolean containsSecondaryData(int columnIndex);

}
