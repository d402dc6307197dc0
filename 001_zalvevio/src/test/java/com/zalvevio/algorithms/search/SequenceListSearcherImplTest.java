/*
 * Checks that a searcher given a one-sequence list, but not yet asked to search, reports -1 as the
 * number of the sequence holding the last hit.
 */
package com.zalvevio.algorithms.search;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import org.junit.Test;

/**
 * Searching a sequence list tells which of its sequences the last hit is in.
 */
public class SequenceListSearcherImplTest {

    @Test
    public void noSequenceNumberBeforeAnySearch() {
        // The factory manager is installed first because both the sequence and the list are
        // created through it.
        FactoryManager.setInstance(new FactoryManagerImpl());
        SequenceFactory sequences = FactoryManager.getInstance().getSequenceFactory();
        SequenceListSearcherImpl searcher = new SequenceListSearcherImpl();
        searcher.setSequenceList(FactoryManager.getInstance().getSequenceListFactory().createSequenceListWith("list",
                sequences.createBasicSequence("a", "ACGT", AlphabetTools.DNATYPE)));
        assertEquals(-1, searcher.getSequenceNumber());
    }
}
