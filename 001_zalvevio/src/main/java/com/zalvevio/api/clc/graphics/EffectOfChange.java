package com.zalvevio.api.clc.graphics;

/**
 * What a view must do when a setting changes: lay out again, rescale, or only draw again.
 */
public enum EffectOfChange {
	REVALIDATE,
	RESCALE,
	REPAINT
}
