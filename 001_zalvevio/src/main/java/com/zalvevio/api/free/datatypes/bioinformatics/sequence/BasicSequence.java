package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A sequence of symbols of an {@link com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet}
 * with features and annotations: the data of a sequence without the object framework of
 * {@link Sequence}. Positions count from 0.
 */
public interface BasicSequence extends SymbolSource, FeatureSource {

    public String getId();

    /** The type of the alphabet, see {@link com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools}. */
    public String getAlphabetType();

    // Symbols.

    public byte getSymbolIndexAt(int pos);

    /** The symbol at {@code pos} with synonyms resolved. */
    public byte getResidueIndexAt(int pos);

    /**
     * All symbols as alphabet indices, one byte each, not characters.
     */
    public byte[] getSymbols();

    /** The symbols from {@code start} (inclusive) to {@code stop} (exclusive). */
    public byte[] getSymbols(int start, int stop);

    public byte[] getSymbols(Region region);

    /**
     * Copies symbols from {@code index} on into {@code buffer}.
     *
     * @return the number of symbols copied.
     */
    public int fillSymbols(int index, byte[] buffer);

    public BulkByteIterator getReverseSymbolIterator();

    /** The symbols as text. */
    public String getString();

    /**
     * The byte is an index into the sequence's alphabet, not a character.
     */
    public void appendSymbol(byte symbol);

    public void appendSymbols(byte[] symbols);

    public void insertSymbols(byte[] symbols, int startPos);

    public void deleteSymbols(int start, int stop);

    public void replaceSymbol(byte symbol, int pos);

    /**
     * The new symbols may differ in number from the range start to stop they replace, so the
     * sequence can grow or shrink.
     */
    public void replaceSymbols(byte[] symbols, int start, int stop);

    public void removeAllSymbols();

    /**
     * Changes this sequence in place; nothing is returned.
     */
    public void reverseComplement();

    // Features.

    public void addFeature(Feature feature);

    public void addFeatures(List<Feature> features);

    public List<Feature> getFeatures();

    public Iterator<Feature> getFeatureIterator(String type, int start, int stop);

    public Iterator<Feature> getFeatureIterator(Set<String> types, int start, int stop);

    public Iterator<Feature> getFeatureIterator(int start, int stop, int scopeFilter);

    public Iterator<Feature> getFeatureIterator(Set<String> types, int start, int stop, int scopeFilter);

    public boolean removeFeature(Feature feature);

    public boolean removeFeatures(List<Feature> features);

    public boolean removeAllFeatures();

    /** Removes the features of {@code type} and returns them. */
    public List<Feature> removeFeatureType(String type);

    public void collectFeatureTypes(Set<String> featureTypes);

    // Annotations.

    public void addAnnotation(Object key, Object value);

    public Object getAnnotation(Object key);

    public boolean hasAnnotation(Object key);

    public void removeAnnotation(Object key);

    public Map<Object, Object> getAnnotations();

    public void collectAnnotationKeys(Set<Object> allKeys);

}
