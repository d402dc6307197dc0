/*
 * Integer spinner widget: builds its spinner model from the IntegerKey's bounds and default, and
 * writes the spinner's value back into the key.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.parameter.keys.IntegerKey;
import com.zalvevio.api.clc.gui.wizard.WizardErrorHandler;
import com.zalvevio.api.clc.gui.wizard.WizardState;

import javax.swing.SpinnerNumberModel;

public class IntegerSpinner extends SpinnerWidget<Integer, IntegerKey> {

	public IntegerSpinner(WizardState state, IntegerKey key) {
		super(state, key);
	}

	@Override
	SpinnerNumberModel createModel() {
		final boolean flag = AbstractWizardWidget.controlFlag;
		Integer min = key.getMin();
		int minimum;
		if (flag) {
			minimum = min;
		} else {
			minimum = (min == null) ? Integer.MIN_VALUE : key.getMin();
		}
		Integer max = key.getMax();
		int maximum;
		if (flag) {
			maximum = max;
		} else {
			maximum = (max == null) ? Integer.MAX_VALUE : key.getMax();
		}
		// The default is cast and unboxed, so the key must supply a non-null Integer.
		// SpinnerNumberModel rejects a default outside minimum..maximum.
		int defaultValue = (Integer) key.getDefault();
		return new SpinnerNumberModel(defaultValue, minimum, maximum, 1);
	}

	@Override
	public void updateParameters(WizardErrorHandler handler) {
		// Posts nothing to the handler and stores the value exactly as the spinner model holds it.
		key.put((Integer) getSpinner().getValue());
	}
}
