/*
 * Builds a pipeline of two algorithms joined by a connection that passes no objects, runs it, and
 * checks that the pipeline's own activity reaches full progress. Each algorithm only sets its
 * progress to 1.0, so the pipeline is complete only when the progress of both is counted.
 */
package com.zalvevio.api.free.algorithm.pipeline;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.CallableExecutor;
import com.zalvevio.api.base.algorithm.CollectingOutputHandler;
import com.zalvevio.api.base.algorithm.KnownEndIteratorProvider;
import com.zalvevio.api.base.algorithm.OutputHandler;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

import org.junit.Test;

public class PipeLineAlgoTest {

    /** An algo that only reports that it is done. */
    private static class DoneAlgo extends Algo {
        DoneAlgo() { super(null); }
        /**
         * Setting progress to 1.0 is the only work it does.
         */
        public void calculate(OutputHandler outputHandler, CallableExecutor executor) { getActivity().setProgress(1.0); }
        public String getName() { return "a"; }
        public String getClassKey() { return "a"; }
        public double getVersion() { return 1.0; }
    }

    @Test
    public void aPipelineOfTwoAlgosIsDoneWhenBothAre() throws Exception {
        AlgoConnection connection = new AlgoConnection() {
            public KnownEndIteratorProvider<ClcObject> getInputObjectIteratorProvider(CollectingOutputHandler outputHandler) {
                // The connection passes no objects on; the count 0 given to the provider matches
                // its empty iterator.
                return new KnownEndIteratorProvider<ClcObject>(0) {
                    protected Iterator<ClcObject> getNewIterator() { return Collections.<ClcObject>emptyList().iterator(); }
                };
            }
        };
        PipeLineAlgo pipeline = new PipeLineAlgo(null, Arrays.<Algo>asList(new DoneAlgo(), new DoneAlgo()), Arrays.asList(connection)) {
            public String getName() { return "p"; }
            public String getClassKey() { return "p"; }
            public double getVersion() { return 1.0; }
        };
        // Parameters are set before calculate is called; an empty set is enough here.
        pipeline.setParameters(new AlgoParameters());
        pipeline.calculate(new CollectingOutputHandler(), null);
        // Progress of 1.0 on the pipeline's activity means that both stages finished.
        assertEquals(1.0, pipeline.getActivity().getProgress(), 1e-9);
    }
}
