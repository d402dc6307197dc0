/*
 * Builds a minimal Vector NTI database folder on disk, holding a molecule file and an empty Seq
 * folder, and checks what the parser's molecule iterator hands back for a molecule that has no
 * residue file.
 */
package com.zalvevio.plugins;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import java.io.File;
import java.io.FileWriter;
import java.util.Iterator;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Vector NTI database import reads each molecule of the database folder, with its residues from the Seq folder.
 */
public class ImportVectorDBTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void factories() {
        FactoryManager.setInstance(new FactoryManagerImpl());
    }

    @Test
    public void moleculeWithoutResidueFileIsReportedAsNotImported() throws Exception {
        File home = folder.newFolder("VNTI Database");
        File molData = new File(home, "MolData");
        // Seq exists but holds no file, so the molecule has no residues to read.
        new File(molData, "Seq").mkdirs();
        File mol = new File(molData, "pEmpty.mol");
        FileWriter writer = new FileWriter(mol);
        // The lines are in key|value form, as in the parser tests, with one molecule ending at the
        // 212 line.
        writer.write("25|pEmpty\n27|0\n28|0\n212|\n");
        writer.close();

        Iterator entries = new VectorNtiDbParser(home).getMolIterator();
        // For such a molecule, the iterator yields the molecule file's absolute path rather than a
        // parsed entry.
        assertEquals(mol.getAbsolutePath(), entries.next());
    }
}
