/*
 * Feeds import plugins a small file of their format and checks the objects they return. The
 * importFile helper opens the file and passes the stream, the file's name and a one-entry option
 * map holding the File under ImportPlugin.FILE_OPTION_KEY. It closes the stream afterwards. Text
 * inputs are written to the system temporary folder, while trace and workbook inputs are classpath
 * resources beside this class. One test also exports a trace to SCF and imports it again.
 */
package com.zalvevio.baseimplementation.importplugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.io.ImportPlugin;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.GeneralClcTabular;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.rnasecondary.RnaStructureAnnotationTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceData;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceDataTools;
import com.zalvevio.baseimplementation.exportplugins.ScfExportPlugin;
import com.zalvevio.baseimplementation.importplugins.rna.RnaStructureImportPlugin;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each import plugin that the program registers reads a small file of its format, handed to it as the import
 * task does: the file's stream, its name and the file under the shared option key.
 */
public class ImportFormatsTest {

    @BeforeClass
    public static void factories() {
        FactoryManager.setInstance(new FactoryManagerImpl());
    }

    /**
     * Uses the given name directly in java.io.tmpdir, so an existing file of that name is
     * overwritten; deleteOnExit removes it only when the JVM exits.
     */
    private static File file(String name, String text) throws Exception {
        File file = new File(System.getProperty("java.io.tmpdir"), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("US-ASCII"));
        out.close();
        file.deleteOnExit();
        return file;
    }

    private static File resource(String name) throws Exception {
        // The File(URI) constructor accepts only file: URIs, so the resource must lie on disk
        // rather than inside a jar.
        return new File(ImportFormatsTest.class.getResource(name).toURI());
    }

    private static ClcObject[] importFile(ImportPlugin plugin, File file) throws Exception {
        BufferedInputStream input = new BufferedInputStream(new FileInputStream(file));
        try {
            return plugin.doImport(input, file.getName(), Collections.singletonMap(ImportPlugin.FILE_OPTION_KEY, file),
                    new ProgressMeasurer());
        } finally {
            // Closes the stream whether doImport returns or throws.
            input.close();
        }
    }

    @Test
    public void fastaAlignmentRowsKeepTheirGaps() throws Exception {
        // r1 is split over two lines and joins to ACGT-AC; gap characters are kept, including the
        // leading one of r3.
        Alignment alignment = (Alignment) importFile(new FastaAlignmentImportPlugin(),
                file("rows.fa", ">r1 first\nACGT-A\nC\n>r2\nAC-TTAC\n>r3\n-CGTTAC\n"))[0];
        assertEquals(3, alignment.getSequenceCount());
        assertEquals("r1", alignment.getSequence(0).getName());
        assertEquals("ACGT-AC", alignment.getSequenceString(0));
        assertEquals("-CGTTAC", alignment.getSequenceString(2));
    }

    @Test
    public void csvFieldsSplitAtCommasOutsideQuotes() throws Exception {
        // The quoted field "x, y" stays one cell. Count is read as a number and compared through
        // Number, so its exact type may vary. The empty last field of beta reads back as an empty
        // string.
        GeneralClcTabular table = (GeneralClcTabular) importFile(new CsvTableImportPlugin(),
                file("table.csv", "Name,Count,Note\nalpha,1,\"x, y\"\nbeta,2,\n"))[0];
        assertEquals(3, table.getColumnCount());
        assertEquals("Note", table.getColumnName(2));
        assertEquals(2, table.getRowCount());
        assertEquals("x, y", table.getValueAt(0, 2));
        assertEquals(2L, ((Number) table.getValueAt(1, 1)).longValue());
        assertEquals("", table.getValueAt(1, 2));
    }

    @Test
    public void excelWorkbooksOfBothFormats() throws Exception {
        // The same plugin reads both the .xls and the .xlsx workbook, and both must give three
        // rows and the same values; the zero delta asks for exactly 34.0.
        for (String name : new String[] {"book.xls", "book.xlsx"}) {
            GeneralClcTabular table = (GeneralClcTabular) importFile(new ExcelImportPlugin(), resource(name))[0];
            assertEquals(3, table.getRowCount());
            assertEquals("Gene", table.getValueAt(0, 0));
            assertEquals(34.0, ((Number) table.getValueAt(2, 1)).doubleValue(), 0);
        }
    }

