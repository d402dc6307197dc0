/*
 * Builds alignments with AlignmentBuilder, exports them through ClustalWExportPlugin and checks
 * the written lines by index. The export helper names rows seq0, seq1 and so on, and splits the
 * output on '\n'. Index 0 is the CLUSTAL header, rows start at index 3, and a conservation line
 * follows the rows of each block.
 */
package com.zalvevio.baseimplementation.exportplugins.alignment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Exporting an alignment in the Clustal format writes each row with its name and running residue count, and
 * marks the conserved columns.
 */
public class ClustalWExportTest {

    @BeforeClass
    public static void factories() {
        FactoryManager.setInstance(new FactoryManagerImpl());
    }

    private static String[] export(Alphabet alphabet, String... rows) throws Exception {
        AlignmentBuilder builder = FactoryManager.getInstance().getAlignmentFactory().createBuilder();
        builder.init(alphabet);
        for (int i = 0; i < rows.length; i++) {
            builder.addInfo(i, rows[i]);
            builder.setName(i, "seq" + i);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        BufferedOutputStream out = new BufferedOutputStream(bytes);
        assertTrue(new ClustalWExportPlugin().doExport(new ClcObject[] { builder.finish() }, out, new HashMap<String, Object>(), null));
        return bytes.toString("US-ASCII").split("\n");
    }

    @Test
    public void rowsCarryNamesAndCountsUnderAHeader() throws Exception {
        String[] lines = export(AlphabetTools.getDnaAlphabet(), "ACGT-ACGTA", "ACGTTACGTA", "ACCTTACG-A");
        assertTrue(lines[0].startsWith("CLUSTAL"));
        // Names fill a sixteen-character column; the trailing number counts residues so far
        // without gaps, so ACGT-ACGTA ends at 9.
        assertEquals("seq0            ACGT-ACGTA 9", lines[3]);
        assertEquals("seq1            ACGTTACGTA 10", lines[4]);
        assertEquals("seq2            ACCTTACG-A 9", lines[5]);
        // '*' marks columns where all three rows agree; column 3 (G, G, C), column 5 (gap, T, T)
        // and column 9 (T, T, gap) stay blank.
        assertEquals("                ** * *** *", lines[6]);
    }

    @Test
    public void longAlignmentsWrapIntoBlocksWithSimilarityMarks() throws Exception {
        // Rows of 62 columns wrap after 60: the first row is S, T and 60 A's; the second is S, S,
        // 59 V's and a final gap, so its count ends at 61.
        StringBuilder first = new StringBuilder("ST");
        StringBuilder second = new StringBuilder("SS");
        for (int i = 0; i < 60; i++) {
            first.append('A');
            second.append(i < 59 ? 'V' : '-');
        }
        String[] lines = export(AlphabetTools.getProteinAlphabet(), first.toString(), second.toString());
        assertTrue(lines[3].endsWith(" 60"));
        // Column 1 (S, S) is identical and gets '*'; column 2 (T, S) gets ':' and each A against V
        // gets '.', the two weaker Clustal similarity marks.
        assertTrue(lines[5].substring(16).startsWith("*:......"));
        assertEquals("seq0            AA 62", lines[7]);
        assertEquals("seq1            V- 61", lines[8]);
        // In the second block, A against V is marked '.' and the column with a gap stays blank.
        assertEquals("                . ", lines[9]);
    }
}
