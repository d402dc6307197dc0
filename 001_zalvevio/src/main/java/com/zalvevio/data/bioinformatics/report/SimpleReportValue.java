package com.zalvevio.data.bioinformatics.report;

/**
 * The persisted form of a SimpleReport.
 */
public class SimpleReportValue extends AbstractReportValue {

    private static final long serialVersionUID = 1L;

    /**
     * A renamed or retyped helpId no longer matches streams already written.
     */
    public String helpId;
}
