package com.zalvevio.api.clc.persistence.filemodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.baseimplementation.importplugins.FastaNucleotideImportPlugin;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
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
        File data = new File(Files.createTempDirectory("workbench-data").toFile(), "Workbench_Data");
        Sequence sequence = (Sequence) new FastaNucleotideImportPlugin().doImport(
                new BufferedInputStream(new ByteArrayInputStream(">gene1 a gene\nATGGCCTGGTAAGCATTAGGC\n".getBytes("US-ASCII"))),
                "gene1", (Activity) null)[0];
        PersistenceContainer folder = new FileSystemPersistenceModel(data).createContainerBefore("Project", null, null);
        folder.insertBefore(sequence, null, null);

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
        assertEquals(sequence.getId(), back.getId());
        assertTrue(new File(data, "Project").isDirectory());
    }
}
