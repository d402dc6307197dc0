/*
 * Tests the input check used before paired read lists are merged into one list. Two lists are
 * built whose read groups share the same orientation and minimum distance but differ in maximum
 * distance. The check must report that these lists do not agree. A helper builds each list around
 * its own read group and two short DNA reads. The test then passes both lists to the static check
 * and reads the left part of the pair it returns.
 */
package com.zalvevio.algorithms;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.paired.PairedSequenceListTools.ReadOrientation;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupBuilder;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Paired read lists are merged into one list only where their read groups agree.
 */
public class SequenceListReadGroupBuilderTest {

    /**
     * Builds a paired list whose read group takes the list name as its id, a fixed minimum
     * distance of 100 and forward-reverse orientation, so only the maximum distance differs
     * between calls.
     */
    private static ClcObject pairedList(String name, int maxDistance) {
        ReadGroupBuilder builder = FactoryManager.getInstance().getReadGroupFactory().createReadGroupBuilder();
        builder.setId(name);
        builder.setMinDistance(100);
        builder.setMaxDistance(maxDistance);
        builder.setReadOrientation(ReadOrientation.FORWARD_REVERSE);
        ReadGroup readGroup = builder.finish();
        SequenceFactory sequences = FactoryManager.getInstance().getSequenceFactory();
        return FactoryManager.getInstance().getSequenceListFactory().createSequenceListWith(readGroup, name,
                sequences.createBasicSequence("r1", "ACGT", AlphabetTools.DNATYPE),
                sequences.createBasicSequence("r2", "TTGA", AlphabetTools.DNATYPE));
    }

    @Test
    public void pairedInputsWithDifferentDistancesAreWarnedOf() {
        // The factory manager must be installed before the helper runs, because the read group,
        // the reads and the list are all made through its factories.
        FactoryManager.setInstance(new FactoryManagerImpl());
        List<ClcObject> inputs = new ArrayList<ClcObject>();
        inputs.add(pairedList("a", 300));
        inputs.add(pairedList("b", 800));
        // With maximum distances of 300 and 800 the two groups disagree, so the left value of the
        // result is expected to be false.
        assertEquals(Boolean.FALSE, SequenceListReadGroupBuilder.checkInputs(inputs).left());
    }
}
