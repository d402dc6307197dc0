/*
 * Gathers the parts of one sequence (symbols, name, description, linearity, features and
 * annotations) and hands them to the sequence factory when finished. Symbols arrive either as raw
 * index bytes, which need an alphabet already set, or as text, which is converted at once when an
 * alphabet is set and otherwise held as letters until finishing, when the alphabet is guessed from
 * them. finish and finishBasic both flush the held letters first. cleanup drops the collected
 * symbols, letters, features and annotations but keeps the name, description, linearity and
 * alphabet.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the parts of a sequence and makes the sequence with the sequence factory. Symbol data
 * are symbol indices of the alphabet; letters are converted with the alphabet. Without an
 * alphabet, the letters are kept until the end, and the alphabet is guessed from them.
 */
final class SequenceBuilderImpl implements SequenceBuilder
{
    private final DefaultSequenceFactory factory;
    private Alphabet alphabet;
    /**
     * Holds symbol indices in the alphabet; letters held while no alphabet was set are appended
     * here only when the symbols are collected.
     */
    private ByteArrayOutputStream symbols = new ByteArrayOutputStream();
    private StringBuilder letters = new StringBuilder();   // while there is no alphabet
    private final List<Feature> features = new ArrayList<Feature>();
    private final Map<Object, Object> annotations = new LinkedHashMap<Object, Object>();
    private String name;
    private String description;
    private boolean linear = true;

    SequenceBuilderImpl(DefaultSequenceFactory factory)
    {
        this.factory = factory;
    }

    public void setAlphabet(Alphabet a)
    {
        alphabet = a;
    }

    public void addSequenceData(byte[] data, int offset, int length)
    {
        // Raw bytes are taken as alphabet indices, so an alphabet must be set first; otherwise
        // they would be mixed with held letters that have no alphabet yet.
        if (alphabet == null) {
            throw new IllegalStateException("");
        }
        symbols.write(data, offset, length);
    }

    /**
     * Adds the letters, leaving out white space; returns the number of symbols added.
     */
    public int addSequenceData(String data)
    {
        // White space is dropped, so formatted text such as "AC GT\nAA" adds 6 symbols and the
        // returned count matches what was stored.
        StringBuilder kept = new StringBuilder(data.length());
        for (int i = 0; i < data.length(); i++) {
            char c = data.charAt(i);
            if (!Character.isWhitespace(c)) {
                kept.append(c);
            }
        }
        if (alphabet == null) {
            letters.append(kept);
        } else {
            byte[] indices = AlphabetTools.convertToBytes(kept, alphabet);
            symbols.write(indices, 0, indices.length);
        }
        return kept.length();
    }

    public void addFeature(Feature f)
    {
        features.add(f);
    }

    public void addAnnotation(Object id, Object tag)
    {
        annotations.put(id, tag);
    }

    public void setDescription(String d)
    {
        description = d;
    }

    public void setName(String n)
    {
        name = n;
    }

    public void setLinearity(boolean b)
    {
        linear = b;
    }

    public int getSequenceLength()
    {
        // Counts both converted symbols and held letters, so the length is right before the
        // alphabet is known.
        return symbols.size() + letters.length();
    }

    // The symbols collected, in the alphabet that is set or guessed
    private byte[] collectedSymbols()
    {
        // Guessing happens only once; from then on the alphabet field stays set, so later text is
        // converted at once.
        if (alphabet == null) {
            alphabet = AlphabetTools.getAlphabet(AlphabetTools.guessAlphabet(letters.toString()));
        }
        if (letters.length() > 0) {
            byte[] indices = AlphabetTools.convertToBytes(letters, alphabet);
            symbols.write(indices, 0, indices.length);
            // Clearing the held letters keeps a second collection from appending them again.
            letters.setLength(0);
        }
        return symbols.toByteArray();
    }

    public Sequence finish()
    {
        byte[] data = collectedSymbols();
        Sequence sequence = factory.createSequence(name, data, alphabet.getType());
        // Description, linearity, features and annotations are all applied between
        // startNoUndoBlock and endNoUndoBlock, and the block is closed only after the last change.
        sequence.startNoUndoBlock();
        if (description != null) {
            sequence.setDescription(description);
        }
        sequence.setLinear(linear);
        // Features are passed as one list, and only when there are some.
        if (!features.isEmpty()) {
            sequence.addFeatures(features);
        }
        for (Map.Entry<Object, Object> entry : annotations.entrySet()) {
            sequence.addAnnotation(entry.getKey(), entry.getValue());
        }
        sequence.endNoUndoBlock();
        return sequence;
    }

    public BasicSequence finishBasic()
    {
        byte[] data = collectedSymbols();
        BasicSequence sequence = factory.createBasicSequence(name, data, alphabet.getType());
        // Description and linearity exist only on the full Sequence type, so a plain basic
        // sequence gets only its features and annotations.
        if (sequence instanceof Sequence) {
            Sequence full = (Sequence) sequence;
            full.startNoUndoBlock();
            if (description != null) {
                full.setDescription(description);
            }
            full.setLinear(linear);
            full.endNoUndoBlock();
        }
        if (!features.isEmpty()) {
            sequence.addFeatures(features);
        }
        for (Map.Entry<Object, Object> entry : annotations.entrySet()) {
            sequence.addAnnotation(entry.getKey(), entry.getValue());
        }
        return sequence;
    }

    public void cleanup()
    {
        symbols = new ByteArrayOutputStream();
        letters = new StringBuilder();
        features.clear();
        annotations.clear();
    }
}
