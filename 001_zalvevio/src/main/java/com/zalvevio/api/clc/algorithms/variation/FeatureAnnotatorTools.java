/*
 * Adapts a FeatureAnnotator to the Mapper interface in either direction, so its conversions can go
 * anywhere a Mapper is needed. Each mapper returned holds the annotator it was given and only
 * delegates to it. The private constructor leaves the static methods as the only entry points.
 */
package com.zalvevio.api.clc.algorithms.variation;

import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

public final class FeatureAnnotatorTools
{

    private FeatureAnnotatorTools()
    {
    }

    /**
     * The mapper calls extract on each feature it is given.
     */
    public static <T> Mapper<Feature, T> getFromFeatureMapper(final FeatureAnnotator<T> featureannotator)
    {
        return new Mapper<Feature, T>() {

            @Override
            public T getMappingOf(Feature feature)
            {
                return featureannotator.extract(feature);
            }
        };
    }

    /**
     * The mapper calls createAnnotated on each value it is given.
     */
    public static <T> Mapper<T, Feature> getToFeatureMapper(final FeatureAnnotator<T> featureannotator)
    {
        return new Mapper<T, Feature>() {

            @Override
            public Feature getMappingOf(T obj)
            {
                return featureannotator.createAnnotated(obj);
            }
        };
    }
}
