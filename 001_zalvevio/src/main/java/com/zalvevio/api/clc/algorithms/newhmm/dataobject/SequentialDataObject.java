package com.zalvevio.api.clc.algorithms.newhmm.dataobject;

/**
 * The data a probabilistic model is run on: a series of positions.
 */
public interface SequentialDataObject
{
	/**
	 * @return the number of positions
	 */
	int getLength();
}
