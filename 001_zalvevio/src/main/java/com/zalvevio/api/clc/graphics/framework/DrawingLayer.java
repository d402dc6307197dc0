package com.zalvevio.api.clc.graphics.framework;

/**
 * The layers a canvas paints: the main drawing, which is cached, and the mouse hover layer on
 * top of it (selection rectangles, highlights), which is repainted alone.
 */
public enum DrawingLayer {
	MAIN,
	MOUSE_HOVER
}
