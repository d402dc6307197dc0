package com.zalvevio.api.clc.editors.graphics.components;

/**
 * A GradientModelListener that does nothing; subclasses override what they need.
 */
public class GradientModelAdapter implements GradientModelListener {

	/**
	 * Every method is empty, so a subclass that overrides one event ignores the rest.
	 */
	public void gradientChanged() {
	}

	public void stringsChanged() {
	}

	public void limitChanged() {
	}

	public void changeStarting() {
	}

	public void changeEnding() {
	}
}
