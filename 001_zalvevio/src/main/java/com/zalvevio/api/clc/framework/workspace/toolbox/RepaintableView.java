/*
 * Single repaint callback; toolbox tabs receive one in delayedInit, and ToolboxView extends it.
 */
package com.zalvevio.api.clc.framework.workspace.toolbox;

public interface RepaintableView {
	public void repaint();
}
