package com.zalvevio.api.free.workbench;

import com.zalvevio.api.base.math.misc.ListTarget;
import com.zalvevio.api.base.workflow.Workflow;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Properties;

/**
 * Manages the workflows installed in the workbench: installing, renaming,
 * configuring and uninstalling them, and telling the
 * {@link WorkflowChangeListener}s when the set of workflows changes.
 */
public interface WorkflowManager {

	/**
	 * @return the installed workflows
	 */
	Collection<Workflow> getWorkflows();

	/**
	 * Installs the workflows of a workflow package file.
	 * 
	 * @return the names of the installed workflows
	 */
	ListTarget<String> installWorkflow(File workflowPackage) throws IOException;

	/**
	 * @return whether the workflow was uninstalled
	 */
	boolean uninstallWorkflow(Workflow workflow);

	/**
	 * @return whether the workflow was renamed
	 */
	boolean renameWorkflow(Workflow workflow, String newName);

	/**
	 * @return the items (tools, data, reference data) the workflow needs and
	 *         that are missing; empty when the workflow can run
	 */
	ListTarget<String> validate(Workflow workflow);

	/**
	 * @return whether the workflow must be configured before it can run
	 */
	boolean requiresConfiguration(Workflow workflow);

	/**
	 * Tells the manager that the workflow has been configured, so that its new
	 * settings are stored.
	 */
	void configured(Workflow workflow);

	/**
	 * @return the properties of the installed workflow (its name, version,
	 *         author and description)
	 */
	Properties getWorkflowProperties(Workflow workflow);

	/**
	 * @return the file the workflow was installed from, or {@code null} when
	 *         there is none
	 */
	File getClcFile(Workflow workflow);

	/**
	 * @return the icon file of the workflow, or {@code null} when it has none
	 */
	File getIconFile(Workflow workflow);

	/**
	 * @return whether workflows can be installed in the local installation
	 */
	boolean isLocallyWriteable();

	/**
	 * Checks again which workflows can run, after workflows were added or
	 * their requirements changed.
	 */
	void checkWorkflowsState();

	/**
	 * Tells the listeners that the set of workflows has changed.
	 */
	void workflowsChanged();

	/**
	 * This interface gives no way to remove a listener once it has been added.
	 */
	void addWorkflowChangeListener(WorkflowChangeListener listener);
}
