package com.zalvevio.data.bioinformatics.mlst;

import com.zalvevio.data.bioinformatics.report.AbstractReportValue;

/**
 * The persisted form of a MlstReport.
 */
public class MlstReportValue extends AbstractReportValue {

    /**
     * Adds no fields; all its state is the inherited elements list.
     */
    private static final long serialVersionUID = 1L;
}
