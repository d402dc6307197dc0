package com.zalvevio.api.free.datatypes;

import java.util.List;

/**
 * An object that can be shown and exported as several tables.
 */
public interface MultiTabular {

    /**
     * The tables of this object.
     */
    public List<ClcTableModel> getTableModels();

}
