package com.zalvevio.api.free.datatypes.framework.listener;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * Keeps the object the event concerns; the reference is fixed when the event is constructed.
 */
public abstract class AbstractObjectEvent implements ObjectEvent{
	private ClcObject object;

	public AbstractObjectEvent(ClcObject object){
		this.object = object;
	}

	/**
	 * Returns the object that this event is about.
	 * @return  the object
	 */
	public ClcObject getObject(){
		return object;
	}
}
