/*
 * Exports small fixtures through each format's plugin and compares the text with the layout that
 * format prescribes. The export helper runs a plugin on one object into an in-memory buffer and
 * returns its text with CRLF endings turned into newlines, so assertions can split on '\n'.
 * Sequences come from the sequence helper, while alignments and an imported protein come from
 * WorkbenchFixture. A reference mapping is built by hand through the cluster builder. The last
 * test checks canExport choices rather than written output.
 */
package com.zalvevio.baseimplementation.exportplugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.GeneralClcTabular;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.qualityscores.QualityScores;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceDataTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ConflictResolutionMode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterFactory;
import com.zalvevio.baseimplementation.exportplugins.alignment.MsfExportPlugin;
import com.zalvevio.baseimplementation.exportplugins.alignment.PhylipExportPlugin;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;
import com.zalvevio.framework.general.WorkbenchFixture;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each export format writes the selected data with the separators, markers and keywords that the format defines.
 */
public class ExportFormatsTest {

    @BeforeClass
    public static void factories() {
        FactoryManager.setInstance(new FactoryManagerImpl());
    }

    /**
     * Fails the test at once if doExport reports false; the flush pushes buffered bytes into the
     * array before it is read.
     */
    private static String export(ExportPlugin plugin, ClcObject object) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        BufferedOutputStream out = new BufferedOutputStream(bytes);
        assertTrue(plugin.doExport(new ClcObject[] { object }, out, new HashMap<String, Object>(), new ProgressMeasurer()));
        out.flush();
        return bytes.toString("US-ASCII").replace("\r\n", "\n");
    }

    /**
     * Builds a 30-residue sequence with a gene over all of it and a CDS on the minus strand. The
     * CDS Region(3, 15) is written by the annotation exporters as complement(4..15): start 3
     * becomes 1-based 4, and the exclusive end 15 is the last 1-based position.
     */
    private static Sequence sequence() throws Exception {
        Sequence sequence = WorkbenchFixture.sequence("seqA", "first test", "ATGGCCTGGTAAGCATTAGGCGAATTCAAG");
        sequence.addFeature(new Feature("geneX", new Region(0, 30), "gene"), null, "Add feature");
        sequence.addFeature(new Feature("cdsY", new Region(3, 15, Region.STRAND_MINUS), "CDS"), null, "Add feature");
        return sequence;
    }

    @Test
    public void annotationTablesKeepTheirCellsAndGenBankRegions() throws Exception {
        Sequence sequence = sequence();
        String[] csv = export(new CsvAnnotationExportPlugin(), sequence).split("\n");
        assertEquals(2, csv.length); // the column names are blank words, so the exporter writes no header row
        // The CSV separator is the list separator of the default locale, so the expected rows are
        // built from the same helper rather than a fixed comma.
        String separator = String.valueOf(DelimitedTextExporter.getListSeparator(java.util.Locale.getDefault()));
        assertEquals("\"geneX\"" + separator + "\"gene\"" + separator + "\"1..30\"", csv[0]);
        assertEquals("\"cdsY\"" + separator + "\"CDS\"" + separator + "\"complement(4..15)\"", csv[1]);
        String[] tsv = export(new TsvAnnotationExportPlugin(), sequence).split("\n");
        assertEquals("geneX\tgene\t1..30", tsv[0]);
    }

    @Test
    public void sequenceCsvAndStriderSeparateTheirFields() throws Exception {
        Sequence sequence = sequence();
        // The sequence CSV row is name, description and residues, unquoted, joined by a plain
        // comma.
        assertEquals("seqA,first test,ATGGCCTGGTAAGCATTAGGCGAATTCAAG\n", export(new SequenceCSVExportPlugin(), sequence));
        String[] strider = export(new StriderExportPlugin(), sequence).split("\n");
        // Strider output starts with a ';' comment line, then the residues, then the '//' end
        // marker.
        assertTrue(strider[0].startsWith(";"));
        assertEquals("ATGGCCTGGTAAGCATTAGGCGAATTCAAG", strider[1]);
        assertEquals("//", strider[2]);
    }

    @Test
    public void alignmentFormatsWriteEachRowUnderTheirHeaders() throws Exception {
        ClcObject alignment = WorkbenchFixture.alignment("ACGT-ACGTA", "ACGTTACGTA", "ACCTTACG-A");
        assertEquals(">row1\nACGT-ACGTA\n>row2\nACGTTACGTA\n>row3\nACCTTACG-A\n", export(new FastaAlignmentExportPlugin(), alignment));

        // The PHYLIP header gives 3 rows and 10 columns; each name is padded to ten characters, so
        // 'row1' is followed by six spaces.
        assertEquals(" 3 10\nrow1      ACGT-ACGTA\nrow2      ACGTTACGTA\nrow3      ACCTTACG-A\n", export(new PhylipExportPlugin(), alignment));

        String nexus = export(new NexusExportPlugin(), alignment);
        assertTrue(nexus.startsWith("#NEXUS\nBEGIN TAXA;\nDIMENSIONS NTAX=3;\nTAXLABELS row1 row2 row3 ;\nEND;\nBEGIN CHARACTERS;\nDIMENSIONS NCHAR=10;\n"));
        assertTrue(nexus.endsWith("MATRIX\nrow1\tACGT-ACGTA\nrow2\tACGTTACGTA\nrow3\tACCTTACG-A\n;\nEND;\n"));

        // In MSF output gaps become '.', and the header and each Name line carry a checksum
        // matched here only as digits. '//' sits at index 8. Each row has a twelve-character name
        // column, and its ten residues are followed by a space.
        String[] msf = export(new MsfExportPlugin(), alignment).split("\n");
        assertEquals("!!NA_MULTIPLE_ALIGNMENT 1.0", msf[0]);
        assertTrue(msf[2].matches(" MSF: 10  Type: N  Check: \\d+  \\.\\."));
        assertTrue(msf[4].matches(" Name: row1  Len: 10  Check: \\d+  Weight: 1.00"));
        assertEquals("//", msf[8]);
        assertEquals("row1        ACGT.ACGTA ", msf[10]);
        assertEquals("row3        ACCTTACG.A ", msf[12]);
        assertEquals(13, msf.length);
    }

    @Test
    public void swissProtSqLineHoldsTheMolecularWeightAndCrc64() throws Exception {
        // A 142-residue protein; the third output line is the SQ line, with the length, weight and
        // CRC64 figures the exporter derives from the residues.
        ClcObject protein = WorkbenchFixture.imported(">HBA_HUMAN\nMVLSPADKTNVKAAWGKVGAHAGEYGAEALERMFLSFPTTKTYFPHFDLSHGSAQVKGHGKKVADALTNAVAHVDDMPNALSALSDLHAHKLRVDPVNFKLLSHCLLVTLAAHLPAEFTPAVHASLDKFLASVSTVLTSKYR\n");
        String[] lines = export(new SwissProtExportPlugin(), protein).split("\n");
        assertEquals("SQ   SEQUENCE   142 AA;  15258 MW;  15E13666573BBBAE CRC64;", lines[2]);
    }

    @Test
    public void aceWritesTheConsensusQualitiesInABqBlock() throws Exception {
        // The reference ACGTTGCA gets one quality score per base; these eight values are what the
        // BQ block must list in order.
        Sequence main = FactoryManager.getInstance().getSequenceFactory().createSequence("ref", "ACGTTGCA", AlphabetTools.DNATYPE);
        TraceDataTools.addQualityScores(main, new QualityScores(new byte[] { 10, 11, 12, 13, 14, 15, 16, 40 }));
        SequenceClusterFactory clusters = FactoryManager.getInstance().getSequenceClusterFactory();
        SequenceClusterBuilder builder = clusters.createBuilder(main);
        boolean[] all = new boolean[6];
        Arrays.fill(all, true);
        // GTTGCA matches the reference from 0-based offset 2, which the ACE AF line gives as
        // 1-based padded start 3.
        builder.addMatch(FactoryManager.getInstance().getSequenceFactory().createBasicSequence("r1", "GTTGCA", AlphabetTools.DNATYPE), 0,
                clusters.createBasicLocalAlignment(2, all, 0, all));
        ClcObject mapping = builder.createReferenceAssemblyResult("mapping", ConflictResolutionMode.DEFAULT, false, NullActivity.INSTANCE);
        String ace = export(new AceExportPlugin(), mapping);
        // 'CO ref 8 1 0 U' states 8 bases, 1 read, 0 base segments and an uncomplemented contig;
        // passing the whole output as the message shows it if the check fails.
        assertTrue(ace, ace.contains("CO ref 8 1 0 U\nACGTTGCA\n\nBQ\n 10 11 12 13 14 15 16 40\n\nAF r1 U 3\n"));
    }

    @Test
    public void tablesGoToTheTableExportersAndEachExporterFitsOnlyWhatItWrites() throws Exception {
        GeneralClcTabular.Builder builder = GeneralClcTabular.createBuilder("t", "", new String[] { "a", "b" });
        builder.addRow(new Serializable[] { "x", Integer.valueOf(3) });
        GeneralClcTabular table = builder.finish();
        assertTrue(new CsvExportPlugin().canExport(new Class<?>[] { table.getClass() }));
        // The table is written as a tab-separated header row and one data row; quotes are removed
        // so the check holds whether or not the exporter quotes cells.
        assertEquals("a\tb\nx\t3\n", export(new TsvExportPlugin(), table).replace("\"", ""));

        Class<?> alignment = WorkbenchFixture.alignment("ACGT", "ACGA").getClass();
        // The sequence CSV exporter refuses a selection mixing an alignment and a table, and SCF
        // takes one sequence but not two.
        assertFalse(new SequenceCSVExportPlugin().canExport(new Class<?>[] { alignment, table.getClass() }));
        Class<?> sequence = sequence().getClass();
        assertTrue(new ScfExportPlugin().canExport(new Class<?>[] { sequence }));
        assertFalse(new ScfExportPlugin().canExport(new Class<?>[] { sequence, sequence }));
    }
}
