/*
 * Checks that a nucleotide sequence survives a trip through the EMBL exporter and importer with
 * its residues and annotation intact. Each test reads FASTA text into a sequence and adds a CDS
 * feature. It then exports the sequence into an in-memory byte buffer, flushes it, and feeds the
 * bytes to the EMBL import plugin. A FactoryManagerImpl is installed as the static FactoryManager
 * instance once, before either test runs.
 */
package com.zalvevio.baseimplementation.exportplugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.baseimplementation.importplugins.EmblImportPlugin;
import com.zalvevio.baseimplementation.importplugins.FastaNucleotideImportPlugin;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A sequence exported as EMBL and imported again keeps its residues and its annotation.
 */
public class EmblRoundTripTest {

    @BeforeClass
    public static void factories() {
        FactoryManager.setInstance(new FactoryManagerImpl());
    }

    @Test
    public void exportedEntryImportsAsTheSameSequence() throws Exception {
        // The FASTA text holds a single record, so the import returns it as the first and only
        // element, a Sequence.
        Sequence sequence = (Sequence) new FastaNucleotideImportPlugin().doImport(
                new BufferedInputStream(new ByteArrayInputStream(">gene1\nATGGCCTGGTAAGCATTAGGC\n".getBytes("US-ASCII"))),
                "gene1", (Activity) null)[0];
        // Region(0, 12) covers the first twelve residues, ATGGCCTGGTAA; the checks at the end
        // expect positions 0 and 11 inside it and 12 outside, so the end must come back exclusive.
        sequence.addFeature(new Feature("cds1", new Region(0, 12), "CDS"), null, "Add feature");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        BufferedOutputStream out = new BufferedOutputStream(bytes);
        assertTrue(new EmblExportPlugin().doExport(new ClcObject[] { sequence }, out, new HashMap<String, Object>(), null));
        // The BufferedOutputStream may still hold bytes; without this flush toByteArray() could
        // return a truncated entry.
        out.flush();

        ClcObject[] imported = new EmblImportPlugin().doImport(
                new BufferedInputStream(new ByteArrayInputStream(bytes.toByteArray())), "gene1", (Activity) null);
        Sequence back = (Sequence) imported[0];
        assertEquals("ATGGCCTGGTAAGCATTAGGC", back.getString());
        assertEquals(1, back.getFeatures().size());
        Feature feature = back.getFeatures().get(0);
        assertEquals("CDS", feature.getType());
        assertTrue(feature.getRegion().isInRegion(0, false));
        assertTrue(feature.getRegion().isInRegion(11, false));
        assertTrue(!feature.getRegion().isInRegion(12, false));
    }

    @Test
    public void longQualifierValueImportsUnchanged() throws Exception {
        Sequence sequence = (Sequence) new FastaNucleotideImportPlugin().doImport(
                new BufferedInputStream(new ByteArrayInputStream(">gene2\nATGGCCTGGTAAGCATTAGGC\n".getBytes("US-ASCII"))),
                "gene2", (Activity) null)[0];
        Feature cds = new Feature("cds2", new Region(0, 12), "CDS");
        // The note is longer than one EMBL feature-table line and contains the text '/gene', so
        // the test checks two things: that a wrapped value is joined back exactly, and that a
        // slash inside the quoted value does not start a new qualifier.
        String note = "putative membrane transporter of the major facilitator superfamily, similar to /gene lacY";
        cds.addAnnotation("note", note);
        sequence.addFeature(cds, null, "Add feature");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        BufferedOutputStream out = new BufferedOutputStream(bytes);
        assertTrue(new EmblExportPlugin().doExport(new ClcObject[] { sequence }, out, new HashMap<String, Object>(), null));
        out.flush();

        Sequence back = (Sequence) new EmblImportPlugin().doImport(
                new BufferedInputStream(new ByteArrayInputStream(bytes.toByteArray())), "gene2", (Activity) null)[0];
        assertEquals(note, back.getFeatures().get(0).getFirstAnnotation("note"));
    }
}
