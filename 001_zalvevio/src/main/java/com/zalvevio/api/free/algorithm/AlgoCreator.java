package com.zalvevio.api.free.algorithm;

import com.zalvevio.api.base.algorithm.Algo;

/**
 * Creator of an {@link Algo}
 */
public interface AlgoCreator
{
	/**
	 * Create an Algo that can be configured using an AlgoParameters implementation
	 * 
	 * @return an Algo
	 */
    public Algo createAlgo();
}
