package com.zalvevio.api.free.algorithms.framework;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * An interface for {@link Algorithm}s which require input objects of well-defined classes.
 *
 */
public interface InputObjectsAlgorithm extends Algorithm{

	public void setObjects(ClcObject[] objs);
	
	/**
	 * Returns the input objects
	 */
	public ClcObject[] getInputObjects();
	
	/**
	 * @return true if the specific object type is supported
	 */
	public boolean acceptsObject(Class<?> objClass);
}
