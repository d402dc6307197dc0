package com.zalvevio.api.free.algorithms.framework;

import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.List;

/**
 * An interface for {@link Algorithm}s which modify objects when executing.
 */
public interface ModifyObjectsAlgorithm extends InputObjectsAlgorithm{

	public List<ClcObject> getModifiedObjects();
}
