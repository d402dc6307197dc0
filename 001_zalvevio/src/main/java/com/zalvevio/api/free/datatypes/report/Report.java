package com.zalvevio.api.free.datatypes.report;

import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.Collection;
import java.util.List;

/**
 * The Report interface provides the means to access and update the collection
 * of ReportElements of the report. A Report also holds the necessary
 * information for finding help associated with the report.
 */
public interface Report extends ClcObject {

  /**
   * Get list of ReportElements in this Report.
   *
   * @return List containing the ReportElements in a specific order, defined
   * by the order in which they have been added.
   */
  List<ReportElement> getReportElements();

  /**
   * Accept method for enabling visitors.
   *
   * @param v the ReportVisitor that will visit this report
   */
  void accept(ReportVisitor v);

  /**
   * Clear list of ReportElements.
   */
  void clearReportElements();

  /**
   * Add ReportElement to this Report.
   *
   * @param e the ReportElement to be added
   */
  void addReportElement(ReportElement e);

  /**
   * Add ReportElements to this Report.
   *
   * @param e the Collection of ReportElements to add
   */
  void addReportElements(Collection<ReportElement> e);

  /**
   * Add ReportElement at position p to this Report.
   *
   * @param p the position of which to insert the ReportElement at
   * @param e the ReportElement to be added
   */
  void addReportElement(int p, ReportElement e);

  /**
   * Add ReportElements at position p to this Report.
   *
   * @param p the position of which to insert the ReportElements at
   * @param e the ReportElements to be added
   */
  void addReportElements(int p, Collection<ReportElement> e);

  /**
   * Return the name of the help set to be used for this Report.
   *
   * @return the helpSetName
   */
  String getHelpSetName();

  /**
   * Return the name of the help id to be used for this Report.
   *
   * @return the helpSetId
   */
  String getHelpSetId();
}
