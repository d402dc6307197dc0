package com.zalvevio.api.free.algorithm;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.PersistenceStructureBatchSet;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.base.misc.ExplainedBoolean;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.workflow.ParameterisedWorkflow;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.components.DefaultMultiSelectRestrictor;
import com.zalvevio.api.free.gui.components.TypeRestrictor;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;

import java.util.List;

import javax.swing.JComponent;

/**
 * An AlgoExecutionEnvironment represents an environment that an {@link Algo} can be executed in. This class provides support for the
 * Algo to execute, as well as configuring the environment.
 * 
 */
public abstract class AlgoExecutionEnvironment {
	private final StepProvider stepProvider;

    /**
     * Convenience constant for returning "active" from an {@link #isActive(Source)} method
     * @see #isActive(Source) 
     */
    public static final ExplainedBoolean trueExplainedBoolean = new ExplainedBoolean(true, null);

    /**
     * Convenience constant for returning "not active" from an {@link #isActive(Source)} method
     * @see #isActive(Source)
     */
    public static final ExplainedBoolean falseExplainedBoolean = new ExplainedBoolean(false, null);

    private final String actionKey;

	/**
	 * Constructs a new AlgoExecutionEnvironment with no {@link StepProvider}
	 * 
	 * @param actionKey
	 *            the key of the algorithm that this environment may execute
	 */
	public AlgoExecutionEnvironment(String actionKey) {
		this(actionKey, null);
	}

	/**
	 * Constructs a new AlgoExecutionEnvironment with the given stepProvider
	 * 
	 * @param actionKey
	 *            the key of the algorithm that this environment may execute
	 * @param stepProvider
	 *            The step provider for this environment
	 */
	public AlgoExecutionEnvironment(String actionKey, StepProvider stepProvider) {
		this.actionKey = actionKey;
		this.stepProvider = stepProvider;
	}

	/**
	 * Get the key of the algorithm that this environment may execute
	 * 
	 * @return the key of the algorithm that this environment may execute
	 */
	public final String getActionKey() {
		return actionKey;
	}

	/**
	 * Get a descriptive name for this AlgoExecutionEnvironment
	 * 
	 * 
	 * @return a descriptive name for this AlgoExecutionEnvironment
	 */
	public abstract String getName();

	/**
	 * Execute a given algorithm
	 * 
	 * @param cac
	 *            The {@link ApplicationContext} that this process will execute in
	 * @param algo
	 *            The algorithm to execute
	 * @param input
	 *            The input data for this algorithm
	 * @param parameters
	 *            The parameters that this algorithm will use
	 * @param output
	 *            The output to place the resultant data in
	 * @param isBackground
	 *            True if this process is to be run in the background with its results saved directly to the database, false if this
	 *            process is a foreground process.
	 * @throws InterruptedException
	 */
	public abstract void execute(ApplicationContext cac, Algo algo, List<? extends ClcObject> input, AlgoParameters parameters,
			PersistenceContainer output, boolean isBackground) throws InterruptedException, Exception;

	/**
	 * Determine whether this AlgoExecutionEnvironment can do a batch execution: executing distinct batches of input data under
	 * distinct batch names.
	 * 
	 * 
	 * @return true if this AlgoExecutionEnvironment can do a batch execution, false otherwise
	 */
	public boolean canDoBatchExecution() {
		return false;
	}

	/**
	 * Determine whether this AlgoExecutionEnvironment can do a split execution: executing the same algorithm, with the same
	 * parameters, to two (or more) distinct sets of input in the same invocation.
	 * 
	 * 
	 * @return true if this AlgoExecutionEnvironment can do a split execution, false otherwise
	 */
	public boolean canDoSplitExecution() {
		return false;
	}


	/**
	 * Determine whether this AlgoExecutionEnvironment is a remote process
	 * 
	 * 
	 * @return true if this AlgoExecutionEnvironment is a remote process, false otherwise
	 */
	public boolean isRemote() {
		return false;
	}

	/**
	 * Execute a given algorithm multiple times, splitting the input and executing them all in the same invocation
	 * 
	 * @param cac
	 *            The {@link ApplicationContext} that this process will execute in
	 * @param algoCreator
	 *            A creator that creates a new instance of the algorithm to execute for each split step.
	 * @param algo
	 *            The prototype algorithm that this environment is to execute
	 * @param input
	 *            The input data to split
	 * @param parameters
	 *            The parameters that this algorithm will use
	 * @param isBackground
	 *            True if this process is to be run in the background with its results saved directly to the database, false if this
	 *            process is a foreground process.
	 * @param target
	 *            The output to place the resultant data in
	 * @throws InterruptedException
	 */
	public void executeSplit(ApplicationContext cac, AlgoCreator algoCreator, Algo algo, List<? extends ClcObject> input,
			AlgoParameters parameters, boolean isBackground, PersistenceContainer target) throws InterruptedException, Exception {

	}

	/**
	 * Execute a given algorithm once for each batch of input data
	 * 
	 * @param cac
	 *            The {@link ApplicationContext} that this process will execute in
	 * @param algoCreator
	 *            A creator that creates a new instance of the algorithm to execute for each batch.
	 * @param algo
	 *            The algorithm that this environment is to execute
	 * @param inputBatchesIterator
	 *            The batches of input data. For each 'batch' of input data, the same algorithm will be executed, with a
	 *            distinct algorithm instance for each execution.
	 * @param parameters
	 *            The parameters that this algorithm will use
	 * @param isBackground
	 *            True if this process is to be run in the background with its results saved directly to the database, false if this
	 *            process is a foreground process.
	 * @throws InterruptedException
	 */
	public void executeBatch(ApplicationContext cac, AlgoCreator algoCreator, Algo algo, PersistenceStructureBatchSet inputBatchesIterator,
			AlgoParameters parameters, boolean isBackground) throws InterruptedException, Exception {

	}
	
