/*
 * Integer search value shown as a spinner bounded by min and max and stepping by stepSize,
 * exchanging its value as decimal text.
 */
package com.zalvevio.api.clc.search.api;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Use this to search for integers. 
 */
public final class IntegerValueComponent implements ValueComponent {
	
	private JSpinner spinner;
	
	/**
	 * The spinner starts at its minimum.
	 */
	public IntegerValueComponent(final int min,
								 final int max, 
								 final int stepSize) {
		// min serves as both start value and lower bound; for example (1, 10, 2) starts at 1 and
		// steps through 3, 5 and so on. The model throws IllegalArgumentException if min exceeds
		// max.
		spinner = new JSpinner(new SpinnerNumberModel(min, min, max, stepSize));
	}

	@Override
	public JComponent getComponent() {
		return spinner;
	}

	@Override
	public String getValue() {
		Object o = spinner.getValue();
		if (o != null) {
			return o.toString();
		} else {
			return null;
		}
	}

	@Override
	public void setValue(String value) {
		// Non-numeric or null text throws NumberFormatException.
		spinner.setValue(Integer.parseInt(value));
	}

}
