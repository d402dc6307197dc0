/*
 * Holds a sequence as a name, a byte array of symbols, and a feature list and annotation map that
 * stay null until something is added. Subclasses supply only the alphabet and a factory, create,
 * which the copy, reverse complement and subsequence methods use to keep the concrete kind. Symbol
 * edits build a new array and swap it in, except single replacements and reverse complement, which
 * change the array in place. Every feature query runs through one linear filter over the list, and
 * the persistence helpers rebuild or copy the two collections for the stored value forms.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.api.base.util.iterator.AbstractMappedByteArrayIterator;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.base.util.iterator.ByteArrayIterator;
import com.zalvevio.api.base.util.iterator.ReverseByteArrayIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceImplTool;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A light sequence, as a read is: a name, the symbols, and a few features and annotations, with
 * none of the fields and history of a full sequence. Linear. Positions run from 0; a range runs
 * from its start (inclusive) to its end (exclusive). In the feature queries the last int is the
 * smallest span a feature must have to be given (0 gives all).
 */
abstract class LeanSequence implements BasicSequence, Replaceable, SizeEstimateable {

    /**
     * Orders by start, then by end on a tie; for example [5,10) comes before [5,12), which comes
     * before [6,8).
     */
    private static final Comparator<Feature> START_ORDER = new Comparator<Feature>() {
        public int compare(Feature a, Feature b) {
            int c = Integer.compare(startOf(a), startOf(b));
            return c != 0 ? c : Integer.compare(endOf(a), endOf(b));
        }
    };

    protected String name;
    protected byte[] symbols;
    /**
     * Features and annotations that are empty are kept as null, and restore keeps that rule by
     * adding entries one at a time.
     */
    private List<Feature> features;          // null while there are none
    private Map<Object, Object> annotations; // null while there are none

    protected LeanSequence(String name, byte[] symbols) {
        this.name = name;
        this.symbols = symbols;
    }

    protected LeanSequence() { // used by the resolvers
    }

    /** The object, its name and its symbols; features and annotations as references. */
    public int getEstimatedSizeInBytes() {
        // Adds one object, the name's chars, one byte per symbol and one reference for each
        // feature and each annotation; the Feature objects and annotation values themselves are
        // not counted.
        return SizeEstimateable.SizeUnit.OBJECTS.toBytes(1)
                + SizeEstimateable.SizeUnit.CHARS.toBytes(name == null ? 0 : name.length())
                + SizeEstimateable.SizeUnit.BYTES.toBytes(symbols == null ? 0 : symbols.length)
                + SizeEstimateable.SizeUnit.REFERENCES.toBytes((features == null ? 0 : features.size()) + (annotations == null ? 0 : annotations.size()));
    }

    /** Creates a lean sequence of the same kind with the name and symbols. */
    protected abstract LeanSequence create(String name, byte[] symbols);

    // Copies made by the sequence factory

    /** Returns a copy of the sequence, with its features and annotations. */
    LeanSequence createObject() {
        // The new sequence gets its own symbol array and its own list and map, but the Feature
        // objects and the annotation keys and values are the same objects as in the original.
        LeanSequence copy = create(name, symbols.clone());
        if (features != null) {
            copy.features = new ArrayList<Feature>(features);
        }
        if (annotations != null) {
            copy.annotations = new LinkedHashMap<Object, Object>(annotations);
        }
        return copy;
    }

    /** Returns the reverse complement of the symbols, under the same name, without features. */
    LeanSequence createReverseComplement() {
        // Reverse complementing works in place, so it runs on a clone, which leaves this sequence
        // unchanged.
        byte[] result = symbols.clone();
        AlphabetTools.reverseComplement(result, getAlphabet());
        return create(name, result);
    }

    /** Returns the symbols from start to end, under the same name, without features. */
    LeanSequence createSubsequence(int start, int end) {
        return createSubsequence(new Region(start, end));
    }

    /** Returns the symbols of the region, under the same name, without features. */
    LeanSequence createSubsequence(Region region) {
        return create(name, BasicSequenceImplTool.getSymbols(this, region));
    }

    // Identity

    public String getName() {
        return name;
    }

    public String getId() {
        return name;
    }

    public String getAlphabetType() {
        return getAlphabet().getType();
    }

    public boolean isLinear() {
        return true;
    }

    // Symbols

    public int getLength() {
        return symbols.length;
    }

    public byte getSymbolIndexAt(int pos) {
        return symbols[pos];
    }

    public byte getResidueIndexAt(int pos) {
        return getAlphabet().getResidueIndex(symbols[pos]);
    }

    public byte[] getSymbols() {
        return symbols.clone();
    }

    public byte[] getSymbols(int start, int stop) {
        return BasicSequenceImplTool.getSymbols(this, start, stop);
    }

    public byte[] getSymbols(Region region) {
        return BasicSequenceImplTool.getSymbols(this, region);
    }

    public int fillSymbols(int index, byte[] buffer) {
        return BasicSequenceImplTool.fillSymbols(this, index, buffer);
    }

