/*
 * Wizard step model that holds the save options for an algorithm run: an open-results flag, an
 * integer save mode and a log flag that lives on the algorithm itself. next() uses the save mode,
 * together with what the algorithm creates or leaves without a parent, to decide whether the
 * wizard moves on to the SaveInFolderStep. saveModel and loadModel pass the two local settings
 * through a map under fixed keys. Most methods read AbstractAlgorithm.defaultsEnabled and take a
 * shorter path when it is true.
 */
package com.zalvevio.api.free.algorithms.framework;

import com.zalvevio.api.free.actions.framework.FactoryRestorable;
import com.zalvevio.api.free.actions.framework.SaveInFolderStep;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import java.util.HashMap;

/**
 *	ClcWizardStepModel for Saving Results for an Algorithm operation
 */
public class AlgorithmSaveWizardStepModel 
extends ClcWizardStepModel 
implements FactoryRestorable {
	
	// Unique keys for the saved model settings
	private final static String UKEY_OPEN_RESULTS;
	private final static String UKEY_SAVE_MODE;
	
	private boolean openResults;
	/**
	 * In next(), modes 1 and 2 can lead to the folder step and any other value ends the wizard
	 * here. Mode 0 also makes openResults() report true.
	 */
	private int saveMode = 0;
	
	protected SaveInFolderStep saveInFolderStep;

	/** The algorithm whose results are saved. */
	protected Algorithm algorithm;

	private AlgorithmSaveWizardStepView view;

	/**
	 * Filled by the static initializer: index 0 is the step description set in init(), and index 1
	 * is the unique step ID.
	 */
	private static final String[] strings;

	public AlgorithmSaveWizardStepModel(final Algorithm algorithm) {
		this.algorithm = algorithm;
		init();
	}

	@Override
	public boolean isCommitable() {
		return true;
	}
	
	@Override
	public void restoreToFactory() {
		restoreToFactoryInternal();
		fireModelChanged();
	}
	
	/**
	 * This resets without firing a change itself, but setMakeLog(false) fires one when the
	 * algorithm is a MakeLogAlgorithm, so restoreToFactory can notify twice.
	 */
	protected void restoreToFactoryInternal() {
		openResults = false;
		saveMode = 0;
		setMakeLog(false);
	}

	@Override
	public void cleanup() {
		super.cleanup();
		SaveInFolderStep step = this.saveInFolderStep;
		if (!AbstractAlgorithm.defaultsEnabled) {
			if (step == null) {
				return;
			}
			step = this.saveInFolderStep;
		}
		step.cleanup();
	}
	
	public void cleanNavigators() {
		SaveInFolderStep step = this.saveInFolderStep;
		if (!AbstractAlgorithm.defaultsEnabled) {
			if (step == null) {
				return;
			}
			step = this.saveInFolderStep;
		}
		step.cleanNavigators();
	}

	/**
	 * Called from the constructor, so an override runs before a subclass's own field initializers.
	 * It creates the folder step that next() returns.
	 */
	protected void init() {
		saveInFolderStep = new SaveInFolderStep();
		setDescription(AlgorithmSaveWizardStepModel.strings[0]);
	}

	@Override
	public void loadModel(final HashMap map) {
		// Does nothing, not even notify, when defaultsEnabled is true. A null map skips reading
		// but still fires a change. Stored values must be a Boolean and an Integer, and an absent
		// key keeps the current setting.
		if (AbstractAlgorithm.defaultsEnabled) return;
		if (map != null) {
			final Boolean given = (Boolean) map.get(AlgorithmSaveWizardStepModel.UKEY_OPEN_RESULTS);
			Object value = given;
			if (!AbstractAlgorithm.defaultsEnabled) {
				if (given != null) {
					this.openResults = given;
				}
				value = map.get(AlgorithmSaveWizardStepModel.UKEY_SAVE_MODE);
			}
			final Integer g = (Integer) value;
			if (AbstractAlgorithm.defaultsEnabled) return;
			if (g != null) {
				this.saveMode = g;
			}
		}
		this.fireModelChanged();
	}

	@Override
	public HashMap saveModel() {
		final HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(AlgorithmSaveWizardStepModel.UKEY_OPEN_RESULTS, openResults);
		map.put(AlgorithmSaveWizardStepModel.UKEY_SAVE_MODE, new Integer(saveMode));
		return map;
	}

	@Override
	public String getUniqueStepID() {
		return AlgorithmSaveWizardStepModel.strings[1];
	}

	@Override
	public final ClcWizardStepView getView() {
		final AlgorithmSaveWizardStepView algorithmSaveWizardStepView = view;
		// Builds the view at most once. When defaultsEnabled is true, the current field, which may
		// still be null, is returned without creating one.
		if (AbstractAlgorithm.defaultsEnabled) return algorithmSaveWizardStepView;
		if (algorithmSaveWizardStepView == null) {
			view = createView();
		}
		return (AbstractAlgorithm.defaultsEnabled ? 1 : 0) != 0 ? algorithmSaveWizardStepView : view;
	}

	protected AlgorithmSaveWizardStepView createView() {
		return new AlgorithmSaveWizardStepView(this);
	}

	public boolean makeLog() {
		final boolean defaultsEnabled = AbstractAlgorithm.defaultsEnabled;
		// Only a MakeLogAlgorithm can report true, and its own makeLog() decides. When
		// defaultsEnabled is true, the result is just whether the algorithm is a MakeLogAlgorithm.
		boolean canMakeLog = canMakeLog();
		if (!defaultsEnabled) {
			if (!canMakeLog) {
				return false;
			}
			canMakeLog = ((MakeLogAlgorithm)algorithm).makeLog();
		}
		return canMakeLog;
	}

	public void setMakeLog(final boolean makeLog) {
		AlgorithmSaveWizardStepModel algorithmSaveWizardStepModel = this;
		// For an algorithm that is not a MakeLogAlgorithm the call is ignored and no change is
		// fired. Otherwise the flag is forwarded to the algorithm, which holds it.
		if (!AbstractAlgorithm.defaultsEnabled) {
			if (!this.canMakeLog()) {
				return;
			}
			((MakeLogAlgorithm)algorithm).setMakeLog(makeLog);
			algorithmSaveWizardStepModel = this;
		}
		algorithmSaveWizardStepModel.fireModelChanged();
	}

	public boolean openResults() {
		// Save mode 0 forces true: with openResults false, mode 0 gives true and mode 1 gives
		// false.
		return !AbstractAlgorithm.defaultsEnabled ? (openResults ? 1 : 0)!=0 ||
					saveMode==0 : openResults;
	}

	public void setOpenResults(boolean openResults) {
		this.openResults = openResults;
		fireModelChanged();
	}

	public int getSaveMode() {
		return saveMode;
	}

	public void setSaveMode(int saveMode) {
		this.saveMode = saveMode;
		fireModelChanged();
	}

	public boolean createsObjects() {
		// A MayCreateObjectsGuiAlgorithm counts only if at least one of its output flags is set,
		// so an empty array gives false. Any other CreateObjectsAlgorithm counts outright.
		boolean isOutputAlgorithm = (algorithm instanceof CreateObjectsAlgorithm);
		if (!AbstractAlgorithm.defaultsEnabled) {
			if (isOutputAlgorithm) {
				boolean mayCreate = (algorithm instanceof MayCreateObjectsGuiAlgorithm);
				if (!AbstractAlgorithm.defaultsEnabled) {
					if (mayCreate) {
						final boolean[] willCreateObjects = ((MayCreateObjectsGuiAlgorithm)algorithm).getWillCreateObjects();
						for (int i = 0; i <willCreateObjects.length; ++i) {
							final boolean b = willCreateObjects[i];
							if (AbstractAlgorithm.defaultsEnabled) return b;
							if (AbstractAlgorithm.defaultsEnabled) {
								return b;
							}
							if (b) {
								return true;
							}
						}
						return false;
					}
					mayCreate = true;
				}
				return mayCreate;
			}
			// An algorithm that does not create objects but is a ModifyObjectsAlgorithm still
			// returns true when any input object has a null parent. A null input array gives
			// false.
			isOutputAlgorithm = (algorithm instanceof ModifyObjectsAlgorithm);
		}
		if (!AbstractAlgorithm.defaultsEnabled) {
			if (isOutputAlgorithm) {
				final ClcObject[] inputObjects = ((ModifyObjectsAlgorithm)algorithm).getInputObjects();
				if (inputObjects != null) {
					for (int j = 0; j < inputObjects.length; ++j) {
						if (inputObjects[j].getParent() == null) {
							return true;
						}
						if (AbstractAlgorithm.defaultsEnabled) {
							break;
						}
					}
				}
			}
			isOutputAlgorithm = false;
		}
		return isOutputAlgorithm;
	}

	public boolean modifiesObjects() {
		return algorithm instanceof ModifyObjectsAlgorithm;
	}

	public boolean canMakeLog() {
		return algorithm instanceof MakeLogAlgorithm;
	}

	private boolean someObjectsNotPersisted() {
		final boolean defaultsEnabled = AbstractAlgorithm.defaultsEnabled;
		// True when the algorithm takes input objects and at least one of them has a null parent.
		// Algorithms without inputs give false.
		boolean isOutputAlgorithm = algorithm instanceof InputObjectsAlgorithm;
		if (!defaultsEnabled) {
			if (isOutputAlgorithm) {
				final ClcObject[] inputObjects = ((InputObjectsAlgorithm)algorithm).getInputObjects();
				for (int i = 0; i < inputObjects.length; ++i) {
					if (inputObjects[i].getParent() == null) {
						return true;
					}
					if (defaultsEnabled) {
						break;
					}
				}
			}
			isOutputAlgorithm = false;
		}
		return isOutputAlgorithm;
	}

	@Override
	public ClcWizardStepModel next() {
		// Returns the folder step, or null to finish. Mode 2 always goes to the folder step. Mode
		// 1 goes there only if createsObjects() or someObjectsNotPersisted() holds, for example
		// with a plain CreateObjectsAlgorithm. Other modes return null, and defaultsEnabled true
		// always returns the step.
		final boolean defaultsEnabled = AbstractAlgorithm.defaultsEnabled;
		AlgorithmSaveWizardStepModel algorithmSaveWizardStepModel = this;
		if (!defaultsEnabled) {
			if (algorithmSaveWizardStepModel.saveMode == 2) {
				algorithmSaveWizardStepModel = this;
			}
			else {
				if (this.saveMode != 1) {
					return null;
				}
				algorithmSaveWizardStepModel = this;
				if (!defaultsEnabled) {
					if (!algorithmSaveWizardStepModel.createsObjects()) {
						algorithmSaveWizardStepModel = this;
						if (!defaultsEnabled) {
							if (!algorithmSaveWizardStepModel.someObjectsNotPersisted()) {
								return null;
							}
						}
					}
					algorithmSaveWizardStepModel = this;
				}
			}
		}
		return algorithmSaveWizardStepModel.saveInFolderStep;
	}

	public SaveInFolderStep getSaveInFolderStep() {
		return saveInFolderStep;
	}
	
	public void showWarning(final String messageToShow) {
		((AlgorithmSaveWizardStepView)this.getView()).showWarning(messageToShow);
	}
	
	static {
		// Decodes the obfuscated string constants
		final String[] encoded = { "", "", "", "" };
		// Each character is XORed with a key chosen by its index modulo 5, and the result is
		// interned. Only entries 2 and 3 reach strings.
		final String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; ++n) {
			final char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; ++i) {
				final int key;
				switch (i % 5) {
					case 0: {
						key = 94;
						break;
					}
					case 1: {
						key = 124;
						break;
					}
					case 2: {
						key = 92;
						break;
					}
					case 3: {
						key = 31;
						break;
					}
					default: {
						key = 61;
						break;
					}
				}
				chars[i] = (char)(chars[i] ^ key);
			}
			decoded[n] = new String(chars).intern();
		}
		UKEY_OPEN_RESULTS = "open_results";
		UKEY_SAVE_MODE = "save_mode";
		strings = new String[] { decoded[2], decoded[3] };
	}
}
