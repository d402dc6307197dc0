/*
 * Checks what happens when a list holds one BLAST output with a query sequence and another without
 * one. Creating the list's history must still give a last entry whose comment names the query.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.blast;

import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * A list of BLAST outputs records its query sequences in its history.
 */
public class BlastOutputListTest {

    @Test
    public void anOutputWithoutQuerySequenceStillGetsAHistoryEntry() {
        FactoryManager.setInstance(new FactoryManagerImpl());
        // Only the first output is built with a query sequence, and the second has just a request
        // id.
        BlastOutput first = new BlastOutput("rid", FactoryManager.getInstance().getSequenceFactory().createSequence("query1", "ACGT", AlphabetTools.DNATYPE));
        BlastOutput second = new BlastOutput("rid");
        // Each output gets one empty iteration before the two are added to the list.
        first.addIteration(new BlastIteration());
        second.addIteration(new BlastIteration());
        BlastOutputList list = new BlastOutputList();
        list.addBlastOutputs(Arrays.asList(first, second));
        list.createHistory();
        List<HistoryEntry> entries = list.getHistory().getEntries();
        // Only the newest entry is inspected, because it is the one produced by the createHistory
        // call above.
        assertTrue(entries.get(entries.size() - 1).getComment().contains("query1"));
    }
}
