package com.zalvevio.api.free.algorithms.framework;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * Interface for {@link Algorithm}s, which may create output objects. The output objects must be accessible via the
 * method {@link #getOutputObjects()}.
 */
public interface CreateObjectsAlgorithm extends Algorithm{

	public ClcObject[] getOutputObjects();
	
	/**
	 * Returns the types of the output objects.
	 */
	public Class<?>[] getOutputTypes();
}
