/*
 * Gives one shared factory, built on first use by reflection, that makes the actions running
 * server-installed, workbench-installed and test workflows, registers actions and toolbox groups,
 * and finds or removes workflow actions on a workbench; callers only ever see this abstract type.
 */
package com.zalvevio.api.clc.workflow;

import com.zalvevio.api.base.framework.ClcPlugin;
import com.zalvevio.api.base.workflow.Workflow;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.algorithm.AlgoAction;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.List;

/**
 * Makes the actions that run workflows and keeps the groups of actions that the workflow editor offers.
 */
public abstract class WorkflowActionFactory {

	/**
	 * Loaded through this class's class loader; it must name a subclass with a no-argument
	 * constructor, or getInstance throws.
	 */
	private static final String IMPLEMENTATION = "com.zalvevio.plugins.workflow.execution.WorkflowActionFactoryImpl";

	private static WorkflowActionFactory instance;

	/**
	 * Synchronized on the class, so threads calling at once share one instance; after a failure
	 * the field stays null and the next call tries again.
	 */
	public static synchronized WorkflowActionFactory getInstance() {
		if (instance == null) {
			try {
				// A missing class, a failing constructor and a wrong type (ClassCastException) all
				// end in the catch below, wrapped with the class name as message and the cause
				// kept.
				instance = (WorkflowActionFactory) Class.forName(IMPLEMENTATION).getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				throw new IllegalStateException("" + IMPLEMENTATION, e);
			}
		}
		return instance;
	}

	public abstract List<WorkflowActionGroup> getWorkflowActionGroups();

	public abstract boolean allowsLocking(String installSource);

	public abstract void disableLocking(String installSource);

	public abstract void registerWorkflowAction(ClcPlugin action);

	public abstract void registerWorkflowActionGroup(WorkflowActionGroup actionGroup);

	public abstract void registerWorkflowActionGroups(Iterable<WorkflowActionGroup> groups);

	public abstract AlgoAction newServerInstalledWorkflow(Workflow workflow, String serverUrl, ClcIcon icon);

	public abstract AlgoAction newWorkbenchInstalledWorkflow(Workflow workflow, ClcIcon icon);

	public abstract AlgoAction newTestWorkflowAction(Workflow workflow);

	public abstract boolean isWorkflowAction(ClcAction action);

	/**
	 * The workflow that the action runs, or null when it runs none.
	 */
	public abstract Workflow getWorkflow(ClcAction action);

	public abstract void removeServerInstalledWorkflow(WorkbenchManager workbenchManager, Workflow workflow);

	public abstract ClcAction getWorkbenchWorkflowAction(WorkbenchManager workbenchManager, Workflow workflow);

	public abstract void removeWorkbenchInstalledWorkflow(WorkbenchManager workbenchManager, Workflow workflow);
}
