package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.tools.Platform;

import java.util.ArrayList;
import java.util.List;

/**
 * A convenient base class for {@link Algo}-algorithm implementations for which
 * the following statements all hold:
 * <ul>
 * <li>The algorithm can be expressed in terms of the control flow for one or
 * more {@link Algo}-algorithms that we call child algorithms.</li>
 * <li>The above holds recursively, i.e. the child algorithms can (possibly) by
 * either in terms of other child algorithms, or perform all corresponding
 * computations themselves.</li>
 * <li>The computed results are posted via {@link OutputHandler}-instances
 * associated with the child algorithms.</li>
 * </ul>
 * The children are run through
 * {@link AlgoExecutor#executeNoMultiThreading} when
 * {@link #calculate(OutputHandler, CallableExecutor)} is called.
 */
public abstract class CompoundAlgo extends Algo {

	public CompoundAlgo(ApplicationContext context) {
		super(context);
	}

	public abstract KnownEndIterator<Algo> getChildAlgoIterator(OutputHandler mainOutHandler, final CallableExecutor callableExecutor) throws AlgoException,InterruptedException;

	/**
	 * Returns the workload fractions of the child algorithms. The default
	 * implementation returns null, meaning no fractions are given.
	 * 
	 * When not null, {@link #checkFractions(CompoundAlgo, int)} requires one
	 * fraction per child algorithm and, if there are any children, that the
	 * fractions sum to one within a tolerance of 0.1.
	 */
	public double[] getChildAlgoWorkloadFractions(){
		return null;
	}

	public abstract boolean areChildrenParallelizable();
	public long delayBetweenChildren(){
		return 0;
	}

	/**
	 * By default we allow for as many threads as there are processors on the
	 * hardware the algorithm runs on. However for algorithms that use up more than one processor, it may be
	 * useful to allow for adjustment of this for load balancing.
	 */
	public int maxNumOfRunsInParallel() {
		return Platform.getProcessorCount();
	}

	public abstract void childDone(Algo child, CallableExecutor executor) throws AlgoException, InterruptedException;

	public void allChildrenDone(CallableExecutor executor) throws AlgoException, InterruptedException {
		// do nothing
	}

	public abstract OutputHandler getChildOutputHandler(Algo child);

	@Override
	public final void calculate(OutputHandler mainOutHandler,
			final CallableExecutor callAbleExecutor) throws AlgoException,
			InterruptedException {
		List<Throwable> throwables = new ArrayList<Throwable>();
		try {
			AlgoExecutor.executeNoMultiThreading(CompoundAlgo.this,
					mainOutHandler, null, throwables, callAbleExecutor);
		} catch (AlgoException e) {
			throw e;
		}
		if (!throwables.isEmpty()) {
			throw new AlgoException(throwables.get(0));
		}

	}

	
	public static final void checkFractions(CompoundAlgo child, int totalNumOfChildren) throws IllegalStateException {
		final double[] fractions = child.getChildAlgoWorkloadFractions();
		
		if (fractions == null){
			return;
		}
		
		double sum = 0;
		for (int i = 0; i < fractions.length; i++){
			sum += fractions[i];
		}
		if (fractions.length != totalNumOfChildren){
			throw new IllegalStateException(strings[1]);
		}
		if (totalNumOfChildren > 0 && Math.abs(sum - 1) > 0.1) {
			throw new IllegalStateException(strings[0] + sum + strings[2]);
		}
	}

	private static final String[] strings;
	// Decodes the XOR-masked string constants
	static {
		String[] encoded = { "", "", "" };
		strings = new String[encoded.length];
		for (int stringNo = 0; stringNo < encoded.length; stringNo++) {
			char[] chars = encoded[stringNo].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 5) {
				case 0:
					mask = 15;
					break;
				case 1:
					mask = 90;
					break;
				case 2:
					mask = 93;
					break;
				case 3:
					mask = 37;
					break;
				default:
					mask = 19;
				}
				chars[i] ^= mask;
			}
			strings[stringNo] = new String(chars).intern();
		}
	}

}
