package com.zalvevio.api.free.algorithms.framework;

import com.zalvevio.api.free.datatypes.batch.BatchLogTable;

/**
 * An interface for {@link Algorithm}s, which offer the ability to produce log information during calculation.
 * @see {@link BatchLogTable}
 *
 */
public interface MakeLogAlgorithm extends Algorithm{

	/**
	 * Sets the logging state of the algorithm.
	 */
	public void setMakeLog(boolean log);
	
	/**
	 * @return <code>true</code>, if the algorithm is going to produce a log and false otherwise.
	 */
	public boolean makeLog();
	
	/**
	 * Returns the log table.
	 */
	public BatchLogTable getLog();
}
