package com.zalvevio.api.clc.search.api;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * A text field where the user can type
 * whatever he wants.
 */
public final class FreeTextValueComponent implements ValueComponent {

	private JTextField jTextField;
	
	/**
	 * Creates a text field with 20 columns available
	 * for text.
	 */
	public FreeTextValueComponent() {
		jTextField = new JTextField(20);
	}
	
	@Override
	public JComponent getComponent() {
		return jTextField;
	}

	@Override
	public String getValue() {
		return jTextField.getText();
	}

	@Override
	public void setValue(String value) {
		jTextField.setText(value);
	}

}
