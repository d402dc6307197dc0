/*
 * Imports an oligo file, written as text in memory, through the oa4 plugin, and checks that the
 * two records come out as two sequences, each with its own name and residues.
 */
package com.zalvevio.plugins;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The oa4 plugin reads each oligo of a Vector NTI oligo file as a sequence of its own.
 */
public class Oa4ImportTest {

    @BeforeClass
    public static void factories() {
        FactoryManager.setInstance(new FactoryManagerImpl());
    }

    @Test
    public void eachOligoHoldsOnlyItsOwnResidues() throws Exception {
        // Each record opens with a 214 line and closes with an 11 line; the second record gives
        // its residues over two lines that share one key.
        String oa4 = "214\n12|oligoOne\n13|ACGTACGTAC\n14|first\n11\n214\n12|oligoTwo\n13|GGGCCC\n13|TTTA\n11\n";
        ClcObject[] oligos = new Oa4importPlugin().doImport(new BufferedInputStream(new ByteArrayInputStream(
                oa4.getBytes("US-ASCII"))), "oligos.oa4", Collections.EMPTY_MAP, new ProgressMeasurer());
        // Two records give exactly two objects, so the records were not merged into one.
        assertEquals(2, oligos.length);
        assertEquals("oligoOne", oligos[0].getName());
        assertEquals("ACGTACGTAC", ((Sequence) oligos[0]).getString());
        assertEquals("oligoTwo", oligos[1].getName());
        // The two residue lines are joined in order (GGGCCC then TTTA), and none of the first
        // oligo's residues carry over.
        assertEquals("GGGCCCTTTA", ((Sequence) oligos[1]).getString());
    }
}
