package com.zalvevio.api.free.datatypes.framework.listener;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * An event on an object. Events of similar types can be joined into one event.
 */
public interface ObjectEvent{
	/**
	 * Returns the object that this event is about.
	 * @return  the object
	 */
	public ClcObject getObject();
	/**
	 * Notifies an event of subclass {@link ObjectEvent} of a new event,
	 * allowing the latter to decide if the two events should be joined.
	 * @param moment  the new event that has occurred.
	 * @return true  if the old {@link ObjectEvent} will cover the new event, false otherwise.
	 */
	public boolean join(ObjectEvent moment);
}
