/*
 * Field-change event for keywords, joining only events of this exact class.
 */
package com.zalvevio.api.free.datatypes.framework.listener;

import com.zalvevio.api.free.datatypes.ClcObject;

public final class KeywordsChangedEvent extends AbstractFieldChangedEvent{
	public KeywordsChangedEvent(ClcObject subject) {
		super(subject);
	}
}