	/**
	 * Execute a {@link ParameterisedWorkflow} multiple times, executing them all in the same invocation
	 * 
	 * @param cac
	 *            The {@link ApplicationContext} that this process will execute in
	 * @param algoCreator
	 *            A creator that creates a new instance of the algorithm to execute for each requested step.
	 * @param algo
	 *            The algorithm that this environment is to execute
	 * @param inputBatchesIterator
	 *            The batches of input data.
	 * @param parameters
	 *            The parameters that this workflow will use
	 * @param isBackground
	 *            True if this process is to be run in the background with its results saved directly to the database, false if this
	 *            process is a foreground process.
	 * @param workflowRun
	 *            The {@link ParameterisedWorkflow} to execute
	 * @throws InterruptedException
	 */
	public void executeWorkflowInBatch(ApplicationContext cac, AlgoCreator algoCreator, Algo algo, PersistenceStructureBatchSet inputBatchesIterator,
			AlgoParameters parameters, boolean isBackground,ParameterisedWorkflow workflowRun) throws InterruptedException, Exception {

	}
	

	/**
	 * Execute a given workflow
	 * 
	 * @param cac
	 *            The {@link ApplicationContext} that this process will execute in
	 * @param workflow
	 *            The workflow to execute
	 * @param algo
	 *            The algorithm to execute
	 * @param input
	 *            The input data for this algorithm
	 * @param parameters
	 *            The parameters that this algorithm will use
	 * @param output
	 *            The output to place the resultant data in
	 * @param isBackground
	 *            True if this process is to be run in the background with its results saved directly to the database, false if this
	 *            process is a foreground process.
	 * @throws InterruptedException
	 */
	public void executeWorkflow(ApplicationContext cac, ParameterisedWorkflow workflow, Algo algo, List<? extends ClcObject> input,
			AlgoParameters parameters, PersistenceContainer output, boolean isBackground) throws InterruptedException, Exception {
		
	}

	/**
	 * Determine whether the given algo should be offered in this environment
	 * 
	 * @param algorithm
	 *            The algorithm to check
	 * @return an explained boolean indicating whether the algorithm should be offered in this environment and, if not, an optional
	 *         explanation of why the algorithm should not be offered
	 */
    public abstract ExplainedBoolean isActive(Source<?> algorithm);

    /**
	 * Gets the first step model of the wizard for this environment.
	 * 
	 * @param defaultParameters
	 *            The default parameters for this algorithm
	 * @param currentFormatSelectionModel
	 *            an already created instance of the algorithms default select format step
	 * @param currentEditModel
	 *            an already created instance of the algorithms default edit step
	 * @return the step model supplied by the {@link StepProvider}, or currentFormatSelectionModel if this environment has no
	 *         step provider.
	 */
	public final ClcWizardStepModel getFirstStep(final AlgoParameters defaultParameters,
			ClcWizardStepModel currentFormatSelectionModel, ClcWizardStepModel currentEditModel) {
		if (AlgoAction.controlFlag == 0 && stepProvider == null) {
			return currentFormatSelectionModel;
		}
		return stepProvider.getNextStep(this, defaultParameters, currentFormatSelectionModel, currentEditModel);
	}

	/**
	 * Gets the UI for configuring this environment. If no configuration is needed, null (the default) is returned.
	 * 
	 * @return a swing component for customising this environment, or null (the default) if no such component is needed.
	 */
	public JComponent getCustomEnvironmentUI() {
		return null;
	}

	/**
	 * If there is a {@link JComponent} returned from {@link #getCustomEnvironmentUI()} (i.e. its not null), validate it, otherwise
	 * return true.
	 * 
	 * @return true if the UI component (if any) is OK, false otherwise. Defaults to true.
	 */
	public ExplainedBoolean validateCustomUI() {
		return trueExplainedBoolean;
	}

	/**
	 * By default logoption can be disabled
	 */
	public boolean disableLogOption() {
		return true;
	}

	/**
	 * Should the output be saved or not.
	 */
	public boolean saveOnly() {
		return true;
	}

	/**
	 * Configure the environment
	 */
	public void setObjectRestriction() {

	}

	/**
	 * Get the {@link TypeRestrictor} to use when selecting an underlying location in which to save the output
	 * 
	 * 
	 * @return the {@link TypeRestrictor} to use when selecting an underlying location in which to save the output. The default is
	 *         a {@link DefaultMultiSelectRestrictor}
	 */
	public TypeRestrictor getSaveTypeRestrictor() {
		return new DefaultMultiSelectRestrictor();
	}

	/**
	 * A step provider provides the next step in the wizard used to setup an {@link AlgoExecutionEnvironment}
	 * 
	 */
	public interface StepProvider {
		/**
		 * Gets the next step in the wizard
		 * 
		 * @param environment
		 *            the {@link AlgoExecutionEnvironment} that the wizard is being setup for
		 * @param defaultParameters
		 *            The default parameters for this algorithm
		 * @param selectDataType
		 *            an already created instance of the algorithms default select format step
		 * @param algorithm
		 *            an already created instance of the algorithms default edit step
		 * 
		 * @return the next step model in the wizard sequence for the environment
		 */
		public ClcWizardStepModel getNextStep(AlgoExecutionEnvironment environment, AlgoParameters defaultParameters,
				ClcWizardStepModel selectDataType, ClcWizardStepModel algorithm);
	}

	public DefaultClcIcon getActionOverLayIcon() {
		return null;
	}

	// Whether this environment allows binary uploads
	public abstract boolean isBinaryUploadAllowed();
}
