package com.zalvevio.api.free.algorithm.pipeline;

import com.zalvevio.api.base.algorithm.CollectingOutputHandler;
import com.zalvevio.api.base.algorithm.KnownEndIteratorProvider;
import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * This interface describes how one algorithm connects to the input of the next
 * in the pipeline.
 */
public interface AlgoConnection {
	/**
	 * Get the iterator provider that hands over output and by-output objects
	 * 
	 * @param outputHandler
	 *            The handler that the algorithm posts to
	 * @return The provider of the objects the algorithm is to process
	 */
	public KnownEndIteratorProvider<ClcObject> getInputObjectIteratorProvider(
			CollectingOutputHandler outputHandler);

}
