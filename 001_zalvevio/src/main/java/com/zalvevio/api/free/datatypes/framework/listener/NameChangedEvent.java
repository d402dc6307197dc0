/*
 * Field-change event for names, joining only events of this exact class.
 */
package com.zalvevio.api.free.datatypes.framework.listener;

import com.zalvevio.api.free.datatypes.ClcObject;

public final class NameChangedEvent extends AbstractFieldChangedEvent{
	public NameChangedEvent(ClcObject subject) {
		super(subject);
	}
}
