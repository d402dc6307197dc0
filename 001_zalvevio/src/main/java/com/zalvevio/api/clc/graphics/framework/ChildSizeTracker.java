package com.zalvevio.api.clc.graphics.framework;

/**
 * Told when the size of a child node changes, so that the nodes around it can be moved.
 */
public interface ChildSizeTracker {

	/**
	 * The argument is the child whose size changed.
	 */
	public void sizeOfChildChanged(ChildDrawingNode node);
}
