package com.zalvevio.data.bioinformatics.report;

import java.io.Serializable;

/**
 * The persisted form of a ClcDynamicTableModel or ClcReportTableModel.
 */
public class CLCTableModelValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public String[] columnNames;
    /**
     * Rows may differ in length from columnNames; nothing here ties them together.
     */
    public String[][] table;
}
