package com.zalvevio.api.clc.persistence.filemodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;
import com.zalvevio.framework.general.WorkbenchFixture;

import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;

import org.junit.Test;

/**
 * A program that saves objects into its data location and ends right after, as the workbench ends at exit:
 * a later start finds them with the search and no lock of the index is left.
 */
public class SearchIndexAtExitTest {

    /** The program: saves sequences into the data location given and ends at once. */
    public static void main(String[] args) throws Exception {
        FactoryManager.setInstance(new FactoryManagerImpl());
        FileSystemPersistenceModel data = new FileSystemPersistenceModel(new File(args[0]));
        for (int i = 0; i < 20; i++) {
            data.insertBefore(WorkbenchFixture.sequence("gene" + i, "kinase"), null, null);
        }
        // The program ends at once without closing the model, as the workbench does at exit.
        System.exit(0);
    }

    @Test
    public void objectsSavedRightBeforeTheEndAreFoundAfterwards() throws Exception {
        File data = Files.createTempDirectory("workbench-data").toFile();
        // main runs in a separate JVM with the same class path, because its System.exit would
        // otherwise end the test run.
        Process program = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                System.getProperty("java.class.path"), getClass().getName(), data.getPath()).inheritIO().start();
        // Exit code 0 means main got through every save without an exception.
        assertEquals(0, program.waitFor());
        assertFalse("lock left", new File(data, FileSystemPersistenceModel.INDEX_FOLDER + "/write.lock").exists());
        // The factories are set in this JVM as well, since the program's setting stayed in the
        // other one.
        FactoryManager.setInstance(new FactoryManagerImpl());
        int found = 0;
        for (Iterator<?> hits = new FileSystemPersistenceModel(data).search("kinase", 0, 100); hits.hasNext(); hits.next()) {
            found++;
        }
        assertEquals(20, found);
    }
}
