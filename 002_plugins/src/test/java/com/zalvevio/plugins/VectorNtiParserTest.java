/*
 * Feeds exported Vector NTI text to one parser, entry after entry, through a single reader. The
 * checks cover names, residues, topology and organism fields, and the null returned once the
 * stream is used up.
 */
package com.zalvevio.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.io.parser.ClcBufferedReader;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import java.io.StringReader;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Vector NTI plugin reads the entries of an exported database file as sequences.
 */
public class VectorNtiParserTest {

    @BeforeClass
    public static void factories() {
        FactoryManager.setInstance(new FactoryManagerImpl());
    }

    @Test
    public void readsEntriesUntilTheStreamEnds() throws Exception {
        // A line comes before the first entry, and the residues are spread over lower-case lines.
        ClcBufferedReader reader = new ClcBufferedReader(new StringReader(
                "267|someone\n25|pSmall\n27|0\n28|0\n33|12\n209|atggcc\n209|tggtaa\n212|\n"
                + "25|pOther\n27|1\n209|ggcc\n212|\n"));
        VectorNtiParser parser = new VectorNtiParser();

        Sequence first = parser.getNextEntry(reader);
        assertEquals("pSmall", first.getName());
        // The residue lines are joined and upper-cased: atggcc plus tggtaa gives ATGGCCTGGTAA.
        assertEquals("ATGGCCTGGTAA", first.getString());
        // This entry comes out circular.
        assertFalse(first.isLinear());

        Sequence second = parser.getNextEntry(reader);
        assertEquals("pOther", second.getName());
        assertEquals("GGCC", second.getString());

        // Once the reader is exhausted, the parser returns null instead of throwing.
        assertNull(parser.getNextEntry(reader));
    }

    @Test
    public void entryWithoutOrganismGetsNoneOfTheEntryBefore() throws Exception {
        ClcBufferedReader reader = new ClcBufferedReader(new StringReader(
                "25|pMouse\n1015|Mus musculus (mouse)\n1018|Eukaryota|Metazoa\n209|atggcc\n212|\n"
                + "25|pSynthetic\n209|ggcc\n212|\n"));
        VectorNtiParser parser = new VectorNtiParser();

        // The parenthesised part of the organism text is dropped from the Latin name.
        assertEquals("Mus musculus", parser.getNextEntry(reader).getLatinName());
        Sequence second = parser.getNextEntry(reader);
        // The second entry has no organism lines, and it must not inherit the first entry's
        // values; the null Latin name, common name and taxonomy show that no organism data carries
        // over between entries.
        assertNull(second.getLatinName());
        assertNull(second.getCommonName());
        assertNull(second.getTaxonomy());
    }
}
