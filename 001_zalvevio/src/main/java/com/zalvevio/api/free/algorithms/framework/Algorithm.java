package com.zalvevio.api.free.algorithms.framework;

import com.zalvevio.api.base.persistence.PersistenceException;

/**
 * Base interface for algorithms.
 */
public interface Algorithm {

	/**
	 * Sets an algorithm's properties to an appropriate default.
	 */
	void setToDefault();

	/**
     * Runs the calculation.
     * 
	 * @throws PersistenceException
	 *             If an error is experienced while persisting calculation
	 *             results.
	 * @throws AlgorithmException
	 *             If the calculation fails.
	 * @throws InterruptedException
	 *             If the calculation is aborted.
	 */
    void calculate() throws PersistenceException, AlgorithmException, InterruptedException;

}
