package com.zalvevio.api.free.datatypes.framework.listener;

/**
 * Listener that is notified of events on the objects it observes.
 */

public interface ObjectListener{
    /**
     * Called when an event occurred on an object that is being observed.
     * @param event  contains information about the event
     */
	public void eventOccurred(ObjectEvent event);
}
