/*
 * Holds a sequence feature's name, type, region and an ordered multimap of annotations, packed
 * into one flat Object array of alternating keys and values. Annotation methods never write into
 * that array; each change builds a new array and swaps it into the field. Copies made by the copy
 * constructor and snapshots taken by the annotation iterator therefore keep their contents after
 * later changes. The persisted form goes through FeatureValue: writeReplace fills one, and
 * restoreState reads one back. An empty array is written as null, and null is read back as the
 * shared empty array.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature;

import com.zalvevio.api.base.util.NoRemovalIterator;
import com.zalvevio.api.free.datatypes.ClcKeyValue;
import com.zalvevio.api.free.datatypes.bioinformatics.Annotatable;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.lazyreference.EstimateSize;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.feature.FeatureValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * An annotation of a stretch of a sequence: a name, a type (see {@link FeatureTypes}),
 * the {@link Region} it covers and further annotations as key/value pairs in the order
 * they were added (a key may occur more than once).
 */
public final class Feature implements Annotatable, Replaceable, SizeEstimateable {

    private static final long serialVersionUID = -1306429472553049961L;

    /**
     * Shared by every feature that has no annotations. Sharing works because no method writes into
     * the annotation array in place.
     */
    private static final Object[] NO_ANNOTATIONS = new Object[0];

    private String name;

    private String type;

    private Region region;

    /** Keys and values, alternating. */
    private Object[] annotations = NO_ANNOTATIONS;

    /**
     * A feature of type {@link FeatureTypes#MISC_FEATURE}.
     */
    public Feature(String name, Region region) {
        // New features get the default type MISC_FEATURE.
        this(name, region, FeatureTypes.MISC_FEATURE);
    }

    public Feature(String name, Region region, String type) {
        this.name = name;
        this.region = region;
        this.type = type;
    }

    /**
     * A copy of {@code feature}.
     */
    public Feature(Feature feature) {
        this.name = feature.name;
        this.type = feature.type;
        this.region = feature.region;
        // An empty array is replaced by the shared constant instead of being cloned. The region
        // object is shared between the copy and the original, not copied.
        this.annotations = feature.annotations.length == 0 ? NO_ANNOTATIONS : feature.annotations.clone();
    }

