package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Executes an algorithm, ensures parameters are set and posted and collects output objects afterwards.
 * Typical use case is when a set of input objects is passed using an iterator, the algorithm is run and
 * the output objects are afterwards used for something.
 *
 * @see Algo
 */
public final class SimpleAlgoExecuter {

    private CollectingOutputHandler outputHandler;
    private ArrayList<Exception> exceptions;


    /**
     * Executes an algorithm, ensures parameters are set and posted and collects output objects afterwards.
     *
     * @param algo     The {@link com.zalvevio.api.base.algorithm.Algo} to execute.
     * @param params  The {@link com.zalvevio.api.base.algorithm.parameter.AlgoParameters} of the
     * {@link com.zalvevio.api.base.algorithm.Algo} instance to be executed.
     * @param inlist   The input list of objects to send as parameter to the algorithm.
     * @param progress An implementation of the {@link com.zalvevio.api.base.process.Activity} interface for
     * monitoring and reporting progress to any listeners. The progress can also be used for cancelling an
     * algorithm in progress. Can be null if nobody listens, but defaults to <code>ProgressMeasurer</code> in
     * that case.
     */
    public void execute(Algo algo, AlgoParameters params, List<? extends ClcObject> inlist,
                        Activity progress) throws InterruptedException {
        algo.setParameters(params);
        if (progress == null) {
            progress = new ProgressMeasurer();
        }
        algo.setProgressMeasurer(progress);
        algo.setInputObjectsIteratorProvider(AlgoTools.getIteratorProvider(inlist));
        outputHandler = new CollectingOutputHandler();
        exceptions = new ArrayList<Exception>();
        try {
            AlgoExecutor.executeNoMultiThreading(algo, outputHandler, null, exceptions, AlgoTools.getImediateExecutor());
        } catch (AlgoException e) {
            exceptions.add(e);
        }
    }

    public void executeChannelBased(Algo algo, AlgoParameters params, Activity progress) throws InterruptedException {
        algo.setParameters(params);
        if (progress == null) {
            progress = new ProgressMeasurer();
        }
        algo.setProgressMeasurer(progress);
        outputHandler = new CollectingOutputHandler();
        exceptions = new ArrayList<Exception>();
        try {
            AlgoExecutor.executeNoMultiThreading(algo, outputHandler, null, exceptions, AlgoTools.getImediateExecutor());
        } catch (AlgoException e) {
            exceptions.add(e);
        }
    }

    public void executeAndThrowExceptions(Algo algo, AlgoParameters params, List<? extends ClcObject> inlist, Activity progress) throws Exception {
        execute(algo, params, inlist, progress);
        if (!exceptions.isEmpty()) {
            throw exceptions.get(0);
        }
    }

    /**
     * Obtain a list of exceptions during the run of the algorithm.
     *
     * @return list of exceptions thrown during the run of the algorithm.
     */
    public List<Exception> getExceptions() {
        return exceptions;
    }

    public List<String> getStatus() {
        return outputHandler.getLogEntries();
    }

    public List<String> getMessages() {
        return outputHandler.getMessages();
    }

    public List<? extends ClcObject> getOutputObjects() {
        return outputHandler.getOutputObjects();
    }
}
