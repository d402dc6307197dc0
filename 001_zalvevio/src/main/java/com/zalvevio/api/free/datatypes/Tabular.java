package com.zalvevio.api.free.datatypes;

/**
 * An object that can be shown and exported as a table.
 */
public interface Tabular {

    /**
     * The table of this object.
     */
    public ClcTableModel getTableModel();

}
