/*
 * Field-change event for descriptions, joining only events of this exact class.
 */
package com.zalvevio.api.free.datatypes.framework.listener;

import com.zalvevio.api.free.datatypes.ClcObject;

public final class DescriptionChangedEvent extends AbstractFieldChangedEvent{
	public DescriptionChangedEvent(ClcObject subject) {
		super(subject);
	}
}
