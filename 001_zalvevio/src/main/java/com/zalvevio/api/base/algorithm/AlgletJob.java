package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * A job handler in the main class for it should be submitted to an {@link AlgletExecutorService} with some algorithms.
 * Encapsulation (e.g. creation of an object of a class) of the class
 * requires an {@link Alglet} which it can execute, {@link AlgoParameters}
 * it can work against, {@link TemporaryObjectManager} it can put data in,
 * an {@link ActivityProvider} it can use for apportioning the 
 * progress of activities. 
 * <p>
 * The job can then be started by invoking {@link AlgletExecutorService#submit(AlgletJob...)}
 * which will run {@link #call()} asynchronously.
 * <br>
 * Once {@link #call()} finishes, any AlgoExceptions or RuntimeExceptions
 * thrown from it will be rethrown when the {@link #await()} is called.
 * AlgoExceptions and RuntimeExceptions are rethrown directly.
 * <p>
 * <b>Important:</b>
 * You should <b>always</b> surround the call to {@code await()} in a try-finally, e.g.
 * <pre>
 * //Declare job:
 * final AlgletJob job=...;
 * try{
 *   //Do lots of code before submitting...
 *   executor.submit(job); //perform the job
 *   //...lots of code after submitting
 *   
 * }finally{
 *   //Wait for the job to actually finish (or throw an exception):
 *   job.await();
 * }
 * </pre>
 * Failing to do so may lead to undetected exceptions arising.
 * 
 * @see AlgletExecutorService
 */
public class AlgletJob implements Callable<Void>{

	protected final Alglet alglet;
	protected final AlgoParameters parameters;
	protected final TemporaryObjectManager tom;
	protected final ActivityProvider activityProvider;
	
	/** 
	 * Creates a new job that can be served for submitting
	 * @param alglet the alglet to execute
	 * @param parameters the parameterset allowed to alglet
	 * @param tom the object manager which represents job
	 * @param activityProvider the activity
	 */
	public AlgletJob(Alglet alglet, AlgoParameters parameters, TemporaryObjectManager tom, ActivityProvider activityProvider){
		this.alglet=alglet;
		this.parameters=parameters;
		this.tom=tom;
		this.activityProvider=activityProvider;
	}

	Future<Void> future;

	/** Waits for the job to finish, rethrowing any exceptions thrown by {@link #call()}.
	 * This is a blocking call so callers should take care to
	 * always wait for jobs to finish in a try-finally, such as:
	 * <pre>
	 * AlgletJob job=...;
	 * try{
	 *   //lots of code...
	 *   executor.submit(job);
	 *   //lots of code...
	 * }finally{
	 *   //Callers always wait for the job to finish:
	 *  job.await();
	 * }
	 * </pre>
	 * Failing to do so may lead to undetected exceptions.
	 * 
	 * @throws AlgoException if the alglet failed
	 * @throws InterruptedException if the alglet or the waiting thread was interrupted
	 */
	public void await() throws InterruptedException, AlgoException{
		waitFor(future);
	}

	private static void waitFor(Future<Void> future) throws AlgoException, InterruptedException {
		try{
			future.get();
		}catch(ExecutionException e){
			Throwable c=e.getCause();
			if(c instanceof InterruptedException)
				throw (InterruptedException)c;
			if(c instanceof AlgoException)
				throw (AlgoException)c;
			if(c instanceof RuntimeException)
				throw (RuntimeException)c;
			if(c instanceof Error)
				throw (Error)c;
			throw new AssertionError(e);
		}
	};

	@Override
	public Void call() throws Exception {
		alglet.calculate(parameters,tom,activityProvider);
		return null;
	}


}
