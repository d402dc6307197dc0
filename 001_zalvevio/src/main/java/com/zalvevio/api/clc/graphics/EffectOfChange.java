package com.zalvevio.api.clc.graphics;

/**
 * What a view must do when a setting changes: draw again, lay out again or rescale.
 */
public enum EffectOfChange {
	REPAINT,
	REVALIDATE,
	RESCALE
}
