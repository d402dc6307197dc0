/*
 * Builds connect-format (CT) text for three structures, feeds it to CtImportPlugin.doImport as an
 * ASCII byte stream and checks the resulting sequence list. The static setup installs
 * FactoryManagerImpl once before the test, and the import builds its objects through that manager.
 * Two structures of GGAAAACC that follow each other must become one sequence with two structures.
 * A third structure, with different residues, must become a second list entry.
 */
package com.zalvevio.baseimplementation.importplugins.rna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructure;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructures;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Importing RNA secondary structures in the connect (CT) format gives RNA sequences with their structures;
 * structures of the same sequence that follow each other belong to one sequence.
 */
public class CtImportTest {

    @BeforeClass
    public static void factories() {
        FactoryManager.setInstance(new FactoryManagerImpl());
    }

    /**
     * Builds one CT block: a header line with the length and title, then one line per base. Each
     * base line holds its 1-based index, the base, the previous index i, the next index i + 2, the
     * partner (0 for none) and the index again. partners needs one entry per base. For GGAAAACC
     * with partners 8, 7, 0, 0, 0, 0, 2, 1, base 1 pairs with base 8 and base 2 with base 7.
     */
    private static String structure(String title, String bases, int... partners) {
        StringBuilder text = new StringBuilder(bases.length() + " " + title + "\n");
        for (int i = 0; i < bases.length(); i++) {
            text.append(i + 1).append(' ').append(bases.charAt(i)).append(' ').append(i).append(' ').append(i + 2)
                    .append(' ').append(partners[i]).append(' ').append(i + 1).append('\n');
        }
        return text.toString();
    }

    @Test
    public void structuresOfOneSequenceJoinIt() throws Exception {
        String ct = structure("ENERGY = -1.5 hairpin", "GGAAAACC", 8, 7, 0, 0, 0, 0, 2, 1)
                + structure("ENERGY = -0.5 hairpin", "GGAAAACC", 8, 0, 0, 0, 0, 0, 0, 1)
                + structure("other", "GCAAAAGT", 8, 7, 0, 0, 0, 0, 2, 1);
        ClcObject[] result = new CtImportPlugin().doImport(
                new BufferedInputStream(new ByteArrayInputStream(ct.getBytes("US-ASCII"))), "rna", (Activity) null);

        SequenceList list = (SequenceList) result[0];
        assertEquals(2, list.size());
        Sequence hairpin = list.getSequence(0);
        assertEquals("hairpin", hairpin.getName());
        assertEquals("GGAAAACC", hairpin.getString());
        RnaStructures structures = RnaStructures.getStructures(hairpin);
        assertEquals(2, structures.getStructureCount());
        RnaStructure first = structures.getStructure(0);
        // isPaired takes a 0-based position: position 0 is base 1, whose partner is 8, and
        // position 2 is base 3, whose partner is 0.
        assertTrue(first.isPaired(0));
        assertTrue(first.isPaired(1));
        assertFalse(first.isPaired(2));
        // The second structure gives partner 0 for base 2, so position 1 is unpaired there.
        assertFalse(structures.getStructure(1).isPaired(1));

        // The T in the third structure comes back as U in the RNA sequence.
        assertEquals("GCAAAAGU", list.getSequence(1).getString());
    }
}
