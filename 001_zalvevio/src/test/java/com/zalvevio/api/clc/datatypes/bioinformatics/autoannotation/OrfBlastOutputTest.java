/*
 * Checks that an ORF output wrapping a BLAST output keeps its assembly name when written to its
 * persisted value form.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastIteration;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.data.bioinformatics.autoannotation.OrfBlastOutputValue;

import org.junit.Test;

/**
 * The BLAST output of an ORF keeps the assembly it belongs to.
 */
public class OrfBlastOutputTest {

    @Test
    public void theAssemblyNameIsSaved() throws Exception {
        BlastOutput blast = new BlastOutput("rid");
        // The BLAST output gets one empty iteration before the ORF output wraps it.
        blast.addIteration(new BlastIteration());
        OrfBlastOutput orf = new OrfBlastOutput(blast, new Region(0, 30), "orf", "contigs");
        // The object returned by writeReplace is the persisted value, and its assemblyName field
        // must carry the fourth constructor argument.
        assertEquals("contigs", ((OrfBlastOutputValue) orf.writeReplace()).assemblyName);
    }
}
