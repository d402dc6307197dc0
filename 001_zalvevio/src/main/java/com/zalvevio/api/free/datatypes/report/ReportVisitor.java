package com.zalvevio.api.free.datatypes.report;

/**
 * The ReportVisitor is an implementation of the visitor design pattern based
 * on a modified DOM representation of the document to be written to the
 * screen.
 *
 * @see Report
 * @see ReportElement
 */
public interface ReportVisitor {

  /**
   * Visit method for reports.
   *
   * @param r the report that will be visited
   */
  void visit(Report r);

  /**
   * Visit method for ReportElements.
   *
   * @param re the ReportElement that will be visited
   */
  void visit(ReportElement re);

}
