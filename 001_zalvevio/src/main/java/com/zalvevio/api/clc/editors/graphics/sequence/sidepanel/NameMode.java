package com.zalvevio.api.clc.editors.graphics.sequence.sidepanel;

/**
 * How names (of features, restriction sites) are shown next to a sequence.
 */
public enum NameMode {
	/**
	 * NONE shows no names; the other constants each place names differently.
	 */
	NONE,
	FLAG,
	RADIAL,
	STACKED,
	STACKED_SEQUENCE_ORDER
}
