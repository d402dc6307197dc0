/*
 * Holds the state shared by variant types: a sequence alteration, a zygosity, a linkage group, a
 * set of database cross-references and a list of key/value annotations that allows repeated keys.
 * Annotations live in one flat array, with the key at an even slot and its value in the next slot,
 * and annotationCount pairs in use. Adds grow the array with spare room, and every read first
 * trims it to the exact size, so readers can scan the whole array. Subclasses make copies through
 * createObjectInner and copyFields, and move state to and from AbstractVariantValue through the
 * two helpers near the end.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.variant;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.base.util.NoRemovalIterator;
import com.zalvevio.api.free.datatypes.ClcKeyValue;
import com.zalvevio.api.free.datatypes.lazyreference.EstimateSize;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.bioinformatics.variant.AbstractVariantValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

public abstract class AbstractVariant implements Variant, SizeEstimateable {

    private SequenceAlteration sequenceAlteration;
    private Zygosity zygosity;
    private LinkageGroup linkageGroup;
    private Set<String> dbXrefs;
    /**
     * Slots past 2 * annotationCount are null spare capacity; when there are no annotations this
     * is the shared NO_ANNOTATIONS array.
     */
    private Object[] annotations;
    private int annotationCount;

    /**
     * Shared empty sentinel that is compared by identity; it is never written into, so the first
     * add replaces it instead of growing it.
     */
    private static final Object[] NO_ANNOTATIONS = new Object[0];

    public AbstractVariant(SequenceAlteration sequenceAlteration, LinkageGroup linkageGroup) {
        if (sequenceAlteration == null || linkageGroup == null) {
            throw new IllegalArgumentException("");
        }
        this.sequenceAlteration = sequenceAlteration;
        // A new variant starts as Unknown until setZygosity is called.
        this.zygosity = Zygosity.Unknown;
        this.linkageGroup = linkageGroup;
        annotations = NO_ANNOTATIONS;
        dbXrefs = new LinkedHashSet<String>();
    }

    /**
     * Leaves every field null or zero, so the methods here fail until restoreStateAbstractVariant
     * or copyFields fills them.
     */
    protected AbstractVariant() {
    }

    public SequenceAlteration getSequenceAlteration() {
        return sequenceAlteration;
    }

    public Zygosity getZygosity() {
        return zygosity;
    }

    public void setZygosity(Zygosity zygosity) {
        this.zygosity = zygosity;
    }

    public LinkageGroup getLinkageGroup() {
        return linkageGroup;
    }

    public boolean addDbXref(String dbxref) {
        return dbXrefs.add(dbxref);
    }

    public boolean removeDbXref(String dbxref) {
        return dbXrefs.remove(dbxref);
    }

    public Set<String> getDbXrefs() {
        return dbXrefs;
    }

    /**
     * Appends a pair without checking for an existing key, so the same key can hold several
     * values.
     */
    public void addAnnotation(Object key, Object value) {
        value = getShortValue(value);
        if (annotations == NO_ANNOTATIONS) {
            // The first pair gets room for 10 pairs.
            annotations = new Object[20];
            annotations[0] = key;
            annotations[1] = value;
            annotationCount++;
        } else {
            // The array is full when its length equals 2 * annotationCount; it grows to 2 * length
            // + 2. For example, a trimmed 6-slot array holding 3 pairs grows to 14 slots.
            if (annotations.length == 2 * annotationCount) {
                Object[] newAnnotations = new Object[2 * annotations.length + 2];
                System.arraycopy(annotations, 0, newAnnotations, 0, annotations.length);
                annotations = newAnnotations;
            }
            annotations[2 * annotationCount] = key;
            annotations[2 * annotationCount + 1] = value;
            annotationCount++;
        }
    }

    public void addAnnotations(List<ClcKeyValue> annotations) {
        for (ClcKeyValue annotation : annotations) {
            addAnnotation(annotation.getKey(), annotation.getValue());
        }
    }

    /**
     * Removes every pair with this key and then appends one, so afterwards the key has a single
     * value at the end of the order.
     */
    public void setAnnotation(Object key, Object value) {
        removeAnnotation(key);
        addAnnotation(key, value);
    }

    /**
     * Compacts the array in place: kept pairs shift left two slots at a time and the freed tail is
     * nulled. Removing a from (a,1),(b,2),(a,3) leaves (b,2), sets slots 2 to 5 to null and sets
     * the count to 1. The array is not shrunk here; the next read trims it.
     */
    public void removeAnnotation(Object key) {
        int writePos = 0;
        int removeCount = 0;
        for (int i = 0; i < annotationCount; i++) {
            Object currentKey = annotations[2 * i];
            if (currentKey.equals(key)) {
                removeCount++;
            } else {
                annotations[writePos++] = annotations[2 * i];
                annotations[writePos++] = annotations[2 * i + 1];
            }
        }
        Arrays.fill(annotations, writePos, writePos + 2 * removeCount, null);
        annotationCount -= removeCount;
    }

    /**
     * Relies on the trimmed array, so every even slot holds a real key; an absent key and a stored
     * null value both return null.
     */
    public Object getFirstAnnotation(Object key) {
        Object[] anns = getAnnotationsForReading();
        for (int i = 0; i < anns.length; i += 2) {
            if (anns[i].equals(key)) {
                return anns[i + 1];
            }
        }
        return null;
    }

    /**
     * Collects every value for the key in insertion order, or returns an empty array.
     */
    public Object[] getAnnotation(Object key) {
        Object[] anns = getAnnotationsForReading();
        if (anns == NO_ANNOTATIONS) {
            return NO_ANNOTATIONS;
        }
        List<Object> result = new ArrayList<Object>();
        for (int i = 0; i < anns.length; i += 2) {
            if (anns[i].equals(key)) {
                result.add(anns[i + 1]);
            }
        }
        return result.toArray();
    }

    public NoRemovalIterator<ClcKeyValue> getAnnotationIterator() {
        return new NoRemovalIterator<ClcKeyValue>() {

            // Each next reads two slots, the key and then its value, from the array taken when the
            // iterator was created.
            private Object[] annotations = getAnnotationsForReading();
            private int index;

            public boolean hasNext() {
                return index < annotations.length;
            }

            public ClcKeyValue next() {
                if (index == annotations.length) {
                    throw new NoSuchElementException();
                }
                return new ClcKeyValue(annotations[index++], annotations[index++]);
            }
        };
    }

    public Set<Object> getAnnotationKeys() {
        Set<Object> result = new LinkedHashSet<Object>();
        Object[] anns = getAnnotationsForReading();
        if (anns == NO_ANNOTATIONS) {
            return result;
        }
        for (int i = 0; i < annotationCount; i++) {
            // The cast means every key must be a String when this runs, or a ClassCastException is
            // thrown.
            String key = (String)anns[2 * i];
            result.add(key);
        }
        return result;
    }

    /**
     * Values that are not strings are stored as the same reference.
     */
    private static <T> T getShortValue(T value) {
        if (value instanceof String) {
            // Store a private copy of the string
            value = (T)new String((String)value);
        }
        return value;
    }

    private Object[] getAnnotationsForReading() {
        trimAnnotations();
        return annotations;
    }

    private void trimAnnotations() {
        // Shrinks to exactly 2 * annotationCount slots, for example from 20 to 6 for 3 pairs, or
        // falls back to the sentinel when no pairs remain.
        if (2 * annotationCount < annotations.length) {
            if (annotationCount == 0) {
                annotations = NO_ANNOTATIONS;
            } else {
                annotations = ArrayTools.getSubArray(annotations, 0, 2 * annotationCount);
            }
        }
    }

    public final Variant createObject() {
        return createObjectInner();
    }

    protected abstract Variant createObjectInner();

    /**
     * The alteration and linkage group are copied through createObject, and the cross-references
     * go into a new set. The trimmed annotation array is cloned but the values in it are shared.
     * Cloning the sentinel gives a distinct empty array, which addAnnotation still handles,
     * because 0 equals 2 * 0 and it grows to 2 slots.
     */
    protected void copyFields(AbstractVariant t) {
        t.sequenceAlteration = sequenceAlteration.createObject();
        t.zygosity = zygosity;
        t.dbXrefs = new LinkedHashSet<String>(dbXrefs);
        t.linkageGroup = linkageGroup == null ? null : linkageGroup.createObject();
        t.annotations = getAnnotationsForReading().clone();
        t.annotationCount = annotationCount;
    }

    /**
     * Zygosity.valueOf throws for an unknown name. The count comes from the array length, so the
     * stored array must hold complete pairs with no null padding. The cross-reference set is taken
     * by reference, not copied.
     */
    protected final void restoreStateAbstractVariant(AbstractVariantValue s) {
        sequenceAlteration = (SequenceAlteration)s.sequenceAlteration;
        zygosity = Zygosity.valueOf(s.zygosity);
        linkageGroup = (LinkageGroup)s.linkageGroup;
        dbXrefs = s.dbXrefs;
        annotations = s.annotations == null ? NO_ANNOTATIONS : s.annotations;
        annotationCount = annotations.length / 2;
    }

    /**
     * Writes the trimmed array, or null when there are no annotations, which matches how
     * restoreStateAbstractVariant reads it back. The fields are assigned as references.
     */
    protected final void writeReplaceAbstractVariant(AbstractVariantValue v) {
        v.sequenceAlteration = sequenceAlteration;
        v.zygosity = zygosity.name();
        v.linkageGroup = linkageGroup;
        v.dbXrefs = dbXrefs;
        Object[] anns = getAnnotationsForReading();
        v.annotations = anns == NO_ANNOTATIONS ? null : anns;
    }

    /**
     * Fixed per-object estimates that are larger on 64-bit platforms.
     */
    private static final int BASE_SIZE = Platform.is64BitArch() ? 270 : 140;
    private static final int ANNOTATIONS_BASE_SIZE = Platform.is64BitArch() ? 30 : 24;

    public int getEstimatedSizeInBytes() {
        int result = 0;
        Object[] anns = getAnnotationsForReading();
        if (anns != NO_ANNOTATIONS) {
            // Only the values are measured; the keys count just as reference slots in the line
            // below.
            for (int i = 0; i < anns.length; i += 2) {
                result += EstimateSize.of(anns[i + 1]);
            }
            result += ANNOTATIONS_BASE_SIZE + anns.length *
                    SizeEstimateable.SizeUnit.REFERENCES.toBytes(1);
        }

        int dbxrefSize = 0;
        for(String xref : dbXrefs) {
            // fixed overhead plus string size
            dbxrefSize += 16 + EstimateSize.of(xref);
        }
        // The set overhead is added even when there are no cross-references.
        dbxrefSize += ANNOTATIONS_BASE_SIZE + dbXrefs.size() * SizeEstimateable.SizeUnit.REFERENCES.toBytes(1); // LinkedHashSet

        // Adds one byte for each position between the alteration's start and end.
        return BASE_SIZE + result + dbxrefSize + (sequenceAlteration.end - sequenceAlteration.start);
    }
}
