/*
 * Holds a table element's caption, an origin link and a table both stored as Object, and whether
 * the leftmost column is fixed.
 */
package com.zalvevio.data.bioinformatics.report;

import java.io.Serializable;

/**
 * The persisted form of a ReportTableElement.
 */
public class ReportTableElementValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public String caption;
    public Object originLink;
    public Object table;
    public boolean fixedLeftCol;
}
