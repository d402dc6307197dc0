package com.zalvevio.data.bioinformatics.mlst;

import com.zalvevio.api.free.datatypes.report.ReportElement;

import java.io.Serializable;
import java.util.List;

/**
 * An older persisted form of an MLST report; MlstReport reads its elements.
 */
public class DefaultReportValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This field is named reportElements, not elements as in AbstractReportValue; the stream
     * matches fields by name.
     */
    public List<ReportElement> reportElements;
}
