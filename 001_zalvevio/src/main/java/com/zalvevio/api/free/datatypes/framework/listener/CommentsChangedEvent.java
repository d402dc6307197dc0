/*
 * Field-change event for comments, joining only events of this exact class.
 */
package com.zalvevio.api.free.datatypes.framework.listener;

import com.zalvevio.api.free.datatypes.ClcObject;

public final class CommentsChangedEvent extends AbstractFieldChangedEvent{
	public CommentsChangedEvent(ClcObject subject) {
		super(subject);
	}
}
