package com.zalvevio.api.clc.datatypes.bioinformatics.gel;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.listener.AbstractObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

/**
 * A change of a gel. Events of the same kind on the same gel join.
 */
public abstract class GelEvent extends AbstractObjectEvent {

	public GelEvent(ClcObject gel) {
		super(gel);
	}

	public boolean join(ObjectEvent event) {
		// Compares the exact class rather than instanceof, so lane and marker events never join.
		// Gels are compared by identity.
		return event.getClass() == getClass() && ((GelEvent) event).getObject() == getObject();
	}
}
