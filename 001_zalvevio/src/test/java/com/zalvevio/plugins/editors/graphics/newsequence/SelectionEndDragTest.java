package com.zalvevio.plugins.editors.graphics.newsequence;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.SequenceSelection;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;
import com.zalvevio.framework.general.WorkbenchFixture;

import org.junit.Test;

/**
 * Grabbing an end of a selected interval and dragging it, as the sequence views do (the interval is made the
 * last one, then the last one is replaced), resizes that interval and adds none.
 */
public class SelectionEndDragTest {

    @Test
    public void draggingAnEndResizesTheInterval() throws Exception {
        FactoryManager.setInstance(new FactoryManagerImpl());
        Sequence sequence = WorkbenchFixture.sequence("s", "");
        SequenceSelection selection = sequence.getSelection();
        selection.setRegion(new Region(java.util.Arrays.asList(new SimpleInterval(2, 8, Region.STRAND_UNDEFINED), new SimpleInterval(12, 16, Region.STRAND_UNDEFINED))));

        Interval grabbed = selection.getRegion().getIntervalAt(0);
        selection.makeLastInterval(grabbed);
        selection.setLastInterval(new SimpleInterval(5, 8, Region.STRAND_UNDEFINED));

        Region region = selection.getRegion();
        assertEquals(2, region.numIntervals());
        assertEquals(12, region.getIntervalAt(0).getFirstPos().getMin());
        assertEquals(5, region.getIntervalAt(1).getFirstPos().getMin());
        assertEquals(8, region.getIntervalAt(1).getLastPos().getMax());
    }
}