    @Test
    public void traceFilesAreToldApartByTheirMagic() throws Exception {
        // One plugin reads both trace kinds, and the result tells which through isAbi or isScf.
        // Base 1 of ACGTTGCAAC is C, so its peak is read on the C channel, where the value is
        // 1000; its quality is 15.
        Sequence abi = (Sequence) importFile(new TraceImportPlugin(), resource("trace10.ab1"))[0];
        assertEquals("ACGTTGCAAC", abi.getString());
        TraceData trace = TraceDataTools.getTraceData(abi);
        assertTrue(trace.isAbi());
        assertEquals(1000, trace.getValue(trace.getPeak(1), 'C'));
        assertEquals(15, TraceDataTools.getQualityScore(abi, 1));

        Sequence scf = (Sequence) importFile(new TraceImportPlugin(), resource("trace10.scf"))[0];
        assertEquals("GGATCCAATT", scf.getString());
        assertTrue(TraceDataTools.getTraceData(scf).isScf());
        assertNull(RnaStructureAnnotationTools.getStructures(scf));
    }

    @Test
    public void anScfFileThatTheProgramExportedReadsBack() throws Exception {
        Sequence abi = (Sequence) importFile(new TraceImportPlugin(), resource("trace10.ab1"))[0];
        // The ABI trace is written to SCF and read back; closing the stream flushes the file
        // before the import, and the residues, the C peak value and the quality of base 1 must
        // match the ABI values.
        File scfFile = File.createTempFile("exported", ".scf");
        scfFile.deleteOnExit();
        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(scfFile));
        assertTrue(new ScfExportPlugin().doExport(new ClcObject[] { abi }, out, Collections.<String, Object>emptyMap(), new ProgressMeasurer()));
        out.close();

        Sequence scf = (Sequence) importFile(new TraceImportPlugin(), scfFile)[0];
        assertEquals("ACGTTGCAAC", scf.getString());
        TraceData trace = TraceDataTools.getTraceData(scf);
        assertTrue(trace.isScf());
        assertEquals(1000, trace.getValue(trace.getPeak(1), 'C'));
        assertEquals(15, TraceDataTools.getQualityScore(scf, 1));
    }

    @Test
    public void striderTextSkipsCommentsAndEndsEachSequenceAtItsEndMarkerOrTheEndOfTheFile() throws Exception {
        // Lines starting with ';' are skipped, and lines up to '//' join into ACGTACGTTT. GGCC has
        // no end marker yet still becomes a second sequence at the end of the file.
        SequenceList list = (SequenceList) importFile(new StriderImportPlugin(),
                file("strider.txt", "; ### from DNA Strider\n; DNA sequence  pTest\n;\nACGTAC\nGTTT\n//\nGGCC\n"))[0];
        assertEquals("ACGTACGTTT", list.getSequence(0).getString());
        assertEquals("GGCC", list.getSequence(1).getString());
    }

    @Test
    public void rnaStructureFilesGoToTheReaderOfTheirExtension() throws Exception {
        // The .col extension selects the reader, and the ENTRY comment gives the name. The columns
        // give residue, position and pairing partner, with '.' for unpaired, so 1 pairs with 7 and
        // 2 with 6.
        Sequence sequence = (Sequence) importFile(new RnaStructureImportPlugin(),
                file("hairpin.col", "; ENTRY hairpin\n; COL 1 residue\n; COL 2 seqpos\n; COL 3 seq_bp\n"
                        + "G 1 7\nG 2 6\nA 3 .\nA 4 .\nA 5 .\nC 6 2\nC 7 1\n"))[0];
        assertEquals("hairpin", sequence.getName());
        assertEquals("GGAAACC", sequence.getString());
        assertTrue(RnaStructureAnnotationTools.getStructures(sequence) != null);
        assertNull(TraceDataTools.getTraceData(sequence));
    }
}
