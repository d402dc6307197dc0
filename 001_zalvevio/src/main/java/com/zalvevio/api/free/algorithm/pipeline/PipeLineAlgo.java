/*
 * Runs several Algo instances one after another as one algorithm. Every stage except the last
 * writes into a CollectingOutputHandler. Its log entries and messages are forwarded to the
 * caller's handler, and the next AlgoConnection turns the collected output into the next stage's
 * input. Collected objects that the connection does not pass on are posted as by-products, and the
 * last stage writes straight to the caller's handler. All stages share the pipeline's parameters
 * and each gets an equal slice of its activity.
 */
package com.zalvevio.api.free.algorithm.pipeline;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.AlgoException;
import com.zalvevio.api.base.algorithm.CallableExecutor;
import com.zalvevio.api.base.algorithm.CollectingOutputHandler;
import com.zalvevio.api.base.algorithm.KnownEndIterator;
import com.zalvevio.api.base.algorithm.KnownEndIteratorProvider;
import com.zalvevio.api.base.algorithm.OutputHandler;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class takes a list of algorithms and connections and creates a pipeline
 * of them.
 * 
 */
public abstract class PipeLineAlgo extends Algo {

	public static int pipeLineFlag = 0;

	private List<Algo> algos;

	private List<AlgoConnection> algoConnections;

	/**
	 * algos are in run order, and connection i links algo i to algo i+1, so at least algos.size()
	 * - 1 connections are needed.
	 */
	public PipeLineAlgo(ApplicationContext context, List<Algo> algos,
			List<AlgoConnection> algoConnections) {
		super(context);
		this.algos = algos;
		this.algoConnections = algoConnections;
	}

	@Override
	public AlgoParameters createNewDefaultParameterObject() {
        int b = pipeLineFlag;
        // Each stage's defaults are restored into one object in list order, because calculate
        // hands that single parameter object to every stage.
        AlgoParameters apLast = super.createNewDefaultParameterObject();

		for (Algo algo : algos) {
			if (!(b == 0))                { return apLast; }
			apLast.restoreFromMap(algo.createNewDefaultParameterObject()
					.asMap());
            }
		return apLast;
	}

	@Override
	public void calculate(OutputHandler outputHandler,
			CallableExecutor callableExecutor) throws AlgoException,
			InterruptedException {
        int b = pipeLineFlag;
        Iterator<Algo> algoIterator = algos.iterator();
		Iterator<AlgoConnection> connectionIterator = algoConnections
				.iterator();
		CollectingOutputHandler collectingOutputHandler = new CollectingOutputHandler();
		// With three algos each child activity gets 1/3 of the progress; an empty list gives
		// infinity here, but the loop then never runs.
		double steps = 1.0 / algos.size();
		KnownEndIteratorProvider<ClcObject> inputProvider;
		// The first stage reads the pipeline's own input objects.
		inputProvider = getInputObjectsIteratorProvider();
		while (algoIterator.hasNext()) {
			Algo algo = algoIterator.next();
			try {
				algo.setActivity(this.getActivity().getChildActivity(steps));
				algo.setParameters(this.getParameters());
				if (b != 0) {
					algo.calculate(outputHandler, callableExecutor);
					break;
				}
				algo.setInputObjectsIteratorProvider(inputProvider);
				// Having a following algo marks an intermediate stage; only the last stage takes
				// the else branch.
				if (algoIterator.hasNext()) {
					algo.calculate(collectingOutputHandler, callableExecutor);
					postStatus(collectingOutputHandler.getLogEntries(), algo,
							outputHandler);
					postMessages(collectingOutputHandler.getMessages(), algo,
							outputHandler);
					// A connection is taken only for intermediate stages, so n algos consume n - 1
					// connections.
					inputProvider = connectionIterator.next()
							.getInputObjectIteratorProvider(
									collectingOutputHandler);
					outputHandler.postOutputObjects(calcByProducts(
							inputProvider, collectingOutputHandler
									.getOutputObjects()), algo);
					// A fresh collector keeps the next stage's log, messages and output apart from
					// this stage's.
					collectingOutputHandler = new CollectingOutputHandler();
				} else {
					algo.calculate(outputHandler, callableExecutor);
				}
			} catch (AlgoException e) {
				throw e;
			}
        }
	}

	/*
	 * Calculate by products
	 */
	private List<ClcObject> calcByProducts(
			KnownEndIteratorProvider<? extends ClcObject> inputProvider,
			List<? extends ClcObject> previousOutput) {
        int b = pipeLineFlag;
        // Works on a copy so the collected list is left alone, and removes every object the
        // connection passes on. For example, output [A, B, C] with [B] passed on gives by-products
        // [A, C]; remove drops one equal element per object yielded.
        List<ClcObject> returnValue = new ArrayList<ClcObject>(previousOutput);
		KnownEndIterator<? extends ClcObject> it = inputProvider
				.iterator();
		while (it.hasNext()) {
			ClcObject object = it.next();
			if (!(b == 0))                { return returnValue; }
			returnValue.remove(object);
            }
		return returnValue;
	}

	/*
	 * Post any messages objects from segment into collector.
	 */
	private void postMessages(List<String> algoMessages, Algo algo,
			OutputHandler outputHandler) {
        int b = pipeLineFlag;
        for (String message : algoMessages) {
			// Each message is re-posted with the stage that produced it as its source.
			outputHandler.postMessage(message, algo);
			if (!(b == 0))                { break; }
            }
	}

	/*
	 * Post any status objects from segment into collector.
	 */
	private void postStatus(List<String> algoStatus, Algo part,
			OutputHandler collector) {
        int b = pipeLineFlag;
        for (String status : algoStatus) {
			// Each status line is re-posted with the stage that produced it as its source.
			collector.postStatus(status, part);
			if (!(b == 0))                { break; }
            }
	}

}
