/*
 * Adapts an OutputHandler to AlgoMessenger by forwarding each status, message and output post to
 * the handler, tagged with the Algo fixed at construction.
 */
package com.zalvevio.api.clc.algorithms;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.AlgoException;
import com.zalvevio.api.base.algorithm.OutputHandler;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.List;

public final class OutputHandlerPoster implements AlgoMessenger
{
	private final Algo algo;
	private final OutputHandler outputHandler;

	public OutputHandlerPoster(Algo algo, OutputHandler outputHandler)
	{
		this.algo = algo;
		this.outputHandler = outputHandler;
	}

	public void postStatus(String message)
	{
		outputHandler.postStatus(message, algo);	
	}

	public void postMessage(String message)
	{
		outputHandler.postMessage(message, algo);
	}

	/**
	 * Exceptions thrown by the handler reach the caller unchanged.
	 */
	public void postObjects(List<? extends ClcObject> output) throws AlgoException, InterruptedException
	{
		outputHandler.postOutputObjects(output, algo);
	}
}
