/*
 * Holds the features of one sequence block in a list kept sorted by each feature's start position,
 * answers range queries over them, and converts to and from a FeaturesBlockValue for persistence.
 * Insertion and range queries share findStartPos, which finds the first feature starting at or
 * after a position; maxLength lets a query begin early enough to reach features that start before
 * the range. Each change marks the object dirty. The static fastPath field is shared by all
 * blocks, and the ordinary paths run while it is zero.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.util.MappedCollections;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.DependentObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.feature.FeaturesBlockValue;
import com.zalvevio.datatypes.bioinformatics.sequence.symbols.FeatureFlags;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class FeatureBlock extends DependentObject implements FeatureFlags, Replaceable {

    protected void clearCache() {
    }

    @Deprecated
    public FeatureBlock(String s) {
        super(s);
    }

    /**
     * maxLength bounds how far before a query's start getFeatures looks back; index is the block's
     * position, reported by getIndices.
     */
    public FeatureBlock(String s, int i, int j) {
        this(s);
        maxLength = i;
        index = j;
        features = Collections.emptyList();
        setDirty(true);
    }

    public int getFeatureCount() {
        return features.size();
    }

    public void addFeature(Feature feature) {
        FeatureBlock featureblock = this;
        if (fastPath == 0) {
            // The list starts as the shared immutable empty list, which cannot be added to, so the
            // first insertion swaps in an ArrayList of capacity 1.
            if (features != Collections.EMPTY_LIST) {
                // Inserting at the first position whose start is not below the new feature's start
                // keeps the list sorted and places the new feature ahead of existing ones with the
                // same start.
                int i = findStartPos(feature.getRegion().getFirstPos().getMin());
                features.add(i, feature);
                setDirty(true);
                return;
            }
            featureblock = this;
        }
        featureblock.features = new ArrayList(1);
        int j = findStartPos(feature.getRegion().getFirstPos().getMin());
        features.add(j, feature);
        setDirty(true);
    }

    /**
     * Mapped starts are odd (2s+1) and the key is even (2i), so the search never hits a match and
     * yields -(insertion point)-1, which converts to the first feature with start >= i. Example:
     * starts 5,5,9 map to 11,11,19; i=5 searches 10 and gives 0, and i=6 searches 12 and gives 2.
     */
    private int findStartPos(int i) {
        int j = Collections.binarySearch(MappedCollections.oneWayMappedList(features, START_POS_MAPPER), Integer.valueOf(i * 2));
        int k = j;
        if (fastPath == 0) {
            if (j < 0) {
                j = -(j + 1);
            }
            k = j;
        }
        return k;
    }

    /**
     * Returns features overlapping [i, j] that span at least k positions. The scan covers features
     * starting from i - maxLength (at least 0) through j, so a feature starting earlier than that
     * is never examined.
     */
    public List<Feature> getFeatures(int i, int j, int k) {
        int l = fastPath;
        List<Feature> list = new ArrayList<Feature>();
        int j1 = findStartPos(Math.max(i - maxLength, 0));
        int i1 = findStartPos(j + 1);
        while (j1 < i1) {
            Feature feature = features.get(j1);
            int k1 = feature.getRegion().getFirstPos().getMin();
            int l1 = feature.getRegion().getLastPos().getMax();
            int i2 = l1 - k1;
            if (i2 == 0 && k == 0) {
                // zero-length features count when they touch the closed range
                if (l1 >= i && k1 <= j) {
                    list.add(feature);
                }
            } else if (l1 > i && i2 >= k && k1 < j) {
                list.add(feature);
            }
            j1++;
            if (l != 0) {
                break;
            }
        }
        // When AbstractDrawingNode.guardCounter is nonzero, the shared fastPath is set to one more
        // than its value at entry.
        if (AbstractDrawingNode.guardCounter != 0) {
            l++;
            fastPath = l;
        }
        return list;
    }

    /**
     * Read-only view over the live list, so later additions and removals show through it.
     */
    public List<Feature> getAllFeatures() {
        return Collections.unmodifiableList(features);
    }

    /**
     * Removes only the first feature equal to the argument, matched by equals, and returns false
     * when none matches.
     */
    public boolean removeFeature(Feature feature) {
        int i = findFeature(feature);
        int flag = i;
        if (fastPath == 0) {
            if (i == -1) {
                return false;
            }
            features.remove(i);
            setDirty(true);
            flag = 1;
        }
        return (flag & 1) != 0;
    }

    private int findFeature(Feature feature) {
        return features.indexOf(feature);
    }

    /**
     * Removes through the iterator every feature whose type equals s and returns the removed
     * features in list order; on the immutable empty list the loop never runs.
     */
    public List<Feature> removeFeatureType(String s) {
        int i = fastPath;
        List<Feature> list = new ArrayList<Feature>();
        for (Iterator<Feature> iterator = features.iterator(); iterator.hasNext(); ) {
            Feature feature = iterator.next();
            boolean flag = i != 0;
            boolean flag1;
            if (flag) {
                flag1 = flag;
            } else {
                flag1 = feature.getType().equals(s);
            }
            flag = i != 0;
            if (!flag && flag1) {
                iterator.remove();
                setDirty(true);
                list.add(feature);
            }
            flag = i != 0;
            if (flag) {
                break;
            }
        }

        return list;
    }

    /**
     * Always returns true; the object is marked dirty only if at least one feature was removed.
     */
    public boolean removeAll() {
        int i = fastPath;
        for (Iterator iterator = features.iterator(); iterator.hasNext(); ) {
            iterator.next();
            iterator.remove();
            setDirty(true);
            if (i != 0) {
                break;
            }
        }

        return true;
    }

    /**
     * Copies into a new block with id s and the same maxLength and index. Its list is a new
     * ArrayList sized to this one, or the shared empty list when there are no features, and each
     * Feature object is reinserted through addFeature rather than copied.
     */
    public Object createObject(String s)
            throws PersistenceException {
        int i = fastPath;
        FeatureBlock featureblock = new FeatureBlock(s, maxLength, index);
        List<Feature> list = features;
        if (i == 0) {
            if (list.isEmpty()) {
                list = Collections.emptyList();
            } else {
                list = new ArrayList<Feature>(features.size());
            }
        }
        featureblock.features = list;
        for (Iterator<Feature> iterator = features.iterator(); iterator.hasNext(); ) {
            if (i != 0) {
                break;
            }
            featureblock.addFeature(iterator.next());
        }
        return featureblock;
    }

    public Class<?> getValueClass() {
        return com.zalvevio.data.bioinformatics.sequences.feature.FeaturesBlockValue.class;
    }

    public int[] getIndices() {
        return (new int[]{
                index
        });
    }

    /**
     * For example, 3 features give 10 + 3 * 200 = 610; the 200 matches
     * ESTIMATED_SIZE_OF_ONE_FEATURE.
     */
    @Override
    public int estimatedSize() {
        return 10 + getFeatureCount() * 200;
    }

    /**
     * Serializes as a FeaturesBlockValue holding id, index, maxLength and a new ArrayList of the
     * features, so later changes to this block do not alter the written value.
     */
    @Override
    @Deprecated
    public Object writeReplace()
            throws ObjectStreamException {
        int i = fastPath;
        FeaturesBlockValue featuresblockvalue;
        featuresblockvalue = new FeaturesBlockValue();
        featuresblockvalue.id = id;
        featuresblockvalue.index = index;
        featuresblockvalue.maxLength = maxLength;
        ArrayList<Feature> arraylist;
        if (features.isEmpty())
            arraylist = new ArrayList(0);
        else
            arraylist = new ArrayList<Feature>(features);
        featuresblockvalue.features = arraylist;
        if (i != 0) {
            int j = AbstractDrawingNode.guardCounter + 1;
            AbstractDrawingNode.guardCounter = j;
        }
        return featuresblockvalue;
    }

    /**
     * Takes the value's list itself, not a copy, so the block and the value share that list
     * afterwards.
     */
    @Deprecated
    public void restoreState(Object obj) {
        FeaturesBlockValue featuresblockvalue = (FeaturesBlockValue) obj;
        id = featuresblockvalue.id;
        index = featuresblockvalue.index;
        maxLength = featuresblockvalue.maxLength;
        features = featuresblockvalue.features;
    }

    /**
     * Odd keys keep the even search keys in findStartPos from ever matching exactly.
     */
    private static final Mapper<Feature, Integer> START_POS_MAPPER = new Mapper<Feature, Integer>() {

        @Override
        public Integer getMappingOf(Feature feature) {
            return feature.getRegion().getFirstPos().getMin() * 2 + 1;
        }

    };
    public static final int ESTIMATED_SIZE_OF_ONE_FEATURE = 200;
    private static final long serialVersionUID = 1L;
    private List<Feature> features = Collections.emptyList();
    private int maxLength;
    private int index;
    public static int fastPath;

}