    public BulkByteIterator getSymbolIterator() {
        return new ByteArrayIterator(symbols);
    }

    public BulkByteIterator getSymbolIterator(int start, int stop) {
        return new ByteArrayIterator(getSymbols(start, stop));
    }

    public BulkByteIterator getResidueIterator() {
        return residues(symbols);
    }

    public BulkByteIterator getResidueIterator(int start, int stop) {
        return residues(getSymbols(start, stop));
    }

    private BulkByteIterator residues(byte[] array) {
        final Alphabet alphabet = getAlphabet();
        return new AbstractMappedByteArrayIterator(array) {
            protected byte map(byte b) {
                return alphabet.getResidueIndex(b);
            }
        };
    }

    public BulkByteIterator getReverseSymbolIterator() {
        return new ReverseByteArrayIterator(symbols);
    }

    public String getString() {
        return AlphabetTools.convertToString(symbols, getAlphabet());
    }

    public void appendSymbol(byte symbol) {
        appendSymbols(new byte[] { symbol });
    }

    public void appendSymbols(byte[] added) {
        insertSymbols(added, symbols.length);
    }

    public void insertSymbols(byte[] added, int startPos) {
        // Builds a new array in three copies. For example, inserting 2 symbols at 3 into 5 symbols
        // gives 7: positions 0 to 2 are kept, the added ones go to 3 and 4, and old 3 to 4 move to
        // 5 and 6. A startPos outside 0 to the length makes arraycopy throw
        // IndexOutOfBoundsException.
        byte[] result = new byte[symbols.length + added.length];
        System.arraycopy(symbols, 0, result, 0, startPos);
        System.arraycopy(added, 0, result, startPos, added.length);
        System.arraycopy(symbols, startPos, result, startPos + added.length, symbols.length - startPos);
        symbols = result;
    }

    public void deleteSymbols(int start, int stop) {
        replaceSymbols(new byte[0], start, stop);
    }

    public void replaceSymbol(byte symbol, int pos) {
        symbols[pos] = symbol;
    }

    public void replaceSymbols(byte[] replacement, int start, int stop) {
        // The new length is the old one less the removed range plus the replacement. For example,
        // with 10 symbols, replacing [2,5) with 1 symbol gives 8, and the symbols from 5 onwards
        // move to 3. An empty replacement deletes the range.
        byte[] result = new byte[symbols.length - (stop - start) + replacement.length];
        System.arraycopy(symbols, 0, result, 0, start);
        System.arraycopy(replacement, 0, result, start, replacement.length);
        System.arraycopy(symbols, stop, result, start + replacement.length, symbols.length - stop);
        symbols = result;
    }

    public void removeAllSymbols() {
        symbols = new byte[0];
    }

    public void reverseComplement() {
        AlphabetTools.reverseComplement(symbols, getAlphabet());
    }

    // Features

    static int startOf(Feature feature) {
        // A feature's start is the smallest position its first position allows, and its end is the
        // largest its last position allows, so an uncertain edge widens the span.
        return feature.getRegion().getFirstPos().getMin();
    }

    static int endOf(Feature feature) {
        return feature.getRegion().getLastPos().getMax();
    }

    private static boolean selected(Feature feature, Set<String> types, int from, int to, int minimumSpan) {
        // A feature is kept when it has one of the types (null means any type), overlaps [from,to)
        // and spans at least minimumSpan. For example, a feature with start and end both 7 is
        // counted as [7,8): it is found for [7,8) but not for [8,9). Its span is 0, so any
        // minimumSpan above 0 leaves it out.
        int start = startOf(feature);
        int end = endOf(feature);
        // a feature of no length counts as the position where it stands
        return (types == null || types.contains(feature.getType()))
                && start < to && Math.max(end, start + 1) > from && end - start >= minimumSpan;
    }

    /**
     * Scans every feature in the order added and returns a new list, so callers may sort or change
     * the result; with no features it returns an empty list.
     */
    private List<Feature> select(Set<String> types, int from, int to, int minimumSpan) {
        List<Feature> result = new ArrayList<Feature>();
        if (features != null) {
            for (Feature feature : features) {
                if (selected(feature, types, from, to, minimumSpan)) {
                    result.add(feature);
                }
            }
        }
        return result;
    }

    private static Set<String> typeSet(String type) {
        // A null type becomes a null set, which selected reads as any type.
        return type == null ? null : Collections.singleton(type);
    }

    public void addFeature(Feature feature) {
        if (features == null) {
            // The list is made only when the first feature arrives; duplicates are kept, because
            // nothing checks for them.
            features = new ArrayList<Feature>(2);
        }
        features.add(feature);
    }

    public void addFeatures(List<Feature> added) {
        for (Feature feature : added) {
            addFeature(feature);
        }
    }

    public List<Feature> getFeatures() {
        // Returns a read-only copy, so later adds or removes do not show up in a list already
        // given out.
        return features == null ? Collections.<Feature>emptyList() : Collections.unmodifiableList(new ArrayList<Feature>(features));
    }

    public Iterator<Feature> getFeatureIterator() {
        return getFeatures().iterator();
    }

