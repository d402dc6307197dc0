package com.zalvevio.plugins.actions;

import com.zalvevio.api.base.bioinformatics.cloning.CutSearchTools;
import com.zalvevio.api.base.bioinformatics.cloning.CutSite;
import com.zalvevio.api.base.bioinformatics.cloning.Cutter;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.clc.util.bioinformatics.restriction.RestrictionEnzymeDbImpl;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The search of the restriction site analysis: finds where the chosen enzymes cut a sequence, keeps the
 * enzymes that cut the wanted number of times, and turns the sites into annotations.
 */
public final class SearchWizard {

    private SearchWizard() {
    }

    /**
     * Finds the sites of each enzyme in the sequence (across the origin of a circular sequence) and keeps the
     * enzymes whose number of sites is wanted: one site for single cutters, two for double cutters, and
     * for multi cutters at least {@code minMultiCount} and at most {@code maxMultiCount} sites. Enzymes
     * that cut at more than one position per strand cannot be searched and are left out.
     *
     * @return for each kept enzyme, its sites, in the order of the enzymes given
     */
    public static Map<SequenceCutter, List<RestrictionHit>> findCutterSites(SequenceCutter[] cutters, NucleotideSequence sequence,
            int minMultiCount, int maxMultiCount, boolean singleCut, boolean multiCut, boolean doubleCut, Activity activity) {
        // Linked map, so the result keeps the order of the enzymes given.
        Map<SequenceCutter, List<RestrictionHit>> result = new LinkedHashMap<SequenceCutter, List<RestrictionHit>>();
        // A null array gives an empty map, not null.
        if (cutters == null) {
            return result;
        }
        for (int i = 0; i < cutters.length; i++) {
            if (activity.shouldStop()) {
                // A stop returns null rather than the partial map, so callers can tell a cancel
                // from no hits.
                return null;
            }
            // Fraction done before this enzyme: with 4 enzymes, the fourth reports 0.75; 1.0 is
            // set after the loop.
            activity.setProgress(i / (double) cutters.length);
            Cutter cutter;
            try {
                // An enzyme that cannot be turned into a cutter is skipped, not fatal to the
                // search.
                cutter = RestrictionEnzymeDbImpl.createEnzyme(cutters[i]).asCutter();
            } catch (IllegalArgumentException e) {
                continue;
            }
            // A circular sequence is searched across its origin.
            List<CutSite> sites = CutSearchTools.collectCutSites(sequence, !sequence.isLinear(), cutter);
            if (isWantedCount(sites.size(), minMultiCount, maxMultiCount, singleCut, multiCut, doubleCut)) {
                List<RestrictionHit> hits = new ArrayList<RestrictionHit>(sites.size());
                for (CutSite site : sites) {
                    // true marks a plus-strand site.
                    hits.add(new RestrictionHit(site.pos(), site.strand() == Region.Strand.PLUS));
                }
                result.put(cutters[i], hits);
            }
        }
        activity.setProgress(1.0);
        return result;
    }

    /**
     * @return whether an enzyme with the number of sites is kept
     */
    static boolean isWantedCount(int count, int minMultiCount, int maxMultiCount, boolean singleCut, boolean multiCut, boolean doubleCut) {
        // No site is never wanted, even when minMultiCount is 0 or below.
        if (count == 0) {
            return false;
        }
        // The lower multi bound is raised to at least 1. For example, with min 0 and max 5, counts
        // 1 to 5 pass as multi cutters, and a max below the min keeps none. Counts 1 and 2 may
        // pass through the multi range too.
        return (singleCut && count == 1)
                || (doubleCut && count == 2)
                || (multiCut && count >= Math.max(minMultiCount, 1) && count <= maxMultiCount);
    }

    /**
     * @return one restriction site annotation per site of the enzymes
     */
    public static List<Feature> createSiteFeatures(Sequence sequence, Map<SequenceCutter, List<RestrictionHit>> cutterSites) {
        List<Feature> features = new ArrayList<Feature>();
        for (Map.Entry<SequenceCutter, List<RestrictionHit>> entry : cutterSites.entrySet()) {
            for (RestrictionHit hit : entry.getValue()) {
                // Each hit gets its own new empty map.
                features.add(CutAnnotationFactory.createAnnotation(sequence, entry.getKey(), hit, new HashMap()));
            }
        }
        return features;
    }
}
