package com.zalvevio.api.free.algorithms.framework;

import com.zalvevio.api.base.algorithm.Edt;
import com.zalvevio.api.base.process.ClcProcess;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.gui.components.MultiSelectStep;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardDialog;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * An action that runs a {@link GuiAlgorithm}: a wizard asks for the input objects (for algorithms that take
 * input), the settings of the algorithm and the handling of the results; then the algorithm runs in a
 * process of its own and its results are opened or saved.
 */
public abstract class AlgorithmAction extends ClcAction {

	private static final long serialVersionUID = 1L;

	public static final Logger logger = Logger.getLogger(AlgorithmAction.class.getName());

	/**
	 * @return a new instance of the algorithm
	 */
	protected abstract GuiAlgorithm createAlgorithm();

	/**
	 * @return the restrictor of the input objects
	 */
	protected abstract MultiSelectRestrictor createRestrictor(AlgorithmState state);

	protected abstract String getHelpPropertyID();

	/**
	 * Prepares an editor that shows a result.
	 */
	protected abstract void setupEditor(Editor editor);

	/**
	 * @return the message telling that the input object was not modified, or null for no message
	 */
	protected abstract String getNotModifiedMessage(ClcObject object);

	/**
	 * Shows a warning on the selection step of a running wizard.
	 */
	protected final void showAddingWarning(AlgorithmState state, String warning) {
		// Does nothing without a selection step, as for algorithms that take no input objects.
		if (state != null && state.selectionStep != null) {
			state.selectionStep.showAddingWarning(warning);
		}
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
	 * Shows the wizard and runs the algorithm when the user finishes it.
	 */
	@Override
	protected void execute(ActionEvent e) throws Exception {
		final GuiAlgorithm algorithm = createAlgorithm();
		final AlgorithmState state = new AlgorithmState(algorithm);
		// Only algorithms that may create or modify objects get the step with per-feature choices;
		// the others get the plain open-or-save step.
		final AlgorithmSaveWizardStepModel saveStep = algorithm instanceof MayCreateObjectsGuiAlgorithm
				|| algorithm instanceof MayModifyObjectsGuiAlgorithm
				? new AddFeaturesAlgorithmSaveWizardStepModel(algorithm) : new AlgorithmSaveWizardStepModel(algorithm);
		// Built before the selection step because that step's next() returns it.
		final ClcWizardStepModel settingsStep = algorithm.getFirstWizardStepModel(manager, saveStep);

		final ClcWizardStepModel firstStep;
		if (algorithm instanceof InputObjectsAlgorithm) {
			// The chosen objects reach the algorithm each time the user leaves the selection step.
			state.selectionStep = new MultiSelectStep(manager, createRestrictor(state), getName()) {
				@Override
				public ClcWizardStepModel next() {
					((InputObjectsAlgorithm) algorithm).setObjects(getSelectedObjects());
					return settingsStep;
				}
			};
			firstStep = state.selectionStep;
		} else {
			firstStep = settingsStep;
		}

		final ClcWizardModel wizardModel = new ClcWizardModel(manager, getName()) {
			@Override
			protected ClcWizardStepModel getFirstStep() {
				return firstStep;
			}
		};
		final ClcWizardDialog dialog = new ClcWizardDialog(manager.getCurrentMainFrame(), wizardModel);
		dialog.setVisible(true);
		// Cancelling the wizard ends the action without starting a process.
		if (!dialog.userHasApproved()) {
			return;
		}
		// Set again so the algorithm gets what the selection step holds when the wizard closes,
		// even if it changed after next() was last called.
		if (state.selectionStep != null) {
			((InputObjectsAlgorithm) algorithm).setObjects(state.selectionStep.getSelectedObjects());
		}
		final CalcProcess process = new CalcProcess(algorithm, saveStep);
		process.setStartTime(System.currentTimeMillis());
		manager.getProcessManager().addProcess(process);
		process.start();
	}

	/**
	 * What the wizard of one run of the action knows: the algorithm and the step that selects its input.
	 */
	public static final class AlgorithmState {
		final GuiAlgorithm algorithm;
		MultiSelectStep selectionStep;

		AlgorithmState(GuiAlgorithm algorithm) {
			this.algorithm = algorithm;
		}

		public GuiAlgorithm getAlgorithm() {
			return algorithm;
		}
	}

	/**
	 * Runs the algorithm and hands on its results.
	 */
	class CalcProcess extends ClcProcess {

		final AlgorithmAction action = AlgorithmAction.this;
		final GuiAlgorithm algorithm;
		final AlgorithmSaveWizardStepModel saveStep;
		final ProgressMeasurer progressMeasurer = new ProgressMeasurer();
		final List<String> messages = new ArrayList<String>();
		final List<String> outputIds = new ArrayList<String>();
		private final ClcObject[] inputObjects;

		CalcProcess(GuiAlgorithm algorithm, AlgorithmSaveWizardStepModel saveStep) {
			super(AlgorithmAction.this.manager);
			this.algorithm = algorithm;
			this.saveStep = saveStep;
			// Read once; run() raises and calculationHasFinished() lowers the usage of this same
			// array, so each raise has a matching lowering. Algorithms without input use an empty
			// array.
			this.inputObjects = algorithm instanceof InputObjectsAlgorithm
					? ((InputObjectsAlgorithm) algorithm).getInputObjects() : new ClcObject[0];
			// Only an AbstractAlgorithm reports progress into this measurer; for others, progress
			// changes only when calculationHasFinished sets it to 1.0.
			if (algorithm instanceof AbstractAlgorithm) {
				((AbstractAlgorithm) algorithm).setActivity(progressMeasurer);
			}
		}

		@Override
		public void run() {
			// Usage is raised before the calculation and lowered in calculationHasFinished.
			for (final ClcObject object : inputObjects) {
				object.increaseUsage();
			}
			new CalcProcessCalculation(this).run();
			// A process stopped by the user or by an error in the calculation gets its results
			// neither opened nor saved.
			if (!progressMeasurer.shouldStop()) {
				Edt.execute(new CalcProcessResultHandler(this));
			}
			// Handed on whether or not the run was stopped, so the usage of the inputs is lowered
			// and the process ends once the calculation returns.
			Edt.execute(new CalcProcessFinishNotifier(this));
		}

		/**
		 * Called on the event thread when the calculation and the handling of the results are done.
		 */
		void calculationHasFinished() {
			for (final ClcObject object : inputObjects) {
				object.decreaseUsage();
			}
			// All messages go into one frame, one per line. For example, a main frame 900 high
			// gives 680 as the vertical argument.
			if (!messages.isEmpty()) {
				final StringBuilder text = new StringBuilder();
				for (final String message : messages) {
					if (text.length() > 0) {
						text.append('\n');
					}
					text.append(message);
				}
				final int height = action.manager.getMainFrame().getHeight();
				action.manager.getMainFrame().postMessageFrame(action.getName(), text.toString(), 30, height - 220, 320, 150);
			}
			// getProgress then reports 100.
			progressMeasurer.setProgress(1.0);
			doStop();
		}

		@Override
		public void doStop() {
			progressMeasurer.stopProcess();
			super.doStop();
		}

		@Override
		public void cleanup() {
			if (algorithm instanceof AbstractAlgorithm) {
				((AbstractAlgorithm) algorithm).cleanup();
			}
		}

		@Override
		public int getProgress() {
			// Fraction to percent: 0.456 gives 46.
			return (int) Math.round(progressMeasurer.getProgress() * 100);
		}

		@Override
		public String getDescription() {
			return action.getName();
		}

		@Override
		public String getDescToolTip() {
			final String activity = progressMeasurer.getCurrentActivity();
			return activity == null ? getDescription() : getDescription() + ": " + activity;
		}

		@Override
		public boolean isStoppable() {
			// A process can be stopped only until it is done.
			return !isDone();
		}

		@Override
		public boolean isSuspendable() {
			return false;
		}
	}
}
