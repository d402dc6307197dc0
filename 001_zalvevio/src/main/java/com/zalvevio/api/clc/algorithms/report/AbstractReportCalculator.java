/*
 * Template for report calculators: each public entry point first registers the given Activity as
 * the progress measurer, then delegates to the abstract hooks that subclasses implement.
 */
package com.zalvevio.api.clc.algorithms.report;

import com.zalvevio.api.base.process.AbstractProgressMeasurable;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.report.Report;
import com.zalvevio.api.free.datatypes.report.ReportElement;

import java.util.List;

public abstract class AbstractReportCalculator extends AbstractProgressMeasurable implements ReportCalculator {

	public static int loopGuard = 0;

	@Override
	public final Report createReport(Activity headless) throws InterruptedException {
		// The measurer is set before the elements are built, so progress reported during that work
		// goes to this activity.
		setProgressMeasurer(headless);
		return createReport(createReportElements());
	}

	protected abstract Report createReport(List<ReportElement> reportElements) throws InterruptedException;

	protected abstract List<ReportElement> createReportElements() throws InterruptedException;

	@Override
	public final List<ReportElement> createReportElements(Activity headless) throws InterruptedException {
		setProgressMeasurer(headless);
		return createReportElements();
	}

}
