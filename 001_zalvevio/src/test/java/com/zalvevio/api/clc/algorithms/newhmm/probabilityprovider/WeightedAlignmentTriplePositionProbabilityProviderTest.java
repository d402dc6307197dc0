/*
 * Checks that the probability of the first column triple of a weighted two-row alignment is read
 * from a three-way frequency model.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.WeightedAlignmentDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.models.TripleFrequencyModel;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;
import com.zalvevio.framework.general.WorkbenchFixture;

import org.junit.Test;

public class WeightedAlignmentTriplePositionProbabilityProviderTest {

    /** Two weighted rows ACG score the triple ACG with the product of their model frequencies. */
    @Test
    public void scoresTheColumnTripleFromTheModel() {
        // The factory manager is installed before the fixture alignment is built.
        FactoryManager.setInstance(new FactoryManagerImpl());
        double[][][] frequency = new double[4][4][4];
        // Only two cells of the 4 by 4 by 4 table are non-zero, each 0.5, so every other triple
        // scores zero.
        frequency[0][1][2] = 0.5;
        frequency[2][1][0] = 0.5;
        WeightedAlignmentTriplePositionProbabilityProvider provider =
                new WeightedAlignmentTriplePositionProbabilityProvider(new TripleFrequencyModel(frequency));
        provider.setDataObject(new WeightedAlignmentDataObject(WorkbenchFixture.alignment("ACG", "ACG"), new double[] { 1, 1 }));
        // The expected 0.25 is 0.5 times 0.5 from the two filled cells, and the tolerance of 1e-6
        // allows for rounding.
        assertEquals(0.25, provider.calculateProbability(0), 1e-6);
    }
}
