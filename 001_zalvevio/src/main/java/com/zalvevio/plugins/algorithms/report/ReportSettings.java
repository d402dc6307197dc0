package com.zalvevio.plugins.algorithms.report;

/**
 * Limits of the statistics reports.
 */
public final class ReportSettings {

    /** The distribution plot is drawn only for reports on at most this many sequences. */
    public static final int maxPlotSequences = 1000;

    /**
     * Holds constants only and is never instantiated.
     */
    private ReportSettings() {
    }
}
