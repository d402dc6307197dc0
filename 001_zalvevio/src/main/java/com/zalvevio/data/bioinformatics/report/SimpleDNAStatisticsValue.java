package com.zalvevio.data.bioinformatics.report;

import com.zalvevio.api.free.datatypes.report.ReportElement;

import java.io.Serializable;
import java.util.List;

/**
 * An older persisted form of a statistics report; SimpleReport reads its elements.
 */
public class SimpleDNAStatisticsValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Same shape as the other statistics values, but a distinct class; a stream is read only into
     * the class it names.
     */
    public List<ReportElement> reportElements;
}
