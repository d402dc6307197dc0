package com.zalvevio.api.free.algorithms.framework;

import com.zalvevio.api.free.actions.framework.FactoryRestorable;

/**
 * Subclass of AlgorithmSaveWizardStepModel which also implements
 * FactoryRestorable.
 */
final class AddFeaturesAlgorithmSaveWizardStepModel extends
		AlgorithmSaveWizardStepModel implements FactoryRestorable {

	private final String[] EMPTY_STRING_ARRAY = new String[0];
	private final boolean[] EMPTY_BOOLEAN_ARRAY = new boolean[0];

	/**
	 * @param algorithm
	 *            the algorithm.
	 */
	public AddFeaturesAlgorithmSaveWizardStepModel(final Algorithm algorithm) {
		super(algorithm);
	}

	/**
	 * 
	 * Will restore the AlgorithmSaveWizardStepModel to factory default.
	 * 
	 * This is done by calling:<br>
	 * {@link AlgorithmSaveWizardStepModel#restoreToFactoryInternal()}<br>
	 * and then e.g. restore the bits for creating- and modifying objects by
	 * calling:<br>
	 * {@link MayCreateObjectsGuiAlgorithm#setWillCreateObjectsToDefault()}<br>
	 * and<br>
	 * {@link MayModifyObjectsGuiAlgorithm#setWillModifyObjectsToDefault()}
	 */
	protected void restoreToFactoryInternal() {
		super.restoreToFactoryInternal();
		if (algorithm instanceof MayCreateObjectsGuiAlgorithm) {
			((MayCreateObjectsGuiAlgorithm) algorithm)
					.setWillCreateObjectsToDefault();
		}
		if (algorithm instanceof MayModifyObjectsGuiAlgorithm) {
			((MayModifyObjectsGuiAlgorithm) algorithm)
					.setWillModifyObjectsToDefault();
		}
	}

	/**
	 * Call respective `getModificationDescriptions()` method on underlying
	 * algorithm if it implements
	 * <code>MayModifyObjectsGuiAlgorithm</code>.
	 */
	public String[] getModificationDescriptions() {
		if (algorithm instanceof MayModifyObjectsGuiAlgorithm) {
			return ((MayModifyObjectsGuiAlgorithm) algorithm)
					.getModificationDescriptions();
		}
		return EMPTY_STRING_ARRAY;
	}

	/**
	 * Call respective `getCreationDescriptions()` method on underlying
	 * algorithm if it implements <code>MayCreateObjectsGuiAlgorithm</code>.
	 */
	public String[] getCreationDescriptions() {
		if (algorithm instanceof MayCreateObjectsGuiAlgorithm) {
			return ((MayCreateObjectsGuiAlgorithm) algorithm)
					.getCreationDescriptions();
		}		
		return EMPTY_STRING_ARRAY;
	}

	/**
	 * Call respective `getWillModifyObjects()` method on underlying algorithm if
	 * it implements <code>MayModifyObjectsGuiAlgorithm</code>.
	 */
	public boolean[] getWillModifyObjects() {
		if (algorithm instanceof MayModifyObjectsGuiAlgorithm) {
			return ((MayModifyObjectsGuiAlgorithm) algorithm)
					.getWillModifyObjects();
		}
		return EMPTY_BOOLEAN_ARRAY;
	}

	/**
	 * Call respective `getWillCreateObjects()` method on underlying
	 * algorithm if it implements <code>MayCreateObjectsGuiAlgorithm</code>.
	 */
	public boolean[] getWillCreateObjects() {
		if (algorithm instanceof MayCreateObjectsGuiAlgorithm) {
			return ((MayCreateObjectsGuiAlgorithm) algorithm)
					.getWillCreateObjects();
		}
		return EMPTY_BOOLEAN_ARRAY;
	}

	/**
	 * Call respective `setWillCreateObjects()` method on underlying algorithm.
	 */
	public void setWillCreateObject(int index, boolean willCreate) {
		final boolean[] current = ((MayCreateObjectsGuiAlgorithm) algorithm)
				.getWillCreateObjects();
		current[index] = willCreate;
		((MayCreateObjectsGuiAlgorithm) algorithm)
				.setWillCreateObjects(current);
		fireModelChanged();
	}

	/**
	 * Call respective `setWillModifyObjects()` method on underlying algorithm.
	 */
	public void setWillModifyObject(int index, boolean willModify) {
		final boolean[] current = ((MayModifyObjectsGuiAlgorithm) algorithm)
				.getWillModifyObjects();
		current[index] = willModify;
		((MayModifyObjectsGuiAlgorithm) algorithm)
				.setWillModifyObjects(current);
		fireModelChanged();
	}

	@Override
	protected AlgorithmSaveWizardStepView createView() {
		return new AddFeaturesAlgorithmSaveWizardStepView(this);
	}

	@Override
	public boolean isCommitable() {
		if (algorithm instanceof AbstractAddFeaturesAndCreateTableAlgorithm) {
			AbstractAddFeaturesAndCreateTableAlgorithm a = (AbstractAddFeaturesAndCreateTableAlgorithm) algorithm;
			if (a.willCreateTable()) {
				return true;
			}

			if (a.willAddFeatures()) {
				return true;
			}

			if (a.willCreateAdditionalObjects()) {
				return true;
			}

			if (a.makeLog()) {
				return true;
			}
			return false;
		}
		if (algorithm instanceof MayModifyObjectsGuiAlgorithm) {
			MayModifyObjectsGuiAlgorithm modifyAlgorithm = (MayModifyObjectsGuiAlgorithm) algorithm;
			if (modifyAlgorithm.getWillModifyObjectsAnyway()) {
				return true;
			}

			boolean[] modify = modifyAlgorithm.getWillModifyObjects();
			for (boolean b : modify) {
				if (b) {
					return true;
				}
			}
		}
		if (algorithm instanceof MayCreateObjectsGuiAlgorithm) {
			boolean[] create = ((MayCreateObjectsGuiAlgorithm) algorithm)
					.getWillCreateObjects();
			for (boolean b : create) {
				if (b) {
					return true;
				}
			}
		}
		return false;
	}

	public String[] getCreationDescriptionsToolTipText() {
		if (algorithm instanceof MayCreateObjectsGuiAlgorithm) {
			return ((MayCreateObjectsGuiAlgorithm) algorithm)
					.getCreationDescriptionsToolTipText();
		}
		return EMPTY_STRING_ARRAY;
	}

	public String[] getModificationDescriptionsToolTipText() {
		if (algorithm instanceof MayModifyObjectsGuiAlgorithm) {
			return ((MayModifyObjectsGuiAlgorithm) algorithm)
					.getModificationDescriptionsToolTipText();
		}
		return EMPTY_STRING_ARRAY;
	}

}
