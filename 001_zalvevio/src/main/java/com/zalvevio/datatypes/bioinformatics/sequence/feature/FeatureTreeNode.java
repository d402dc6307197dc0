package com.zalvevio.datatypes.bioinformatics.sequence.feature;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.data.bioinformatics.sequences.feature.LazySubFeatureContainerValue;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the interval tree that holds the features of one type. The node covers the positions
 * from (inclusive) to (exclusive). A feature is kept in the deepest node that covers it whole: a
 * node with too many features of its own splits in two halves and passes down the features that
 * fit in one half. Features that reach outside the root stay in the root. A feature covers the
 * positions from the smallest start of its region (inclusive) to the largest end (exclusive).
 */
abstract class FeatureTreeNode implements FeatureContainerSlot {

    /** A node keeps at most this many features of its own before it splits. */
    static final int SPLIT_SIZE = 64;

    /**
     * The node covers the positions from (inclusive) to (exclusive); left and right are either
     * both null or both set.
     */
    protected int from;
    protected int to;
    protected FeatureTreeNode left;
    protected FeatureTreeNode right;
    /** The number of features in this node and below. */
    private int count;

    protected FeatureTreeNode(int from, int to) {
        this.from = from;
        this.to = to;
    }

    // The storage of the features of the node itself, given by the subclasses

    /** Makes the node's list its own, so that a copy of the node no longer shares it. */
    protected abstract void cloneFeatures();

    /** Returns the list of the node's own features. */
    protected abstract List<Feature> getFeaturesLocal();

    /** Returns a copy of the list of the node's own features. */
    protected abstract List<Feature> getFeaturesLocalClone();

    /** Releases the node's own features and what holds them. */
    protected abstract void deleteContainer();

    protected abstract void addFeatureLocal(Feature feature);

    protected abstract void addFeaturesLocal(List<Feature> features);

    protected abstract boolean deleteFeatureLocal(Feature feature);

    protected abstract void deleteAllFeatures();

    /** Creates a node of the same kind over the positions start (inclusive) to end (exclusive). */
    protected abstract FeatureTreeNode createNewContainer(int start, int end);

    // The tree

    public final boolean hasChildren() {
        // split sets both children together and deleteAll clears both together, so testing left
        // alone is enough.
        return left != null;
    }

    public final FeatureTreeNode getLeft() {
        return left;
    }

    public final FeatureTreeNode getRight() {
        return right;
    }

    /**
     * Smallest start of the first position of the region, so a fuzzy start counts at its widest.
     */
    static int startOf(Feature feature) {
        return feature.getRegion().getFirstPos().getMin();
    }

    /**
     * Largest end of the last position of the region, so a fuzzy end counts at its widest.
     */
    static int endOf(Feature feature) {
        return feature.getRegion().getLastPos().getMax();
    }

    /**
     * True when the whole feature lies within the node, so it may live in that node or below.
     */
    private static boolean fits(Feature feature, FeatureTreeNode node) {
        return node.from <= startOf(feature) && endOf(feature) <= node.to;
    }

    /**
     * A feature from 5 to 5 counts as position 5: the query 5 to 6 finds it, since max(5, 6) = 6 >
     * 5. The span test uses end - start, so such a feature passes only when minimumSpan is 0.
     */
    static boolean overlaps(Feature feature, int from, int to, int minimumSpan) {
        int start = startOf(feature);
        int end = endOf(feature);
        // a feature of no length counts as the position where it stands
        return start < to && Math.max(end, start + 1) > from && end - start >= minimumSpan;
    }

    public void addFeature(Feature feature) {
        // Counted before going down, so each node on the path to the feature counts it once.
        count++;
        if (hasChildren()) {
            if (fits(feature, left)) {
                left.addFeature(feature);
                return;
            }
            if (fits(feature, right)) {
                right.addFeature(feature);
                return;
            }
        }
        addFeatureLocal(feature);
        // Only a leaf splits, and only when it has at least two positions. A node of one position
        // cannot be halved and keeps all of its features.
        if (!hasChildren() && to - from > 1 && getFeaturesLocal().size() > SPLIT_SIZE) {
            split();
        }
    }

