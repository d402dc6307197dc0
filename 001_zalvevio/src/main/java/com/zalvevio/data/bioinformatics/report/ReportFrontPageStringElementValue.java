/*
 * Has the same four fields as ReportStringElementValue: a java.awt.Font, a visibility flag, an
 * origin link stored as Object, and the text content.
 */
package com.zalvevio.data.bioinformatics.report;

import java.awt.Font;
import java.io.Serializable;

/**
 * The persisted form of a ReportFrontPageStringElement.
 */
public class ReportFrontPageStringElementValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public Font font;
    public boolean onScreenVisibility;
    public Object originLink;
    public String content;
}
