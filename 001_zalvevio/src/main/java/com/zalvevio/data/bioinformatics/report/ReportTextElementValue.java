/*
 * Holds a text element's AWT font, an origin link stored as Object, its content and an ID string,
 * and has no visibility flag.
 */
package com.zalvevio.data.bioinformatics.report;

import java.awt.Font;
import java.io.Serializable;

/**
 * The persisted form of a ReportTextElement.
 */
public class ReportTextElementValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public Font font;
    public Object originLink;
    public String content;
    public String ID;
}
