/*
 * Like the string element forms, except that the origin link is typed as ClcObject and a URL
 * string is added.
 */
package com.zalvevio.data.bioinformatics.report;

import com.zalvevio.api.free.datatypes.ClcObject;

import java.awt.Font;
import java.io.Serializable;

/**
 * The persisted form of a ReportLinkElement.
 */
public class ReportLinkElementValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public Font font;
    public boolean onScreenVisibility;
    public ClcObject originLink;
    public String content;
    public String URL;
}
