package com.zalvevio.api.clc.graphics.framework;

/**
 * The outcome of drawing a node: NORMAL when the drawing is done, REVALIDATED when the node
 * changed its layout while drawing and the drawing must be done again.
 */
public enum DrawingResult {
	NORMAL,
	REVALIDATED
}
