package com.zalvevio.api.clc.editors.report;

import com.zalvevio.api.clc.graphics.framework.RootDrawingNode;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * An editor that can draw its objects, without interaction, into another drawing such as a
 * report.
 */
public interface ClcOutputGraphicsIF {

	/**
	 * @return the root nodes that draw the given objects; they are not tied to an open view.
	 */
	public RootDrawingNode[] getInactiveGraphics(ClcObject[] objects, WorkbenchManager manager);
}