    public Iterator<Feature> getFeatureIterator(String type) {
        // The full int range takes in every position, so this filters only by type.
        return select(typeSet(type), Integer.MIN_VALUE, Integer.MAX_VALUE, 0).iterator();
    }

    public Iterator<Feature> getFeatureIterator(String type, int start, int stop) {
        return select(typeSet(type), start, stop, 0).iterator();
    }

    public Iterator<Feature> getFeatureIterator(Set<String> types, int start, int stop) {
        return select(types, start, stop, 0).iterator();
    }

    public Iterator<Feature> getFeatureIterator(int start, int stop, int minimumSpan) {
        return select(null, start, stop, minimumSpan).iterator();
    }

    public Iterator<Feature> getFeatureIterator(Set<String> types, int start, int stop, int minimumSpan) {
        return select(types, start, stop, minimumSpan).iterator();
    }

    public Iterator<Feature> getSortedIterator(String type) {
        List<Feature> result = select(typeSet(type), Integer.MIN_VALUE, Integer.MAX_VALUE, 0);
        // Sorts the fresh list from select, so the stored order of the features is left as it was.
        Collections.sort(result, START_ORDER);
        return result.iterator();
    }

    public int getFeatureCount() {
        return features == null ? 0 : features.size();
    }

    public int getFeatureCount(String type) {
        return select(typeSet(type), Integer.MIN_VALUE, Integer.MAX_VALUE, 0).size();
    }

    public int getFeatureCount(String type, int from, int to) {
        return select(typeSet(type), from, to, 0).size();
    }

    public int getFeatureCount(Set<String> types, int from, int to) {
        return select(types, from, to, 0).size();
    }

    public Set<String> getFeatureTypes() {
        Set<String> result = new LinkedHashSet<String>();
        collectFeatureTypes(result);
        return result;
    }

    public void collectFeatureTypes(Set<String> featureTypes) {
        if (features != null) {
            for (Feature feature : features) {
                featureTypes.add(feature.getType());
            }
        }
    }

    public boolean removeFeature(Feature feature) {
        // ArrayList.remove takes out only the first feature equal to the one given.
        return features != null && features.remove(feature);
    }

    public boolean removeFeatures(List<Feature> removed) {
        return features != null && features.removeAll(removed);
    }

    public boolean removeAllFeatures() {
        // The list is dropped to null, not emptied, which keeps the null-while-none rule.
        boolean had = getFeatureCount() > 0;
        features = null;
        return had;
    }

    public List<Feature> removeFeatureType(String type) {
        List<Feature> removed = select(typeSet(type), Integer.MIN_VALUE, Integer.MAX_VALUE, 0);
        // select returns an empty list when features is null, so a non-empty result ensures the
        // list exists before removeAll runs.
        if (!removed.isEmpty()) {
            features.removeAll(removed);
        }
        return removed;
    }

    // Annotations

    public void addAnnotation(Object key, Object value) {
        if (annotations == null) {
            // A LinkedHashMap keeps keys in the order first added; putting an existing key
            // replaces its value but keeps its place.
            annotations = new LinkedHashMap<Object, Object>(2);
        }
        annotations.put(key, value);
    }

    public Object getAnnotation(Object key) {
        return annotations == null ? null : annotations.get(key);
    }

    public boolean hasAnnotation(Object key) {
        return annotations != null && annotations.containsKey(key);
    }

    public void removeAnnotation(Object key) {
        if (annotations != null) {
            annotations.remove(key);
        }
    }

    public Map<Object, Object> getAnnotations() {
        // The unmodifiable map is a view, so it reflects later changes to the annotations.
        return annotations == null ? Collections.emptyMap() : Collections.unmodifiableMap(annotations);
    }

    public void collectAnnotationKeys(Set<Object> allKeys) {
        if (annotations != null) {
            allKeys.addAll(annotations.keySet());
        }
    }

    // Persistence: the stored forms hold the name, symbols, features and annotations

    protected final void restore(String name, byte[] symbols, List<?> features, Map<?, ?> annotations) {
        this.name = name;
        // A stored value with no symbols gives an empty sequence, so getLength and the edits still
        // work.
        this.symbols = symbols == null ? new byte[0] : symbols;
        this.features = null;
        // Features and annotations are added one at a time, so an empty stored list or map leaves
        // the field null. Each stored feature is cast to Feature, and any other object throws
        // ClassCastException.
        if (features != null) {
            for (Object feature : features) {
                addFeature((Feature) feature);
            }
        }
        this.annotations = null;
        if (annotations != null) {
            for (Map.Entry<?, ?> entry : annotations.entrySet()) {
                addAnnotation(entry.getKey(), entry.getValue());
            }
        }
    }

    protected final List<Object> featuresToStore() {
        // Copies go into the stored value, so it does not share the live list or map.
        return features == null ? null : new ArrayList<Object>(features);
    }

    protected final Map<Object, Object> annotationsToStore() {
        return annotations == null ? null : new LinkedHashMap<Object, Object>(annotations);
    }

    @Override
    public String toString() {
        return name;
    }
}
