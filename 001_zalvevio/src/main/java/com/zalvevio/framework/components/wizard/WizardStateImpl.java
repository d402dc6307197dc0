/*
 * Each state carries a step model, a set of ignored keys and an update listener, and every
 * enabledWhen call wraps the receiver in a Conditional that inherits those three. Because a
 * Conditional is itself a WizardStateImpl, chained enabledWhen calls nest, and isEnabled becomes
 * the AND of every condition up the chain.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.math.misc.Predicate;
import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.clc.gui.wizard.WizardState;
import com.zalvevio.api.clc.gui.wizard.WizardWidget;
import com.zalvevio.api.free.algorithm.wizard.AlgoWizardStepModel;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.Set;

/**
 * The state of the widgets of a wizard step. The state of the step is always
 * enabled; <code>enabledWhen</code> gives states that are enabled while this one is
 * and their condition holds.
 */
class WizardStateImpl implements WizardState {

	private final AlgoWizardStepModel stepModel;
	private final Set<String> ignoredKeys;
	private final WidgetUpdateListener listener;

	WizardStateImpl(AlgoWizardStepModel stepModel, Set<String> ignoredKeys, WidgetUpdateListener listener) {
		this.stepModel = stepModel;
		this.ignoredKeys = ignoredKeys;
		this.listener = listener;
	}

	@Override
	public AlgoWizardStepModel getStepModel() {
		return stepModel;
	}

	@Override
	public AlgoParameters getParameters() {
		return stepModel.getParameters();
	}

	@Override
	public Set<String> getIgnoredKeys() {
		return ignoredKeys;
	}

	@Override
	public void widgetChanged(WizardWidget widget) {
		// Widget changes go to the listener, which is shared by every state derived from this one.
		listener.update(widget);
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public WizardState enabledWhen(Source<Boolean> machine) {
		return new Conditional(this, machine);
	}

	@Override
	public WizardState enabledWhen(final Predicate<ClcObject[]> predicate) {
		// The selection predicate reports false while the model knows no selected objects, so the
		// predicate is only called once a selection exists.
		final AlgoWizardStepModel model = stepModel;
		return new Conditional(this, new Source<Boolean>() {
			@Override
			public Boolean get() {
				return model.knowsSelectedObjects() && predicate.isSatisfiedBy(model.getSelectedObjects());
			}
		});
	}

	/**
	 * A state enabled while its parent is and its condition holds.
	 */
	private static final class Conditional extends WizardStateImpl {

		private final WizardState parent;
		private final Source<Boolean> condition;

		Conditional(WizardStateImpl parent, Source<Boolean> condition) {
			// The parent's fields are copied so that the getters and widgetChanged behave exactly
			// as they do on the parent.
			super(parent.stepModel, parent.ignoredKeys, parent.listener);
			this.parent = parent;
			this.condition = condition;
		}

		@Override
		public boolean isEnabled() {
			// A null or false condition disables the state, as does any disabled ancestor.
			return parent.isEnabled() && Boolean.TRUE.equals(condition.get());
		}
	}
}
