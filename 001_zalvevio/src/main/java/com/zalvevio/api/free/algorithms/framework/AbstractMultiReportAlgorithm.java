/*
 * Base for algorithms that build one report per input object by running each included element
 * algorithm on that object and adding its report element. The element list and an included-flag
 * array of the same size are fixed at construction. calculate walks the inputs in order and, for
 * each, the included elements in list order, reusing the same element objects for every input.
 * Outputs are the reports in input order, followed by the log when one was made; cleanup drops
 * inputs, outputs and log.
 */
package com.zalvevio.api.free.algorithms.framework;

import com.zalvevio.api.base.algorithm.Edt;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.batch.BatchLogTable;
import com.zalvevio.api.free.datatypes.report.Report;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An algorithm that makes one report for each input object from the report elements of a number of
 * element algorithms; the user chooses which elements are included. With a log, each report gets an entry
 * in the log.
 */
public abstract class AbstractMultiReportAlgorithm extends AbstractAlgorithm
		implements CreateObjectsAlgorithm, InputObjectsAlgorithm, GuiAlgorithm, MakeLogAlgorithm {

	protected final WorkbenchManager manager;
	protected final String reportName;
	private final List<ReportElementAlgorithm> elements;
	/**
	 * Indexed like elements: included[i] decides whether elements.get(i) runs in calculate.
	 */
	private final boolean[] included;
	private boolean makeLog;
	protected BatchLogTable log;
	private ClcObject[] inputObjects = new ClcObject[0];
	private final List<ClcObject> outputObjects = new ArrayList<ClcObject>();

	protected AbstractMultiReportAlgorithm(WorkbenchManager manager, String reportName,
			List<? extends ReportElementAlgorithm> elements) {
		this.manager = manager;
		this.reportName = reportName;
		// The caller's list is copied, so later changes to it cannot change the elements or break
		// the match with included.
		this.elements = new ArrayList<ReportElementAlgorithm>(elements);
		this.included = new boolean[elements.size()];
		// This second call, made after elements and included exist, is what starts every element
		// as included.
		setToDefault();
	}

	/**
	 * @return a new empty report for the given input object
	 */
	protected abstract Report createReport(ClcObject input);

	public List<ReportElementAlgorithm> getReportElementAlgorithms() {
		return elements == null ? Collections.<ReportElementAlgorithm>emptyList() : Collections.unmodifiableList(elements);
	}

	public boolean isElementIncluded(int index) {
		// No check beyond the array's own: an index outside 0 to size-1 throws
		// ArrayIndexOutOfBoundsException.
		return included[index];
	}

	public void setElementIncluded(int index, boolean include) {
		included[index] = include;
	}

	/**
	 * Includes all elements and sets them to their defaults.
	 */
	@Override
	public void setToDefault() {
		if (elements == null) {
			return; // called by the super constructor before the elements are known
		}
		for (int i = 0; i < elements.size(); i++) {
			included[i] = true;
			elements.get(i).setToDefault();
		}
		makeLog = false;
	}

	@Override
	public ClcWizardStepModel getFirstWizardStepModel(WorkbenchManager manager, ClcWizardStepModel parent) {
		return new MultiReportAlgorithmWizardStepModel(this, manager, parent);
	}

	@Override
	public void setObjects(ClcObject[] objs) {
		// A null array becomes empty, so calculate then makes no reports; otherwise the array is
		// copied.
		inputObjects = objs == null ? new ClcObject[0] : objs.clone();
	}

	@Override
	public ClcObject[] getInputObjects() {
		return inputObjects.clone();
	}

	@Override
	public ClcObject[] getOutputObjects() {
		return outputObjects.toArray(new ClcObject[outputObjects.size()]);
	}

	@Override
	public Class<?>[] getOutputTypes() {
		return new Class<?>[] { Report.class };
	}

	@Override
	public int getOutputObjectsCount() {
		// Counts reports only, one per input: with 3 inputs this returns 3, while getOutputObjects
		// returns 4 when a log was made.
		return inputObjects.length;
	}

	@Override
	public void setMakeLog(boolean makeLog) {
		this.makeLog = makeLog;
	}

	@Override
	public boolean makeLog() {
		return makeLog;
	}

	@Override
	public BatchLogTable getLog() {
		return log;
	}

	/**
	 * Makes a report of the included elements for each input object.
	 */
	@Override
	public void calculate() throws com.zalvevio.api.base.persistence.PersistenceException, AlgorithmException, InterruptedException {
		outputObjects.clear();
		// A new log on every run; when makeLog is off it stays null and no entries are queued.
		log = makeLog ? new BatchLogTable(reportName) : null;
		int done = 0;
		for (final ClcObject input : inputObjects) {
			checkStop();
			final Report report = createReport(input);
			for (int i = 0; i < elements.size(); i++) {
				if (!included[i]) {
					continue;
				}
				final ReportElementAlgorithm element = elements.get(i);
				// Elements are shared across inputs, so an element that takes input objects is
				// given just the current input before it calculates.
				if (element instanceof InputObjectsAlgorithm) {
					((InputObjectsAlgorithm) element).setObjects(new ClcObject[] { input });
				}
				element.calculate();
				report.addReportElement(element.getReportElement(manager));
			}
			outputObjects.add(report);
			if (log != null) {
				// The log entry for this report is handed to Edt.execute with the report and input
				// name, not added on the calculating thread.
				Edt.execute(new ReportLogEntryAdder(this, report, input.getName()));
			}
			done++;
			// Progress is the share of inputs done: after 2 of 4 it is 0.5, reaching 1.0 with the
			// last; the double cast avoids integer division, which would give 0 until the end.
			setProgress((double) done / inputObjects.length);
		}
		if (log != null) {
			// Added after all reports, so the log is always the last output object.
			outputObjects.add(log);
		}
	}

	@Override
	public void cleanup() {
		// An empty array, not null, keeps getInputObjects and getOutputObjectsCount working after
		// cleanup.
		inputObjects = new ClcObject[0];
		outputObjects.clear();
		log = null;
	}
}
