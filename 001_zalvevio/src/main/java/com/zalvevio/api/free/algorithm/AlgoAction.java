package com.zalvevio.api.free.algorithm;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.AlgoHistoryTools;
import com.zalvevio.api.base.algorithm.AlgoTools;
import com.zalvevio.api.base.algorithm.KnownEndIteratorProvider;
import com.zalvevio.api.base.algorithm.PersistenceStructureBatchSet;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.exception.ExceptionHandler;
import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.base.misc.ExplainedBoolean;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.process.ClcProcess;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.algorithm.wizard.AlgoSaveWizardStepModel;
import com.zalvevio.api.free.algorithm.wizard.AlgoWizardStepModel;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.batch.AlgoLog;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.gui.components.MultiSelectStep;
import com.zalvevio.api.free.gui.dialog.GuiExceptionHandler;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardDialog;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.awt.event.ActionEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * An action that runs an {@link Algo} from the workbench: a wizard asks for the input objects (unless the
 * action gives them or takes none), the parameters (the steps of
 * {@link #getFirstStep(AlgoParameters, ClcWizardStepModel)}) and the handling of the results; then the algo
 * runs in a process of its own, and its results are opened or saved as the user chose. A wizard without steps
 * is not shown.
 */
public abstract class AlgoAction extends ClcAction {

	private static final long serialVersionUID = 1L;

	public static int controlFlag;

	public static final Logger LOG = LoggerFactory.getLogger(AlgoAction.class);

	private Serializable userState;

	private transient Source<?> executionObjectProvider;

	private transient MultiSelectStep multiSelectStep;

	/**
	 * Receives the warnings that a restrictor gives when an object cannot be added to the selection.
	 */
	public interface WarningReceptor {
		void showAddingWarning(String warning);
	}

	/**
	 * @return a new instance of the algorithm that this action runs
	 */
	public abstract Algo createAlgo();

	/**
	 * @return the restrictor of the input objects that the user may select, or null when the action takes no
	 *         input (no selection step is shown and the algo runs on no objects)
	 */
	public abstract MultiSelectRestrictor createRestrictor(WarningReceptor warningReceptor);

	public double getVersion() {
		return createAlgo().getVersion();
	}

	/**
	 * Gives the steps that edit the parameters, followed by the given step. Without parameter steps the
	 * given step is returned.
	 */
	public ClcWizardStepModel getFirstStep(AlgoParameters parameters, ClcWizardStepModel next) {
		return next;
	}

	protected String getHelpPropertyID() {
		return null;
	}

	@Override
	public void init(WorkbenchManager mgr) {
		super.init(mgr);
		initInner();
		addToActionGroup();
	}

	/**
	 * Places the action in the action groups in which it is shown.
	 */
	protected void addToActionGroup() {
	}

	/**
	 * Called when the action is initialized with the workbench.
	 */
	protected void initInner() {
	}

	/**
	 * @return the input objects given by the action, or null to let the user select them
	 */
	protected ClcObject[] getInputObjectsFromAction() {
		return null;
	}

	protected boolean canDoBatchExecution() {
		return true;
	}

	/**
	 * @return the step that asks how the results are handled
	 */
	protected AlgoSaveWizardStepModel getAlgoSaveWizardStepModel(AlgoParameters parameters) {
		return new AlgoSaveWizardStepModel(parameters);
	}

	/**
	 * Opens the objects in their default editors.
	 *
	 * @return the objects that were opened
	 */
	protected Collection<ClcObject> openObjects(Collection<ClcObject> objects, AlgoSaveWizardStepModel saveStep) {
		final List<ClcObject> opened = new ArrayList<ClcObject>();
		for (final ClcObject object : objects) {
			if (manager.getWorkspaceManager().getCurrentWorkspace().edit(new ClcObject[] { object }) != null) {
				opened.add(object);
			}
		}
		return opened;
	}

	/**
	 * @return the history entry of the log of a run of the algo
	 */
	protected HistoryEntry getLogHistoryEntry(AlgoLog algoLog, Algo algo) {
		return AlgoHistoryTools.createAlgoHistoryEntryWithReferredObjects(algoLog, algo);
	}

	/**
	 * Sets what the execution environments are asked about (see
	 * {@link AlgoExecutionEnvironment#isActive(Source)}) in place of the algo, e.g. the workflow that a
	 * workflow action runs.
	 */
	public void setExecutionObjectProvider(Source<?> executionObjectProvider) {
		this.executionObjectProvider = executionObjectProvider;
	}

	/**
	 * @return the step in which the user selected the input of the current run, or null when the action gave
	 *         the input or takes none
	 */
	protected MultiSelectStep getMultiSelectStep() {
		return multiSelectStep;
	}

	public Serializable getUserState() {
		return userState;
	}

	public void setUserState(Serializable userState) {
		this.userState = userState;
	}

	/**
	 * @return true if the input of the algo may be split and run in parts in the environment
	 */
	public boolean canSplitInputData(AlgoExecutionEnvironment environment) {
		return environment.canDoSplitExecution() && getInputDataSplitGui() != null;
	}

	/**
	 * @return the settings of the split of the input, or null if the action offers no split
	 */
	public SplitJoinStrategyGui getInputDataSplitGui() {
		return null;
	}

	@Override
	public boolean appliesTo(Class<?>[] selectedClasses) {
		return true;
	}

	@Override
	public boolean isInMenu() {
		return true;
	}

	@Override
	public boolean isInToolBar() {
		return false;
	}

	@Override
	public int getPreferredMenuLocation() {
		return 0;
	}

	/**
	 * Tells the user about the exceptions of a run.
	 */
	protected void handleExceptions(List exceptions) {
		for (final Object o : exceptions) {
			final Exception e = o instanceof Exception ? (Exception) o : new Exception(String.valueOf(o));
			LOG.error(getName() + "", e);
			final ExceptionHandler handler = manager.getExceptionHandlerRegister().getHandler(e.getClass());
			if (handler instanceof GuiExceptionHandler) {
				((GuiExceptionHandler) handler).showOperationFailedDialog(manager.getMainFrame(), e, getName(), null);
			} else {
				handler.handleException(e);
			}
		}
	}

	/**
	 * Shows the wizard and runs the algo when the user finishes it.
	 */
	@Override
	protected void execute(ActionEvent e) throws Exception {
		final Algo prototype = createAlgo();
		final AlgoParameters parameters = prototype.createNewDefaultParameterObject();
		final ClcObject[] given = getInputObjectsFromAction();
		final AlgoSaveWizardStepModel saveStep = getAlgoSaveWizardStepModel(parameters);
		final ClcWizardStepModel parameterStep = getFirstStep(parameters, saveStep);
		final ClcWizardStepModel afterSelection = parameterStep == null ? saveStep : parameterStep;

		final MultiSelectStep[] selection = new MultiSelectStep[1];
		final ClcWizardStepModel firstStep;
		if (given == null) {
			final MultiSelectRestrictor restrictor = createRestrictor(new WarningReceptor() {
				@Override
				public void showAddingWarning(String warning) {
					if (selection[0] != null) {
						selection[0].showAddingWarning(warning);
					}
				}
			});
			selection[0] = restrictor == null ? null : new MultiSelectStep(manager, restrictor, getName()) {
				@Override
				public ClcWizardStepModel next() {
					final ClcObject[] selected = getSelectedObjects();
					if (afterSelection instanceof AlgoWizardStepModel) {
						((AlgoWizardStepModel) afterSelection).setSelectedObjects(selected);
					}
					return afterSelection;
				}
			};
			firstStep = selection[0] == null ? afterSelection : selection[0];
		} else {
			if (afterSelection instanceof AlgoWizardStepModel) {
				((AlgoWizardStepModel) afterSelection).setSelectedObjects(given);
			}
			firstStep = afterSelection;
		}
		multiSelectStep = selection[0];

		final ClcWizardModel wizardModel = new ClcWizardModel(manager, getName()) {
			@Override
			protected ClcWizardStepModel getFirstStep() {
				return firstStep;
			}
		};
		if (firstStep != null) {
			final ClcWizardDialog dialog = new ClcWizardDialog(manager.getCurrentMainFrame(), wizardModel);
			dialog.setVisible(true);
			if (!dialog.userHasApproved()) {
				return;
			}
		}
		final WorkbenchExecutionEnvironment environment = new WorkbenchExecutionEnvironment(this);
		if (selection[0] != null && selection[0].isInBatchMode() && canDoBatchExecution()) {
			final PersistenceStructureBatchSet batches = PersistenceStructureBatchSet.of(selection[0].getSelectedObjects());
			new AlgoBatchStarter(this, environment, batches, parameters).run();
			return;
		}
		final ClcObject[] input = given != null ? given : selection[0] != null ? selection[0].getSelectedObjects() : new ClcObject[0];
		environment.start(manager, createAlgo(), Arrays.asList(input), parameters, saveStep, null);
	}

	/**
	 * The state of one run: its log (null when no log is made) and its results.
	 */
	public static final class AlgoState {
		AlgoLog log;
		final List<ClcObject> results = new ArrayList<ClcObject>();
	}

	/**
	 * Runs the algo in a process of its own and handles its results.
	 */
	public class AlgoProcess extends ClcProcess {

		final AlgoAction action = AlgoAction.this;
		final Algo algo;
		final AlgoState state = new AlgoState();
		final ProgressMeasurer progressMeasurer = new ProgressMeasurer();
		final AlgoSaveWizardStepModel algoSaveWizardStepModel;
		final PersistenceContainer target;
		final String batchName;
		final List<? extends ClcObject> input;

		/**
		 * @param context   the context to run in
		 * @param algo      the algo, with its parameters
		 * @param input     the input objects
		 * @param saveStep  how results are handled (open or save), or null to save them in the target
		 * @param target    the folder the results are saved in when they are not opened, or null
		 * @param batchName the name of the batch of the input, or null
		 * @param log       the log to add to, or null to make one when the save step asks for it
		 */
		AlgoProcess(ApplicationContext context, Algo algo, List<? extends ClcObject> input, AlgoSaveWizardStepModel saveStep,
				PersistenceContainer target, String batchName, AlgoLog log) {
			super(context);
			this.algo = algo;
			this.input = input;
			this.algoSaveWizardStepModel = saveStep;
			this.target = target;
			this.batchName = batchName;
			if (log != null) {
				state.log = log;
			} else if (saveStep != null && saveStep.makeLog()) {
				state.log = new AlgoLog();
				state.log.setName(algo.getName());
			}
			algo.setActivity(progressMeasurer);
			algo.setInputObjectsIteratorProvider(AlgoTools.getIteratorProvider(input));
		}

		@Override
		public void run() {
			final List<Object> exceptions = new ArrayList<Object>();
			boolean outOfMemory = false;
			final List<PermissionController> controlled = new ArrayList<PermissionController>();
			try {
				com.zalvevio.api.base.algorithm.Edt.executeAndWait(new AlgoProcessStartLogger(this, action, batchName, algo));
				if (state.log != null) {
					for (final ClcObject object : input) {
						com.zalvevio.api.base.algorithm.Edt.execute(new AlgoInputLogger(action, state, object));
					}
				}
				if (algo instanceof PermissionController) {
					for (final ClcObject object : input) {
						object.addPermissionController((PermissionController) algo);
					}
				}
				new AlgoProcessRunner(this, exceptions).run();
			} catch (OutOfMemoryError e) {
				outOfMemory = true;
			} catch (InterruptedException e) {
				// stopped by the user
			} finally {
				if (algo instanceof PermissionController) {
					for (final ClcObject object : input) {
						com.zalvevio.api.base.algorithm.Edt.execute(new PermissionControllerRemover(action, object, algo));
					}
				}
			}
			com.zalvevio.api.base.algorithm.Edt.execute(new AlgoProcessFinisher(this, outOfMemory, exceptions));
			com.zalvevio.api.base.algorithm.Edt.execute(new AlgoProcessResultHandler(this, exceptions.isEmpty() && !outOfMemory));
		}

		/**
		 * Releases the results that were not handed on.
		 */
		@Override
		public void cleanup() {
			synchronized (state.results) {
				for (final ClcObject object : state.results) {
					object.decreaseUsage();
				}
				state.results.clear();
			}
		}

		AlgoLog getAlgoLog() {
			return state.log;
		}

		@Override
		public void doStop() {
			progressMeasurer.stopProcess();
			super.doStop();
		}

		@Override
		public int getProgress() {
			return (int) Math.round(progressMeasurer.getProgress() * 100);
		}

		@Override
		public String getDescription() {
			return batchName == null ? action.getName() : action.getName() + " (" + batchName + ")";
		}

		@Override
		public String getDescToolTip() {
			final String activity = progressMeasurer.getCurrentActivity();
			return activity == null ? getDescription() : getDescription() + ": " + activity;
		}

		@Override
		public String getStatusDescription() {
			return progressMeasurer.getCurrentActivity();
		}

		@Override
		public boolean isStoppable() {
			return !isDone();
		}

		@Override
		public boolean isSuspendable() {
			return false;
		}
	}

	/**
	 * Runs the algos of an action on this workbench.
	 */
	public static class WorkbenchExecutionEnvironment extends AlgoExecutionEnvironment {

		final AlgoAction algoAction;

		public WorkbenchExecutionEnvironment(AlgoAction algoAction) {
			super(algoAction.getClassKey());
			this.algoAction = algoAction;
		}

		@Override
		public String getName() {
			return "";
		}

		@Override
		public ExplainedBoolean isActive(Source<?> algorithm) {
			return trueExplainedBoolean;
		}

		@Override
		public boolean isBinaryUploadAllowed() {
			return false;
		}

		@Override
		public boolean canDoBatchExecution() {
			return algoAction.canDoBatchExecution();
		}

		@Override
		public void execute(ApplicationContext cac, Algo algo, List<? extends ClcObject> input, AlgoParameters parameters,
				PersistenceContainer output, boolean isBackground) throws InterruptedException, Exception {
			start(cac, algo, input, parameters, null, output);
		}

		/**
		 * Starts a process that runs the algo on the input.
		 */
		AlgoProcess start(ApplicationContext cac, Algo algo, List<? extends ClcObject> input, AlgoParameters parameters,
				AlgoSaveWizardStepModel saveStep, PersistenceContainer output) {
			algo.setParameters(parameters);
			final AlgoProcess process = algoAction.new AlgoProcess(cac, algo, input, saveStep, output, null, null);
			process.setStartTime(System.currentTimeMillis());
			cac.getProcessManager().addProcess(process);
			process.start();
			return process;
		}

		@Override
		public void executeBatch(ApplicationContext cac, AlgoCreator algoCreator, Algo algo,
				PersistenceStructureBatchSet inputBatches, AlgoParameters parameters, boolean isBackground)
				throws InterruptedException, Exception {
			final List<Throwable> errors = new ArrayList<Throwable>();
			final AlgoBatchProcess process = new AlgoBatchProcess(
					this, cac, inputBatches, cac, algoCreator, parameters, errors);
			process.setStartTime(System.currentTimeMillis());
			cac.getProcessManager().addProcess(process);
			process.start();
		}

		/**
		 * Makes the process that runs a new algo on one batch; the caller runs it.
		 *
		 * @param log the log shared by the batches, or null for the first batch
		 */
		AlgoProcess executeBatch(ApplicationContext cac, Algo algo, KnownEndIteratorProvider<? extends ClcObject> input,
				PersistenceContainer target, String batchName, AlgoParameters parameters, AlgoLog log) {
			algo.setParameters(parameters);
			final List<ClcObject> objects = new ArrayList<ClcObject>();
			for (final java.util.Iterator<? extends ClcObject> it = input.iterator(); it.hasNext(); ) {
				objects.add(it.next());
			}
			return algoAction.new AlgoProcess(cac, algo, objects, null, target, batchName, log);
		}

		/**
		 * A batch with its input objects.
		 */
		public static final class RuntimeBatch {
			private final PersistenceStructureBatchSet.PersistenceStructureBatch batch;
			private final KnownEndIteratorProvider<? extends ClcObject> iterator;

			public RuntimeBatch(PersistenceStructureBatchSet.PersistenceStructureBatch batch,
					KnownEndIteratorProvider<? extends ClcObject> iterator) {
				this.batch = batch;
				this.iterator = iterator;
			}

			public PersistenceStructureBatchSet.PersistenceStructureBatch getBatch() {
				return batch;
			}

			public KnownEndIteratorProvider<? extends ClcObject> getIterator() {
				return iterator;
			}
		}
	}
}