    // Gives the node two halves and passes down the features that fit in one of them.
    private void split() {
        // For 0 to 10 this gives 5, so the halves are 0 to 5 and 5 to 10; for 0 to 3 it gives 1.
        int middle = from + (to - from) / 2;
        left = createNewContainer(from, middle);
        right = createNewContainer(middle, to);
        // The loop reads a copy, so the node's own list can be rebuilt afterwards.
        List<Feature> own = getFeaturesLocalClone();
        List<Feature> kept = new ArrayList<Feature>();
        for (Feature feature : own) {
            if (fits(feature, left)) {
                // A child counts what it takes; this node's count stays the same, since the
                // feature stays below it. A child may split in turn.
                left.addFeature(feature);
            } else if (fits(feature, right)) {
                right.addFeature(feature);
            } else {
                kept.add(feature);
            }
        }
        // The own list is rebuilt only when some feature moved down.
        if (kept.size() < own.size()) {
            deleteAllFeatures();
            addFeaturesLocal(kept);
        }
    }

    public boolean deleteFeature(Feature feature) {
        boolean deleted;
        // Takes the same path as addFeature, so the feature's positions must be the same as when
        // it was added.
        if (hasChildren() && fits(feature, left)) {
            deleted = left.deleteFeature(feature);
        } else if (hasChildren() && fits(feature, right)) {
            deleted = right.deleteFeature(feature);
        } else {
            deleted = deleteFeatureLocal(feature);
        }
        // Counts fall only on an actual removal, so the counts along the path stay equal to the
        // features below.
        if (deleted) {
            count--;
        }
        return deleted;
    }

    public int getFeatureCount() {
        return count;
    }

    public int getFeatureCount(int from, int to) {
        if (from <= this.from && this.to <= to) {
            // the features below lie inside this node, so inside the interval; only the node's own
            // features may reach outside the tree
            int outside = 0;
            for (Feature feature : getFeaturesLocal()) {
                if (!overlaps(feature, from, to, 0)) {
                    outside++;
                }
            }
            return count - outside;
        }
        int result = 0;
        for (Feature feature : getFeaturesLocal()) {
            if (overlaps(feature, from, to, 0)) {
                result++;
            }
        }
        if (hasChildren()) {
            // Features found below are tested again with overlaps, so a child that reaches only
            // the edge of the query adds nothing extra.
            if (from <= left.to && to > left.from) {
                result += left.getFeatureCount(from, to);
            }
            if (from <= right.to && to > right.from) {
                result += right.getFeatureCount(from, to);
            }
        }
        return result;
    }

    public void collectFeatures(int from, int to, int minimumSpan, List<Feature> result) {
        for (Feature feature : getFeaturesLocal()) {
            if (overlaps(feature, from, to, minimumSpan)) {
                result.add(feature);
            }
        }
        if (hasChildren()) {
            // The features of a child fit inside it, so a child narrower than minimumSpan holds
            // none long enough.
            if (from <= left.to && to > left.from && left.to - left.from >= minimumSpan) {
                left.collectFeatures(from, to, minimumSpan, result);
            }
            if (from <= right.to && to > right.from && right.to - right.from >= minimumSpan) {
                right.collectFeatures(from, to, minimumSpan, result);
            }
        }
    }

    /**
     * The children are emptied before they are dropped, then the node's own storage.
     */
    public void deleteAll() {
        if (hasChildren()) {
            left.deleteAll();
            right.deleteAll();
            left = null;
            right = null;
        }
        deleteContainer();
        count = 0;
    }

    // Persistence

    protected final void saveContainerState(LazySubFeatureContainerValue value) {
        // The children are stored as references, so saving them saves the whole subtree.
        value.from = from;
        value.to = to;
        value.count = count;
        value.left = left;
        value.right = right;
    }

    protected final void restoreContainerState(LazySubFeatureContainerValue value) {
        from = value.from;
        to = value.to;
        count = value.count;
        left = (FeatureTreeNode) value.left;
        right = (FeatureTreeNode) value.right;
    }
}
