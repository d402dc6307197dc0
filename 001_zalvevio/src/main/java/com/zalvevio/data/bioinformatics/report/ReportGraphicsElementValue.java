package com.zalvevio.data.bioinformatics.report;

import java.io.Serializable;

/**
 * The persisted form of a ReportGraphicsElement.
 */
public class ReportGraphicsElementValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The font is kept by name only, while the string, link and text element values each hold a
     * Font.
     */
    public String fontName;
    public Object originLink;
}
