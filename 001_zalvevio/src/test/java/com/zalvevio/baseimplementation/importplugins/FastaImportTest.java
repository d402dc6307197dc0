/*
 * Runs FastaNucleotideImportPlugin on FASTA text held in memory and checks what it returns. A
 * single record gives one Sequence and several records give one SequenceList. Residues before any
 * header line give a ParseException.
 */
package com.zalvevio.baseimplementation.importplugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.text.ParseException;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Importing a FASTA file gives its records as sequences, as the import action runs the plugin.
 */
public class FastaImportTest {

    @BeforeClass
    public static void factories() {
        FactoryManager.setInstance(new FactoryManagerImpl());
    }

    private static ClcObject[] importText(String text) throws Exception {
        return new FastaNucleotideImportPlugin().doImport(
                new BufferedInputStream(new ByteArrayInputStream(text.getBytes("US-ASCII"))), "reads", (Activity) null);
    }

    @Test
    public void recordsBecomeSequencesOfAList() throws Exception {
        // Record s1 spans two lines and is followed by a blank line; the lines join into ACGTAC,
        // and the name is the header's first word without 'first read'.
        ClcObject[] result = importText(">s1 first read\nACGT\nAC\n\n>s2\nGGTT\n");
        assertEquals(1, result.length);
        assertTrue(result[0] instanceof SequenceList);
        SequenceList list = (SequenceList) result[0];
        assertEquals(2, list.size());
        Sequence first = list.getSequence(0);
        assertEquals("s1", first.getName());
        assertEquals("ACGTAC", first.getString());
        assertEquals("GGTT", list.getSequence(1).getString());
    }

    @Test
    public void oneRecordIsOneSequence() throws Exception {
        // Lowercase residues and N are accepted, and the length counts all five.
        ClcObject[] result = importText(">only\nacgtn\n");
        assertEquals(1, result.length);
        assertEquals("only", ((Sequence) result[0]).getName());
        assertEquals(5, ((Sequence) result[0]).getLength());
    }

    @Test
    public void residuesBeforeAHeaderAreRefused() throws Exception {
        try {
            // The empty catch is the passing path: only a ParseException lets the test succeed,
            // and returning normally reaches fail.
            importText("ACGT\n>late\nAC\n");
            fail("data without a header line was accepted");
        } catch (ParseException expected) {
        }
    }
}
