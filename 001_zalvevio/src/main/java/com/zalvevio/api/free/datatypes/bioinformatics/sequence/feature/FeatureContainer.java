/*
 * Declares a store of Feature objects that is filled through add and then queried by one type, by
 * a set of types or by a from/to range, either as a count or as an iterator. It extends
 * Cleanupable so that owners can release it when they are done.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature;

import com.zalvevio.api.base.misc.Cleanupable;

import java.util.Iterator;
import java.util.Set;

public interface FeatureContainer extends Cleanupable {

    Set<String> getFeatureTypes();

    int getFeatureCount();

    int getFeatureCount(String type);

    int getFeatureCount(String type, int from, int to);

    int getFeatureCount(Set<String> typeSet, int from, int to);

    Iterator<Feature> getIterator(Set<String> types, int from, int to, int order);

    Iterator<Feature> getIterator(String type, int from, int to, int order);

    Iterator<Feature> getIterator(String type);

    Iterator<Feature> getIterator();

    Iterator<Feature> getSortedIterator(String order);

    Iterator<Feature> getSortedIterator(String order, int from, int to);

    void add(Feature feature);

}
