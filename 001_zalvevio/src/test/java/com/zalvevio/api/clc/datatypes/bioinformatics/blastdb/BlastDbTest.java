/*
 * Checks that a nucleotide BLAST database pointing at a directory never created inside a temporary
 * folder reports itself unavailable.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.blastdb;

import static org.junit.Assert.assertFalse;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BlastDbTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void databaseInMissingDirectoryIsUnavailable() {
        String path = new File(folder.getRoot(), "missing").getPath();
        assertFalse(new BlastNucleotideDb("db", "nt", path).isAvailable());
    }
}
