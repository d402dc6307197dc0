/*
 * Holds a text element's AWT font, its on-screen visibility flag, an origin link stored as Object,
 * and the text content.
 */
package com.zalvevio.data.bioinformatics.report;

import java.awt.Font;
import java.io.Serializable;

/**
 * The persisted form of a ReportStringElement.
 */
public class ReportStringElementValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public Font font;
    public boolean onScreenVisibility;
    public Object originLink;
    public String content;
}
