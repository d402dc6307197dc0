/*
 * Parses Swiss-Prot text held in memory with SwissProtImportPlugin and checks the protein sequence
 * and features it yields. ENTRY holds one complete entry except for its closing '//' line. One
 * test appends that line, and the other expects a ParseException without it.
 */
package com.zalvevio.baseimplementation.importplugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.text.ParseException;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Importing a Swiss-Prot file gives its entries as protein sequences with their features.
 */
public class SwissProtImportTest {

    /**
     * The feature table uses two layouts: DOMAIN gives its range as 2..5 with a /note qualifier on
     * a continuation line, and BINDING gives start and end as separate columns followed by free
     * text.
     */
    private static final String ENTRY = "ID   TEST_HUMAN              Reviewed;          10 AA.\n"
            + "AC   P12345;\n"
            + "DE   RecName: Full=Test protein;\n"
            + "FT   DOMAIN          2..5\n"
            + "FT                   /note=\"Kinase\"\n"
            + "FT   BINDING       7      8       ATP.\n"
            + "SQ   SEQUENCE   10 AA;  1000 MW;  0 CRC64;\n"
            + "     MKTAYIAKQR\n";

    @BeforeClass
    public static void factories() {
        FactoryManager.setInstance(new FactoryManagerImpl());
    }

    private static ClcObject[] importText(String text) throws Exception {
        return new SwissProtImportPlugin().doImport(
                new BufferedInputStream(new ByteArrayInputStream(text.getBytes("US-ASCII"))), "sp", (Activity) null);
    }

    @Test
    public void anEntryBecomesAProteinWithItsFeatures() throws Exception {
        ClcObject[] result = importText(ENTRY + "//\n");
        assertEquals(1, result.length);
        assertTrue(result[0] instanceof ProteinSequence);
        Sequence protein = (Sequence) result[0];
        assertEquals("TEST_HUMAN", protein.getName());
        // The description is the DE text after the line code, kept whole, including its trailing
        // semicolon.
        assertEquals("RecName: Full=Test protein;", protein.getDescription());
        assertEquals("MKTAYIAKQR", protein.getString());

        assertEquals(2, protein.getFeatures().size());
        Feature domain = protein.getFeatures().get(0);
        assertEquals("DOMAIN", domain.getType());
        // DOMAIN takes its name from the /note value, while BINDING takes the free text 'ATP.'
        // that follows its positions.
        assertEquals("Kinase", domain.getName());
        // The 1-based range 2..5 becomes 0-based positions 1 to 4, so 5 lies outside; BINDING 7 8
        // likewise covers 6 and 7 and excludes 8.
        assertTrue(domain.getRegion().isInRegion(1, false));
        assertTrue(domain.getRegion().isInRegion(4, false));
        assertFalse(domain.getRegion().isInRegion(5, false));
        Feature binding = protein.getFeatures().get(1);
        assertEquals("ATP.", binding.getName());
        assertTrue(binding.getRegion().isInRegion(6, false));
        assertFalse(binding.getRegion().isInRegion(8, false));
    }

    @Test
    public void anEntryWithoutItsEndLineIsRefused() throws Exception {
        try {
            // The empty catch is the passing path; an entry that reaches the end of the input
            // without '//' must be refused.
            importText(ENTRY);
            fail("an entry without '//' was accepted");
        } catch (ParseException expected) {
        }
    }
}
