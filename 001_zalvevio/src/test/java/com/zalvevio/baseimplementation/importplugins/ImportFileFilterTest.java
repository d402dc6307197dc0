/*
 * Writes small files with a neutral .dat name into a JUnit temporary folder and asks each import
 * file filter whether it accepts them, so only the content can decide.
 * ImportSettings.contentSniffingDisabled is a static flag shared by all tests, so it is set back
 * to false after every test.
 */
package com.zalvevio.baseimplementation.importplugins;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The import file filters offer a file whose name does not say its format when its first lines do.
 */
public class ImportFileFilterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void enableSniffing() {
        ImportSettings.contentSniffingDisabled = false;
    }

    private File file(String name, String text) throws IOException {
        File file = folder.newFile(name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("ISO-8859-1"));
        out.close();
        return file;
    }

    @Test
    public void eachFilterTakesItsOwnFormatByContent() throws IOException {
        // The FASTA text begins with a blank line, so the filter must look past empty lines to the
        // '>' header.
        File fasta = file("reads.dat", "\n>seq1 first\nACGTACGT\n");
        File embl = file("entry.dat", "ID   X56734; SV 1; linear; mRNA; STD; PLN; 1859 BP.\nXX\n");
        // The GCG sample is known by its second line, the one with Length, Check and '..', not by
        // its first.
        File gcg = file("gene.dat", "some header\n  gene.seq  Length: 8  Check: 1234  ..\n");

        assertTrue(new FastaFileFilter().accept(fasta));
        assertFalse(new FastaFileFilter().accept(embl));
        assertTrue(new EmblFileFilter().accept(embl));
        assertFalse(new EmblFileFilter().accept(fasta));
        assertTrue(new GcgFileFilter().accept(gcg));
        assertFalse(new GcgFileFilter().accept(fasta));
    }

    @Test
    public void withSniffingDisabledOnlyTheNameCounts() throws IOException {
        File fasta = file("reads.dat", ">seq1\nACGT\n");
        ImportSettings.contentSniffingDisabled = true;
        assertFalse(new FastaFileFilter().accept(fasta));
    }
}
