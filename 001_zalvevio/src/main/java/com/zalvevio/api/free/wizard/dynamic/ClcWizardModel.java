package com.zalvevio.api.free.wizard.dynamic;

import com.zalvevio.api.free.datatypes.framework.history.ClcStack;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.help.HelpBroker;

/**
 * The model of a wizard: the steps the user has gone through (the history),
 * the current step, and whether the user can go on, go back or finish.
 * 
 * A subclass gives the first step ({@link #getFirstStep()}); each step gives
 * the one after it ({@link ClcWizardStepModel#next()}). The work of the
 * wizard is done in {@link #finish()}.
 * 
 * The settings of the steps are kept when the wizard finishes
 * ({@link #saveStepState()}) and loaded again into the steps with the same
 * id the next time they are shown.
 */
public abstract class ClcWizardModel {

	/** The saved settings of the steps, by the unique ids of the steps */
	private static final Map<String, HashMap> savedStepStates = new ConcurrentHashMap<String, HashMap>();

	private final WorkbenchManager manager;
	private final String description;
	private final ClcStack<ClcWizardStepModel> history = new ClcStack<ClcWizardStepModel>();
	private final List<ClcWizardListener> listeners = new CopyOnWriteArrayList<ClcWizardListener>();
	private ClcWizardStepModel currentStep;
	/**
	 * True after previousStep and false after nextStep, so a step can tell which way it was
	 * entered.
	 */
	private boolean movingBackwards = false;
	private HashMap stepStates;
	private HelpUserActivatable helpUser;
	private HelpBroker helpBroker;
	private String helpId;

	/* Passes the changes of the current step on as changes of the wizard */
	private final ClcWizardListener stepListener = new ClcWizardListenerAdapter() {
		@Override
		public void update() {
			fireStateChanged();
		}
	};

	public ClcWizardModel(WorkbenchManager manager) {
		this(manager, "");
	}

	/**
	 * @param manager the workbench manager
	 * @param description the description of the wizard, its title
	 */
	public ClcWizardModel(WorkbenchManager manager, String description) {
		this.manager = manager;
		this.description = description;
	}

	/**
	 * @return the first step of the wizard
	 */
	protected abstract ClcWizardStepModel getFirstStep();

	/**
	 * Does the work of the wizard when the user finishes it.
	 */
	public void finish() {
		for (ClcWizardListener listener : listeners) {
			listener.userFinishes();
		}
	}

	/**
	 * Called when the user cancels the wizard.
	 */
	public void cancel() {
		for (ClcWizardListener listener : listeners) {
			listener.userCancels();
		}
	}

	/**
	 * Returns whether the wizard can be finished with the steps gone through:
	 * whether each of them can be committed and the current step is the last.
	 */
	public boolean isFinishable(ClcStack<ClcWizardStepModel> steps) {
		for (ClcWizardStepModel step : steps.getStackContents()) {
			if (!step.isCommitable()) {
				return false;
			}
		}
		// A null next step marks the last one; this enters the first step if none has been entered
		// yet.
		return getCurrentStep().next() == null;
	}

	/**
	 * @return whether the wizard can be finished with the steps gone through
	 */
	public boolean isFinishable() {
		// Entering the first step before the check puts it in the history, so an empty history
		// does not count as finishable.
		getCurrentStep();
		return isFinishable(history);
	}

