/*
 * Checks that the probability of the first column pair of a weighted two-row alignment is read
 * from a pairwise frequency model.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.WeightedAlignmentDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.models.DoubleFrequencyModel;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;
import com.zalvevio.framework.general.WorkbenchFixture;

import org.junit.Test;

public class WeightedAlignmentDoublePositionProbabilityProviderTest {

    /** Two weighted rows AC score the pair AC with the product of their model frequencies. */
    @Test
    public void scoresTheColumnPairFromTheModel() {
        // The factory manager is installed before the fixture alignment is built.
        FactoryManager.setInstance(new FactoryManagerImpl());
        double[][] frequency = new double[4][4];
        // Only two cells of the 4 by 4 table are non-zero, each 0.5, and every other pair scores
        // zero.
        frequency[0][1] = 0.5;
        frequency[1][0] = 0.5;
        WeightedAlignmentDoublePositionProbabilityProvider provider =
                new WeightedAlignmentDoublePositionProbabilityProvider(new DoubleFrequencyModel(frequency));
        provider.setDataObject(new WeightedAlignmentDataObject(WorkbenchFixture.alignment("AC", "AC"), new double[] { 1, 1 }));
        // The expected 0.25 is 0.5 times 0.5 from the two filled cells, and the tolerance of 1e-6
        // allows for rounding.
        assertEquals(0.25, provider.calculateProbability(0), 1e-6);
    }
}
