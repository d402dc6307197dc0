package com.zalvevio.api.clc.search.api;

import javax.swing.JComponent;

/**
 * The component in which the user gives the value of a search criterion.
 */
public interface ValueComponent {

	public JComponent getComponent();

	/**
	 * The value as text; setValue takes the same form back.
	 */
	public String getValue();

	public void setValue(String value);
}
