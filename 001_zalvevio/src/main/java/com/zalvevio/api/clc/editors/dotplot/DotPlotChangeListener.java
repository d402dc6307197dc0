package com.zalvevio.api.clc.editors.dotplot;

/**
 * Told when a continuous change of the dot plot settings (dragging a slider) starts and ends.
 */
public interface DotPlotChangeListener {

	/**
	 * Called before the first change of a drag; changeEnding follows after the last.
	 */
	public void changeStarting();

	public void changeEnding();
}
