/*
 * Saves sequences through a FileSystemPersistenceModel rooted in a new temporary data folder, then
 * opens a second model on the same folder and reads them back. One test checks that a folder, the
 * sequence's name, description, residues, id and annotation survive, and that the folder exists on
 * disk. The other saves a 70000-residue sequence with 1200 features and clears the global
 * lazy-reference cache for its lazy parts, so that the read has to go to disk.
 */
package com.zalvevio.api.clc.persistence.filemodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.lazyreference.GlobalLazyReferenceCache;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;
import com.zalvevio.baseimplementation.importplugins.FastaNucleotideImportPlugin;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Iterator;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A sequence saved into a folder of the data location is read back by a model opened afresh on the same folder.
 */
public class DataFolderRoundTripTest {

    @BeforeClass
    public static void factories() {
        FactoryManager.setInstance(new FactoryManagerImpl());
    }

    @Test
    public void savedSequenceIsReadBackFromTheDataFolder() throws Exception {
        // Each test gets its own temporary directory, so earlier runs leave nothing for the
        // listing to find.
        File data = new File(Files.createTempDirectory("workbench-data").toFile(), "Workbench_Data");
        // From the FASTA header, the text before the first space becomes the name, gene1, and the
        // rest, a gene, becomes the description.
        Sequence sequence = (Sequence) new FastaNucleotideImportPlugin().doImport(
                new BufferedInputStream(new ByteArrayInputStream(">gene1 a gene\nATGGCCTGGTAAGCATTAGGC\n".getBytes("US-ASCII"))),
                "gene1", (Activity) null)[0];
        // A gene feature over region 4 to 9; position 5 lies inside it, which the read-back check
        // relies on.
        sequence.addFeature(new Feature("site", new Region(4, 9), "gene"));
        PersistenceContainer folder = new FileSystemPersistenceModel(data).createContainerBefore("Project", null, null);
        folder.insertBefore(sequence, null, null);

        // A second model on the same folder has to read from disk instead of the first model's
        // memory.
        Iterator<PersistenceStructure> top = new FileSystemPersistenceModel(data).list();
        PersistenceContainer project = (PersistenceContainer) top.next();
        assertEquals("Project", project.getName());
        assertFalse("only the folder is listed", top.hasNext());
        Iterator<PersistenceStructure> inside = project.list();
        Sequence back = (Sequence) inside.next();
        assertFalse(inside.hasNext());
        assertEquals("gene1", back.getName());
        assertEquals("a gene", back.getDescription());
        assertEquals("ATGGCCTGGTAAGCATTAGGC", back.getString());
        // The sequence keeps its id through the round trip.
        assertEquals(sequence.getId(), back.getId());
        Iterator<Feature> features = back.getFeatureIterator(Collections.singleton("gene"), 0, back.getLength());
        assertTrue("the annotation is read back", features.hasNext());
        assertTrue(features.next().getRegion().isInRegion(5, false));
        assertTrue(new File(data, "Project").isDirectory());
    }

    @Test
    public void partsKeptApartAreReadBackFromTheDataFolder() throws Exception {
        File data = new File(Files.createTempDirectory("workbench-data").toFile(), "Workbench_Data");
        StringBuilder residues = new StringBuilder();
        // i % 7 % 4 runs 0 1 2 3 0 1 2, so the residues repeat ACGTACG with period 7 rather than
        // the simple period 4.
        for (int i = 0; i < 70000; i++) {
            residues.append("ACGT".charAt(i % 7 % 4));
        }
        Sequence sequence = (Sequence) new FastaNucleotideImportPlugin().doImport(
                new BufferedInputStream(new ByteArrayInputStream((">long\n" + residues + "\n").getBytes("US-ASCII"))),
                "long", (Activity) null)[0];
        for (int i = 0; i < 1200; i++) {
            // 1200 gene features, each covering 1 to 69000, so that the features as well as the
            // residues make a large part to store.
            sequence.addFeature(new Feature("f" + i, new Region(1, 69000), "gene"));
        }
        // The sequence is stored at the top of the data folder with no container, which is why the
        // first listed item below is the sequence.
        new FileSystemPersistenceModel(data).insertBefore(sequence, null, null);
        // as at a fresh start, the cache holds none of the parts that the sequence keeps apart
        assertFalse(((LazyReferenceUser) sequence).getLazyChildren().isEmpty());
        for (LazyReference<?> ref : ((LazyReferenceUser) sequence).getLazyChildren()) {
            // Dropping each lazy part and its children from the global cache means the read-back
            // has to load them from the saved files.
            GlobalLazyReferenceCache.getInstance().discardDirtyWithChildren(ref, null);
        }

        Sequence back = (Sequence) new FileSystemPersistenceModel(data).list().next();
        assertEquals(residues.toString(), back.getString());
        int features = 0;
        for (Iterator<Feature> it = back.getFeatureIterator(Collections.singleton("gene"), 0, back.getLength()); it.hasNext(); it.next()) {
            features++;
        }
        // Counts the gene features over the whole sequence; all 1200 have to come back.
        assertEquals(1200, features);
    }
}
