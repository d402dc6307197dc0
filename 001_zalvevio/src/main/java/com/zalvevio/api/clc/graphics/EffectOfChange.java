package com.zalvevio.api.clc.graphics;

/**
 * What a view must do when a setting changes: lay out again or rescale.
 */
public enum EffectOfChange {
	REVALIDATE,
	RESCALE
}
