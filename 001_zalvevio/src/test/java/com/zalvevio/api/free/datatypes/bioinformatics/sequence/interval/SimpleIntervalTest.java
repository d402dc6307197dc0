/*
 * Checks that an interval from 2 to an uncertain last position spanning 8 to 10 keeps the
 * UncertainPosition type and its minimum of 8. The interval's stored form is written and a blank
 * interval is restored from it before the check.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.SimplePosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.UncertainPosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import org.junit.Test;

public class SimpleIntervalTest {

    @Test
    public void anUncertainLastPositionSurvivesTheStoredForm() throws Exception {
        SimpleInterval interval = new SimpleInterval(SimplePosition.valueOf(2), new UncertainPosition(8, 10), Region.STRAND_PLUS);
        SimpleInterval restored = new SimpleInterval();
        restored.restoreState(interval.writeReplace());
        assertEquals(UncertainPosition.class, restored.getLastPos().getClass());
        assertEquals(8, restored.getLastPos().getMin());
    }
}
