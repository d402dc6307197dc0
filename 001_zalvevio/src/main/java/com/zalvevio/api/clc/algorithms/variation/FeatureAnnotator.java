/*
 * Converts between a value of type T and a Feature in both directions.
 */
package com.zalvevio.api.clc.algorithms.variation;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

public interface FeatureAnnotator<T>
{

    public abstract Feature createAnnotated(T obj);

    public abstract T extract(Feature feature);
}
