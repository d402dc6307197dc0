package com.zalvevio.api.clc.editors.graphics.components;

/**
 * Listens to a ColorGradientModel.
 */
public interface GradientModelListener {

	/** Another gradient was chosen. */
	public void gradientChanged();

	/** The labels of the limits changed. */
	public void stringsChanged();

	/** A limit of the gradient moved. */
	public void limitChanged();

	/** The user started dragging a limit. */
	public void changeStarting();

	/** The user stopped dragging a limit. */
	public void changeEnding();
}
