package com.zalvevio.api.free.datatypes.report;

/**
 * The ReportSource interfaces makes it possible to enable an object to
 * output a report. The structure of the report is defined by the
 * ReportElements returned by getReport.
 *
 * @see ReportElement#setFontName
 */
public interface ReportSource {

  /**
   * Get report.
   *
   * @return the Report of the object implementing ReportSource
   */
  Report getReport();
}
