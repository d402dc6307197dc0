package com.zalvevio.api.clc.datatypes.bioinformatics.gel;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * The user markers of a gel changed.
 */
public class GelMarkersChangedEvent extends GelEvent {

	/**
	 * Joins only with other marker events of the same gel.
	 */
	public GelMarkersChangedEvent(ClcObject gel) {
		super(gel);
	}
}
