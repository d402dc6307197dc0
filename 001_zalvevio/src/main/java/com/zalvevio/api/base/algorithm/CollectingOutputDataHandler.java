package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.misc.Cleanupable;

/**
 * A (generic) output handler that collects information about what is posted to
 * it for output. The word 'collect' should be interpreted very broadly and
 * generously here.
 * 
 * 
 * @param <T>
 *            The type of objects posted to this handler
 * @param <C>
 *            The type of information collected (and possibly processed) by this
 *            handler.
 */
public interface CollectingOutputDataHandler<T, C> extends
		OutputDataHandler<T>, Cleanupable {

	/**
	 * Returns the information collected by this object
	 * 
	 * @return The information collected
	 * @throws InterruptedException
	 *             Thrown if interrupted while collecting the information (this
	 *             was unexpected)
	 */
	public C getCollected() throws InterruptedException;

}
