/*
 * Checks the restriction site search on sequences read from FASTA text, using two enzymes whose
 * sites occur at known offsets. `sequence` builds a one-record FASTA string and imports it.
 * `search` always asks about both enzymes and passes the three cut-count flags through. It returns
 * a map from each kept enzyme to its hits. The factory manager is installed once for the class,
 * before any test imports a sequence.
 */
package com.zalvevio.plugins.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.baseimplementation.importplugins.FastaNucleotideImportPlugin;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The restriction site analysis finds where the chosen enzymes cut a sequence and keeps the enzymes that cut
 * the wanted number of times.
 */
public class RestrictionSiteSearchTest {

    private static final SequenceCutter ECORI = new SequenceCutter("EcoRI", "GAATTC", new int[] { 1 }, new int[] { 5 }, 2);
    private static final SequenceCutter BAMHI = new SequenceCutter("BamHI", "GGATCC", new int[] { 1 }, new int[] { 5 }, 2);

    @BeforeClass
    public static void factories() {
        // Installed before the first test, because the import and the search below run against
        // whatever factory manager is set.
        FactoryManager.setInstance(new FactoryManagerImpl());
    }

    private static NucleotideSequence sequence(String residues) throws Exception {
        // The import returns an array, and [0] is the only record of the one-record input; the
        // cast on null picks the doImport overload that takes an Activity.
        return (NucleotideSequence) new FastaNucleotideImportPlugin().doImport(new BufferedInputStream(
                new ByteArrayInputStream((">s\n" + residues + "\n").getBytes("US-ASCII"))), "s", (Activity) null)[0];
    }

    private static Map<SequenceCutter, List<RestrictionHit>> search(NucleotideSequence sequence, boolean singleCut,
            boolean multiCut, boolean doubleCut) {
        // The enzyme array is the same in every call, so only the three flags change which enzymes
        // the result keeps.
        return SearchWizard.findCutterSites(new SequenceCutter[] { ECORI, BAMHI }, sequence, 1, 10, singleCut, multiCut,
                doubleCut, NullActivity.INSTANCE);
    }

    @Test
    public void findsTheSitesOfEachEnzyme() throws Exception {
        // In AAGAATTC AAAA GGATCC AA GAATTC TT, the EcoRI site starts at string index 2 and again
        // at 20, and the BamHI site starts at 12.
        Map<SequenceCutter, List<RestrictionHit>> sites = search(sequence("AAGAATTCAAAAGGATCCAAGAATTCTT"), true, true, true);
        // Both enzymes cut, so both are kept when all three flags are on.
        assertEquals(2, sites.size());
        List<RestrictionHit> ecoRI = sites.get(ECORI);
        assertEquals(2, ecoRI.size());
        // The hits come in sequence order, and getPos equals the zero-based index where the site
        // starts in the residue string.
        assertEquals(2, ecoRI.get(0).getPos());
        assertEquals(20, ecoRI.get(1).getPos());
        assertEquals(12, sites.get(BAMHI).get(0).getPos());
    }

    @Test
    public void keepsOnlyTheEnzymesThatCutTheWantedNumberOfTimes() throws Exception {
        // With only the single-cut flag on, EcoRI is dropped because it cuts twice, and BamHI
        // stays because it cuts once.
        Map<SequenceCutter, List<RestrictionHit>> sites = search(sequence("AAGAATTCAAAAGGATCCAAGAATTCTT"), true, false, false);
        assertEquals(1, sites.size());
        assertTrue(sites.containsKey(BAMHI));
    }

    @Test
    public void aCircularSequenceIsCutAcrossItsOrigin() throws Exception {
        NucleotideSequence sequence = sequence("TTCAAAAAAAAGAA");
        // As read, the sequence is linear and GAATTC is never contiguous, so no enzyme is kept.
        assertTrue(search(sequence, true, true, true).isEmpty());
        sequence.setLinear(false);
        Map<SequenceCutter, List<RestrictionHit>> sites = search(sequence, true, true, true);
        // Made circular, GAA at index 11 joins TTC at index 0, so EcoRI gets one hit at 11.
        assertEquals(11, sites.get(ECORI).get(0).getPos());
    }
}