    /**
     * Leaves name, type and region null and annotations empty until setters or restoreState fill
     * them.
     */
    @Deprecated
    public Feature() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Region getRegion() {
        return region;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    /**
     * A copy of this feature.
     */
    public Feature createObject() {
        return new Feature(this);
    }

    /**
     * A copy of this feature on {@code region}.
     */
    public Feature getFeatureWithRegion(Region region) {
        Feature result = new Feature(this);
        // The copy constructor already cloned the annotations, so only the region differs from
        // this feature.
        result.region = region;
        return result;
    }

    /**
     * A copy of this feature moved by {@code offset} residues.
     */
    public Feature getShiftedFeature(int offset) {
        // Throws NullPointerException when this feature has no region.
        return getFeatureWithRegion(region.getShifted(offset));
    }

    /**
     * True if the two features have the same name, type, region and annotations.
     */
    public boolean deepEquals(Feature other) {
        if (other == this) {
            return true;
        }
        // Arrays.equals compares keys and values element by element in order. The same pairs added
        // in another order are therefore not deep-equal. The helper equal handles null name, type
        // or region.
        return other != null && equal(name, other.name) && equal(type, other.type) && equal(region, other.region)
                && Arrays.equals(annotations, other.annotations);
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * The feature as text for the user: type, name and location.
     */
    public String toUserString() {
        // A missing region leaves a trailing space. For example, type "gene", name "x" and no
        // region give "gene x ".
        return type + " " + name + " " + (region == null ? "" : region.toUserString());
    }

    @Override
    public String toString() {
        return toUserString();
    }

    // Annotations.

    public void addAnnotation(Object key, Object value) {
        // The array grows by two slots on every call, and duplicate keys are kept. Adding n pairs
        // one by one therefore copies O(n²) slots in total.
        Object[] grown = Arrays.copyOf(annotations, annotations.length + 2);
        grown[annotations.length] = key;
        grown[annotations.length + 1] = value;
        annotations = grown;
    }

    public void addAnnotations(List<ClcKeyValue> keyValues) {
        for (ClcKeyValue keyValue : keyValues) {
            addAnnotation(keyValue.getKey(), keyValue.getValue());
        }
    }

    public void setAnnotation(Object key, Object value) {
        // Drops every pair with this key before appending one pair, so the key ends up last in
        // iteration order.
        removeAnnotation(key);
        addAnnotation(key, value);
    }

    public void removeAnnotation(Object key) {
        List<Object> kept = new ArrayList<Object>(annotations.length);
        for (int i = 0; i < annotations.length; i += 2) {
            // Uses the stored key's equals, so a stored null key would throw here.
            if (!annotations[i].equals(key)) {
                kept.add(annotations[i]);
                kept.add(annotations[i + 1]);
            }
        }
        // Falls back to the shared empty array when nothing is kept, so emptiness can be checked
        // by length alone.
        annotations = kept.isEmpty() ? NO_ANNOTATIONS : kept.toArray();
    }

    public Object getFirstAnnotation(Object key) {
        for (int i = 0; i < annotations.length; i += 2) {
            if (annotations[i].equals(key)) {
                // Returns the value of the earliest pair with this key.
                return annotations[i + 1];
            }
        }
        // Null both when the key is absent and when its first value is null.
        return null;
    }

    public Object[] getAnnotation(Object key) {
        List<Object> values = new ArrayList<Object>();
        for (int i = 0; i < annotations.length; i += 2) {
            if (annotations[i].equals(key)) {
                values.add(annotations[i + 1]);
            }
        }
        // An empty Object array when the key is absent.
        return values.toArray();
    }

    public NoRemovalIterator<ClcKeyValue> getAnnotationIterator() {
        // Captures the current array. Later add or remove calls replace the field, not this array,
        // so the iteration is unaffected.
        final Object[] snapshot = annotations;
        return new NoRemovalIterator<ClcKeyValue>() {

            private int index;

            public boolean hasNext() {
                return index < snapshot.length;
            }

            public ClcKeyValue next() {
                if (index >= snapshot.length) {
                    throw new NoSuchElementException();
                }
                // Each step reads a key and its value and advances by two.
                ClcKeyValue result = new ClcKeyValue(snapshot[index], snapshot[index + 1]);
                index += 2;
                return result;
            }
        };
    }

    public int getEstimatedSizeInBytes() {
        // Counts one object plus the name and type strings.
        int size = SizeEstimateable.SizeUnit.OBJECTS.toBytes(1) + EstimateSize.of(name) + EstimateSize.of(type);
        // Adds one reference per array slot, so two pairs count as four references.
        size += SizeEstimateable.SizeUnit.REFERENCES.toBytes(annotations.length);
        // Starting at index 1 and stepping by two visits only the values. Keys and the region add
        // nothing beyond their references.
        for (int i = 1; i < annotations.length; i += 2) {
            size += EstimateSize.of(annotations[i]);
        }
        return size;
    }

    // Persisted form.

    @Deprecated
    public Object writeReplace() throws ObjectStreamException {
        FeatureValue value = new FeatureValue();
        value.name = name;
        value.type = type;
        value.region = region;
        // An empty array is written as null.
        value.annotations = annotations.length == 0 ? null : annotations;
        return value;
    }

    @Deprecated
    public void restoreState(Object state) {
        FeatureValue value = (FeatureValue) state;
        name = value.name;
        type = value.type;
        region = (Region) value.region;
        // The region is cast back from the untyped field, and a null array becomes the shared
        // empty one.
        annotations = value.annotations == null ? NO_ANNOTATIONS : value.annotations;
    }

}
