package com.zalvevio.data.bioinformatics.goanno;

import java.io.Serializable;

/**
 * The persisted form of a GoAnnoTableModel.
 */
public class GoAnnoTableModelValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public Object goCategories;
    /**
     * The array is written whole, with its length and any null entries.
     */
    public String[] colNames;
}
