package com.zalvevio.api.free.algorithm.wizard;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.Parameter;
import com.zalvevio.api.free.actions.framework.FactoryRestorable;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A wizard step that edits the parameters of an algorithm. The parameters are saved with the wizard
 * settings together with the plain values of the step ({@link #putValue(String, Object)}).
 */
public abstract class AlgoWizardStepModel extends ClcWizardStepModel implements FactoryRestorable {

	protected final AlgoParameters parameters;
	private final ClcWizardStepModel nextStep;
	private final HashMap<String, Object> values = new HashMap<String, Object>();
	private ClcWizardStepView view;
	private ClcObject[] selectedObjects;

	/**
	 * @param parameters the parameters edited by this step
	 * @param nextStep   the step that follows, or null
	 */
	public AlgoWizardStepModel(final AlgoParameters parameters, final ClcWizardStepModel nextStep) {
		this.parameters = parameters;
		this.nextStep = nextStep;
	}

	public AlgoParameters getParameters() {
		return parameters;
	}

	@Override
	public ClcWizardStepModel next() {
		return nextStep;
	}

	public void setView(final ClcWizardStepView view) {
		this.view = view;
	}

	@Override
	public ClcWizardStepView getView() {
		return view;
	}

	/**
	 * Sets the objects that the algorithm will run on.
	 */
	public void setSelectedObjects(final ClcObject[] selectedObjects) {
		// The array is copied on the way in and out, so callers cannot change it here. Null means
		// the objects are unknown, which differs from an empty array.
		this.selectedObjects = selectedObjects == null ? null : selectedObjects.clone();
	}

	/**
	 * @return true if the objects that the algorithm will run on are known to this step
	 */
	public boolean knowsSelectedObjects() {
		return selectedObjects != null;
	}

	public ClcObject[] getSelectedObjects() {
		// Unknown objects read as an empty array; use knowsSelectedObjects to tell the two apart.
		return selectedObjects == null ? new ClcObject[0] : selectedObjects.clone();
	}

	/**
	 * @return the unique keys of the parameters that this step edits
	 * @deprecated the keys of the interpreters tell which parameters an algorithm has
	 */
	@Deprecated
	public Set<String> getParameterKeys() {
		return parameters == null ? Collections.<String>emptySet() : parameters.asMap().keySet();
	}

	protected final Object getValue(final String key) {
		return values.get(key);
	}

	protected final void putValue(final String key, final Object value) {
		values.put(key, value);
	}

	/**
	 * Reads the saved settings: parameters go to the parameters of this step, other entries are kept as
	 * values.
	 */
	@Override
	public void loadModel(final HashMap map) {
		if (map == null) {
			return;
		}
		final Map<String, Parameter<?>> restored = new HashMap<String, Parameter<?>>();
		// The map is raw, so each key is turned into a string, and a null key becomes "null".
		for (final Object o : map.entrySet()) {
			final Map.Entry<?, ?> entry = (Map.Entry<?, ?>) o;
			final String key = String.valueOf(entry.getKey());
			// Only Parameter values go to the parameters. Every other entry is kept as a value,
			// whatever its key.
			if (entry.getValue() instanceof Parameter) {
				restored.put(key, (Parameter<?>) entry.getValue());
			} else {
				// Loaded values are added to the ones already held; loading does not clear them
				// first.
				values.put(key, entry.getValue());
			}
		}
		if (parameters != null) {
			parameters.restoreFromMap(restored);
		}
		fireModelChanged();
	}

	/**
	 * @return the parameters of this step and its values
	 */
	@Override
	public HashMap saveModel() {
		final HashMap<String, Object> map = new HashMap<String, Object>(values);
		if (parameters != null) {
			// Parameters are put last, so a parameter overwrites a value with the same key in the
			// saved map.
			map.putAll(parameters.asMap());
		}
		return map;
	}

	/**
	 * Forgets the saved values.
	 */
	@Override
	public void restoreToFactory() {
		// Only the values are cleared; the parameters keep their current settings.
		values.clear();
		fireModelChanged();
	}
}
