package com.zalvevio.plugins.actions;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.clc.plugins.editors.graphics.cloning.RestrictionSite;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;

import java.util.Map;

/**
 * Creates the annotation that marks where a restriction enzyme recognizes a sequence.
 */
public final class CutAnnotationFactory {

    /**
     * Only static methods, so no instances.
     */
    private CutAnnotationFactory() {
    }

    /**
     * @param extraAnnotations more key/value annotations to put on the feature
     * @return a restriction site feature named after the enzyme, over the recognition site of the hit,
     *     annotated with the recognition sequence and the kind of ends the enzyme cuts
     */
    public static Feature createAnnotation(Sequence sequence, SequenceCutter cutter, RestrictionHit hit, Map extraAnnotations) {
        RestrictionSite site = new RestrictionSite(cutter, hit, sequence);
        Feature feature = new Feature(cutter.getName(), site.getPatternMatchRegion(), FeatureTypes.RESTRICTION_SITE);
        // The recognition pattern is stored in upper case whatever its case in the cutter.
        feature.addAnnotation("", cutter.getPattern().toUpperCase());
        feature.addAnnotation("", cutter.getOverhangType());
        // The extra annotations are added after the two fixed ones, with keys and values as given.
        // An empty map adds nothing.
        for (Object entry : extraAnnotations.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            feature.addAnnotation(e.getKey(), e.getValue());
        }
        return feature;
    }
}
