/*
 * Field-change event for attribute values, joining only events of this exact class.
 */
package com.zalvevio.api.free.datatypes.framework.listener;

import com.zalvevio.api.free.datatypes.ClcObject;

public final class AttributeValueChangedEvent extends AbstractFieldChangedEvent{
	public AttributeValueChangedEvent(ClcObject subject) {
		super(subject);
	}
}
