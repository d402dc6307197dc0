package com.zalvevio.api.clc.algorithms;

import com.zalvevio.api.base.algorithm.AlgoException;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.List;

/** View on the algorithm for posting messages back to this views algorithm. */
public interface AlgoMessenger
{
	public void postStatus(String message);
	public void postMessage(String message);
	public void postObjects(List<? extends ClcObject> output)
		throws AlgoException, InterruptedException;

}
