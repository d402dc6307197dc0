package com.zalvevio.api.clc.algorithms.report;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.report.Report;
import com.zalvevio.api.free.datatypes.report.ReportElement;

import java.util.List;

/**
 * Calculates a report, reporting progress to the given activity.
 */
public interface ReportCalculator {

	/**
	 * @return the complete report
	 */
	Report createReport(Activity activity) throws InterruptedException;

	/**
	 * @return the elements of the report, for a caller that puts them into a
	 *         report of its own
	 */
	List<ReportElement> createReportElements(Activity activity) throws InterruptedException;
}
