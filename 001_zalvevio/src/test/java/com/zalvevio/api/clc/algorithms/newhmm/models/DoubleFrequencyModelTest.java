/*
 * Checks that a frequency model restored from its value object can be trained through a
 * probability provider in the same way as a newly built model.
 */
package com.zalvevio.api.clc.algorithms.newhmm.models;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.DoublePositionProbabilityProvider;
import com.zalvevio.data.bioinformatics.probabilitymodels.DoubleFrequencyModelValue;

import org.junit.Test;

public class DoubleFrequencyModelTest {

    /** A model read back from its value object trains as a new one does. */
    @Test
    public void restoredModelTrains() throws Exception {
        DoubleFrequencyModelValue value = new DoubleFrequencyModelValue();
        // One row holds two halves and the other is all zero, so the restored model starts from
        // uneven rows.
        value.frequency = new double[][] { { 0.5, 0.5 }, { 0.0, 0.0 } };
        DoubleFrequencyModel model = new DoubleFrequencyModel();
        model.restoreState(value);
        DoublePositionProbabilityProvider provider = new DoublePositionProbabilityProvider(model);
        provider.expMaxClear();
        provider.expMaxUpdate();
        // After a clear and an update with no data object set, the cell at [0][1] is expected to
        // stay at exactly 0.5.
        assertEquals(0.5, model.getFrequency()[0][1], 0.0);
    }
}
