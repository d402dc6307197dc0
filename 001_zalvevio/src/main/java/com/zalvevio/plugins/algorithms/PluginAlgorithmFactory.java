/*
 * Supplies the concrete algorithm objects behind FreeAlgorithmFactory, and each create method
 * builds a new instance on every call, so two callers never share one algorithm object. Only the
 * statistics and join-sequences creators hand the WorkbenchManager on to the object they build;
 * the tree, shuffle and reverse-complement creators ignore it.
 */
package com.zalvevio.plugins.algorithms;

import com.zalvevio.algorithms.tree.DistanceTreeAlgorithm;
import com.zalvevio.api.free.algorithms.FreeAlgorithmFactory;
import com.zalvevio.api.free.algorithms.JoinSequencesAlgorithm;
import com.zalvevio.api.free.algorithms.ReverseComplementAlgorithm;
import com.zalvevio.api.free.algorithms.SequenceStatisticsAlgorithm;
import com.zalvevio.api.free.algorithms.ShuffleSequenceAlgorithm;
import com.zalvevio.api.free.algorithms.TreeConstructionAlgorithm;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.algorithms.shuffle.ShuffleAlgorithm;

public class PluginAlgorithmFactory implements FreeAlgorithmFactory {
	@Override
	public TreeConstructionAlgorithm createTreeConstructionAlgorithm(WorkbenchManager wbm) {
		return new DistanceTreeAlgorithm();
	}

	@Override
	public ShuffleSequenceAlgorithm createShuffleSequenceAlgorithm(WorkbenchManager wbm) {
		return new ShuffleAlgorithm();
	}

    @Override
    public SequenceStatisticsAlgorithm createSequenceStatisticsAlgorithm(WorkbenchManager wbm, boolean calcDistributionTable, boolean calcDistributionPlot, boolean For2011Release) {
        // The three flags are forwarded unchanged and in the same order, so the constructor's
        // parameter order must stay in step with the interface method's.
        return new SequenceStatisticsAlgorithm2(wbm, calcDistributionTable, calcDistributionPlot, For2011Release);
    }

    @Override
    public ReverseComplementAlgorithm createReverseComplementAlgorithm(WorkbenchManager wbm) {
        return new ReverseComplementAlgorithmImpl();
    }

    @Override
    public JoinSequencesAlgorithm createJoinSequencesAlgorithm(WorkbenchManager wbm) {
        return new SequenceJoiner(wbm);
    }
}
