package com.zalvevio.datatypes.bioinformatics.sequence.feature;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.data.bioinformatics.sequences.feature.LazyFullFeatureContainerValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A feature container that keeps the features of each type in an interval tree over the
 * positions of the sequence. Positions are queried from (inclusive) to (exclusive); the last int
 * of the range queries is the smallest span a feature must have to be given (0 gives all).
 */
public abstract class IntervalTreeFeatureContainer implements EditableFeatureContainer {

    /** Orders features by start, and by end at equal starts. */
    private static final Comparator<Feature> START_ORDER = new Comparator<Feature>() {
        // For example, 3 to 8 sorts before 3 to 9, which sorts before 4 to 5.
        public int compare(Feature a, Feature b) {
            int c = Integer.compare(FeatureTreeNode.startOf(a), FeatureTreeNode.startOf(b));
            return c != 0 ? c : Integer.compare(FeatureTreeNode.endOf(a), FeatureTreeNode.endOf(b));
        }
    };

    /** The features of each type, by type. */
    protected Map<String, FeatureContainerSlot> containers = new LinkedHashMap<String, FeatureContainerSlot>();

    /** The length of the sequence: the positions that the trees cover. */
    protected int maxIntervalSize;

    /**
     * maxIntervalSize becomes the end of the root of each type's tree.
     */
    protected IntervalTreeFeatureContainer(int maxIntervalSize) {
        this.maxIntervalSize = maxIntervalSize;
    }

    /**
     * Creates the root of the tree of a type, over the positions left (inclusive) to right (exclusive).
     */
    protected abstract FeatureContainerSlot createContainer(int left, int right);

    public Set<String> getFeatureTypes() {
        return Collections.unmodifiableSet(containers.keySet());
    }

    public void add(Feature feature) {
        String type = feature.getType();
        FeatureContainerSlot slot = containers.get(type);
        if (slot == null) {
            // A root gets at least one position: for a length of 0 it covers 0 to 1. Features
            // beyond the root stay in the root.
            slot = createContainer(0, Math.max(1, maxIntervalSize));
            containers.put(type, slot);
        }
        slot.addFeature(feature);
    }

    /**
     * Removes the feature; returns true when it was there.
     */
    public boolean deleteFeature(Feature feature) {
        FeatureContainerSlot slot = containers.get(feature.getType());
        // A type with no features gives false.
        return slot != null && slot.deleteFeature(feature);
    }

    public boolean deleteFeaturesOfType(String type) {
        // The type is taken out of the map first, then its tree is released.
        FeatureContainerSlot slot = containers.remove(type);
        if (slot == null) {
            return false;
        }
        slot.deleteAll();
        return true;
    }

    // Counting

    public int getFeatureCount() {
        int result = 0;
        for (FeatureContainerSlot slot : containers.values()) {
            result += slot.getFeatureCount();
        }
        return result;
    }

    public int getFeatureCount(String type) {
        if (type == null) {
            return getFeatureCount();
        }
        FeatureContainerSlot slot = containers.get(type);
        return slot == null ? 0 : slot.getFeatureCount();
    }

    public int getFeatureCount(String type, int from, int to) {
        if (type == null) {
            // A null type counts over all types.
            return getFeatureCount((Set<String>) null, from, to);
        }
        FeatureContainerSlot slot = containers.get(type);
        return slot == null ? 0 : slot.getFeatureCount(from, to);
    }

    public int getFeatureCount(Set<String> types, int from, int to) {
        int result = 0;
        for (String type : typesOf(types)) {
            // typesOf keeps only the types that are present, so get never gives null here.
            result += containers.get(type).getFeatureCount(from, to);
        }
        return result;
    }

    // Iterating

    public Iterator<Feature> getIterator() {
        // The full int range asks for every position.
        return getIterator((Set<String>) null, Integer.MIN_VALUE, Integer.MAX_VALUE, 0);
    }

    public Iterator<Feature> getIterator(String type) {
        return getIterator(type, Integer.MIN_VALUE, Integer.MAX_VALUE, 0);
    }

    public Iterator<Feature> getIterator(String type, int from, int to, int minimumSpan) {
        // A null type becomes a null set, which asks for all types.
        return getIterator(type == null ? null : Collections.singleton(type), from, to, minimumSpan);
    }

    public Iterator<Feature> getIterator(Set<String> types, int from, int to, int minimumSpan) {
        // The list is built now, so later changes to the container do not show in it; remove on
        // the iterator throws UnsupportedOperationException.
        return Collections.unmodifiableList(collect(types, from, to, minimumSpan)).iterator();
    }

    public Iterator<Feature> getSortedIterator(String type) {
        return getSortedIterator(type, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public Iterator<Feature> getSortedIterator(String type, int from, int to) {
        List<Feature> features = collect(type == null ? null : Collections.singleton(type), from, to, 0);
        // The sort is stable, so features with equal start and end keep the order in which they
        // were collected.
        Collections.sort(features, START_ORDER);
        return Collections.unmodifiableList(features).iterator();
    }

    private List<Feature> collect(Set<String> types, int from, int to, int minimumSpan) {
        List<Feature> result = new ArrayList<Feature>();
        for (String type : typesOf(types)) {
            containers.get(type).collectFeatures(from, to, minimumSpan, result);
        }
        return result;
    }

    // The types asked for that the container has; null asks for all
    private Set<String> typesOf(Set<String> types) {
        if (types == null) {
            // The live key set; the callers only read it.
            return containers.keySet();
        }
        // Works on a copy, so the caller's set is left as it was.
        Set<String> result = new HashSet<String>(types);
        result.retainAll(containers.keySet());
        return result;
    }

    // Persistence

    protected final void saveContainerState(LazyFullFeatureContainerValue value) {
        value.maxIntervalSize = maxIntervalSize;
        // Copies the map only; the trees themselves are shared with the value.
        value.containers = new LinkedHashMap<String, Object>(containers);
    }

    protected final void restoreContainerState(LazyFullFeatureContainerValue value) {
        maxIntervalSize = value.maxIntervalSize;
        containers = new LinkedHashMap<String, FeatureContainerSlot>();
        for (Object o : value.containers.entrySet()) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) o;
            containers.put((String) entry.getKey(), (FeatureContainerSlot) entry.getValue());
        }
    }
}
