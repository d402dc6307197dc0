/*
 * Holds a composite report element's caption, its nested child elements, a font name and a
 * visibility flag.
 */
package com.zalvevio.data.bioinformatics.report;

import com.zalvevio.api.free.datatypes.report.ReportElement;

import java.io.Serializable;
import java.util.List;

/**
 * The persisted form of a ReportCompositeElement.
 */
public class ReportCompositeElementValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public String caption;
    public List<ReportElement> reportElements;
    public String fontName;
    /**
     * This is a boxed Boolean, so unlike the primitive flags of the other element forms it can be
     * null.
     */
    public Boolean onScreenVisibility;
}
