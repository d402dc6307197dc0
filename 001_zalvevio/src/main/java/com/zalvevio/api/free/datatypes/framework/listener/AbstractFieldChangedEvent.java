/*
 * Base for field-change events; join merges a new event only when its runtime class is exactly the
 * same.
 */
package com.zalvevio.api.free.datatypes.framework.listener;

import com.zalvevio.api.free.datatypes.ClcObject;

public abstract class AbstractFieldChangedEvent extends AbstractObjectEvent implements FieldChangedEvent{
	public AbstractFieldChangedEvent(ClcObject subject) {
		super(subject);
	}

	@Override
	public boolean join(ObjectEvent event) {
		return event.getClass() == getClass();
	}
}
