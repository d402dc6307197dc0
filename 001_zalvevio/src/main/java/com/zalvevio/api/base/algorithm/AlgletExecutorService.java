package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.misc.Cleanupable;

import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Encapsulation of a thread pool of Alglets.
 * @see AlgletJob
 */
public class AlgletExecutorService implements Cleanupable{

	private final ExecutorService executor;

	/**
	 * Creates an ExecutorService thread pool with a fixed number of threads.
	 * @param numberOfThreads the number of threads to use
	 */
	public AlgletExecutorService(int numberOfThreads){
		executor=Executors.newFixedThreadPool(numberOfThreads);
	}

	/** {@inheritDoc} */
	@Override
	public void cleanup() {
		executor.shutdown();
	}

	/**
	 * Submits algorithms for execution.
	 * @param jobs the jobs to submit
	 */
	public void submit(AlgletJob... jobs){
		for(AlgletJob j:jobs){
			j.future=executor.submit(j);
		}
	}

	/**
	 * Submits algorithms for execution.
	 * @param jobs collection of jobs to submit
	 */
	public void submit(Collection<? extends AlgletJob> jobs){
		for(AlgletJob j:jobs){
			j.future=executor.submit(j);
		}
	}

}
