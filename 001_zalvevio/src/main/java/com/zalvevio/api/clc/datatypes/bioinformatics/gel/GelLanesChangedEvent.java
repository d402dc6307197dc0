package com.zalvevio.api.clc.datatypes.bioinformatics.gel;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * The lanes of a gel changed.
 */
public class GelLanesChangedEvent extends GelEvent {

	/**
	 * Joins only with other lane events of the same gel.
	 */
	public GelLanesChangedEvent(ClcObject gel) {
		super(gel);
	}
}