	public WorkbenchManager getManager() {
		return manager;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * @return the step shown now; the first step until the user moves on
	 */
	public ClcWizardStepModel getCurrentStep() {
		// The first step is entered lazily, which loads its settings; setStepStates must be called
		// before the first call here to have any effect.
		if (currentStep == null) {
			enter(getFirstStep());
		}
		return currentStep;
	}

	/**
	 * @return the steps from the first to the current one
	 */
	public List<ClcWizardStepModel> getStepHistory() {
		getCurrentStep();
		return new ArrayList<ClcWizardStepModel>(history.getStackContents());
	}

	/**
	 * @return the live stack of the steps gone through; a subclass may push
	 *         steps on it to let the user go back to them
	 */
	public ClcStack<ClcWizardStepModel> getStepHistoryStack() {
		return history;
	}

	/**
	 * @return whether the last move was back to the previous step
	 */
	public boolean isMovingBackwards() {
		return movingBackwards;
	}

	public boolean canProgressNext() {
		ClcWizardStepModel step = getCurrentStep();
		return step.isCommitable() && step.next() != null;
	}

	public boolean canPrevious() {
		getCurrentStep();
		// More than one step in the history means there is a step to go back to.
		return history.size() > 1;
	}

	/**
	 * Moves on to the step after the current one.
	 * 
	 * @throws ClcWizardException if the current step cannot be left
	 */
	public void nextStep() throws ClcWizardException {
		ClcWizardStepModel old = getCurrentStep();
		// the view hands its settings to the step before the step is left, as on finish
		old.beginCommit();
		// The view commits even when the step then cannot be left, and next is read only after the
		// commit, so it sees the committed settings.
		boolean committed = old.getView().commit();
		old.endCommit();
		ClcWizardStepModel next = old.next();
		// A step that fails to commit, is last or is not committable stays current, and the
		// listeners are not told.
		if (!committed || next == null || !old.isCommitable()) {
			return;
		}
		// The old step's listener goes first, so changes made while the step is exited no longer
		// fire wizard updates.
		old.removeListener(stepListener);
		old.stepExited();
		movingBackwards = false;
		enter(next);
		fireStepChanged(old);
	}

	/**
	 * Goes back to the step before the current one.
	 */
	public void previousStep() {
		ClcWizardStepModel old = getCurrentStep();
		// On the first step nothing happens, but getCurrentStep above may still have entered it.
		if (history.size() <= 1) {
			return;
		}
		old.removeListener(stepListener);
		old.stepExited();
		// The previous step is made current directly rather than through enter, so its settings
		// are not reloaded and it is not pushed a second time.
		history.pop();
		movingBackwards = true;
		currentStep = history.peek();
		currentStep.setModel(this);
		currentStep.addListener(stepListener);
		currentStep.stepEntered();
		fireStepChanged(old);
	}

	/**
	 * Keeps the settings of the steps gone through, for the next time they are
	 * shown. A blank id tells no step apart from another, so those are not kept.
	 */
	public void saveStepState() {
		for (ClcWizardStepModel step : history.getStackContents()) {
			String id = step.getUniqueStepID();
			HashMap state = step.saveModel();
			// ConcurrentHashMap rejects a null key or value, so a null id or state must not reach
			// put.
			if (id != null && id.length() > 0 && state != null) {
				savedStepStates.put(id, state);
			}
		}
	}

	/**
	 * @return the settings of the steps gone through, by the unique ids of
	 *         the steps
	 */
	@SuppressWarnings("unchecked")
	public HashMap getStepStates() {
		HashMap states = new HashMap();
		for (ClcWizardStepModel step : history.getStackContents()) {
			String id = step.getUniqueStepID();
			HashMap state = step.saveModel();
			// Unlike saveStepState, an empty id is kept here.
			if (id != null && state != null) {
				states.put(id, state);
			}
		}
		return states;
	}

	/**
	 * Sets the settings the steps are filled with when they are shown, by
	 * the unique ids of the steps (as given by {@link #getStepStates()}).
	 */
	public void setStepStates(HashMap states) {
		this.stepStates = states;
	}

	public void addListener(ClcWizardListener listener) {
		listeners.add(listener);
		// a listener added after the first step was entered is shown that step and its state
		if (currentStep != null) {
			listener.currentStep(null, currentStep);
			fireStateChanged();
		}
	}

	public void removeListener(ClcWizardListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Sets the help of the current step: the help button of the wizard shows
	 * the page of the id; {@code null} turns the help off.
	 */
	public void enableHelp(HelpBroker broker, String id) {
		this.helpBroker = broker;
		this.helpId = id;
		updateHelp();
	}

	/**
	 * Sets the dialog whose help button shows the help of the steps.
	 */
	public void setUserHelpActive(ClcWizardDialog dialog) {
		this.helpUser = dialog;
		updateHelp();
	}

	/**
	 * Cleans up the steps gone through.
	 */
	public void cleanup() {
		for (ClcWizardStepModel step : history.getStackContents()) {
			step.removeListener(stepListener);
			step.cleanup();
		}
		listeners.clear();
		helpUser = null;
	}

	private void updateHelp() {
		if (helpUser == null) {
			return;
		}
		if (helpBroker != null && helpId != null) {
			helpUser.enableHelp(helpBroker, helpId);
		} else {
			helpUser.disableHelp();
		}
	}

	/* Makes the step the current one, filled with its saved settings if it is new */
	private void enter(ClcWizardStepModel step) {
		step.setModel(this);
		// Settings are loaded only into a step that is not already in the history, so its current
		// settings are kept. States set through setStepStates take precedence over the saved ones,
		// and an entry that is not a HashMap is passed over. A null id is looked up as "".
		if (!history.contains(step)) {
			String id = step.getUniqueStepID() == null ? "" : step.getUniqueStepID();
			HashMap state = stepStates != null && stepStates.get(id) instanceof HashMap ? (HashMap) stepStates.get(id)
					: savedStepStates.get(id);
			if (state != null) {
				step.loadModel(state);
			}
		}
		history.push(step);
		currentStep = step;
		step.addListener(stepListener);
		step.stepEntered();
	}

	/**
	 * Tells the listeners whether the wizard can be finished now.
	 */
	public void fireFinishable(boolean finishable) {
		for (ClcWizardListener listener : listeners) {
			listener.finishableChanged(finishable);
		}
	}

	/**
	 * Tells the listeners whether the user can go on to the next step now.
	 */
	public void fireNextable() {
		boolean nextable = canProgressNext();
		for (ClcWizardListener listener : listeners) {
			listener.nextableChanged(nextable);
		}
	}

	private void fireStepChanged(ClcWizardStepModel old) {
		List<ClcWizardStepModel> steps = getStepHistory();
		for (ClcWizardListener listener : listeners) {
			listener.currentStep(old, currentStep);
			listener.historyChanged(steps);
		}
		fireStateChanged();
	}

	private void fireStateChanged() {
		// Each listener gets update first and then the three flags, all computed once before the
		// loop.
		boolean finishable = isFinishable(history);
		boolean nextable = canProgressNext();
		boolean previous = canPrevious();
		for (ClcWizardListener listener : listeners) {
			listener.update();
			listener.finishableChanged(finishable);
			listener.nextableChanged(nextable);
			listener.previousChanged(previous);
		}
	}
}
