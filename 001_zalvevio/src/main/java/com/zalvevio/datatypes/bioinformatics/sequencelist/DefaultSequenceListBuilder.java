/*
 * Builds a sequence list lazily. The first added sequence decides the list type: protein when its
 * alphabet is the shared protein alphabet object, nucleotide otherwise. A SequenceBuffer made with
 * that list then receives every sequence. The read group must be set before the first sequence,
 * because it goes into the list constructor. finish hands out the list and resets the builder, so
 * it can start a new one; cleanup drops the buffered state without returning a list.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;

/**
 * Builds a sequence list from the added sequences. The list is made when the first sequence
 * arrives: a protein list for protein sequences, a nucleotide list otherwise. The sequences are
 * written to the list in blocks.
 */
final class DefaultSequenceListBuilder implements SequenceListBuilder {
    /**
     * Block size passed to every list constructor here, including the empty list that finish
     * returns.
     */
    private static final int BLOCK_SIZE = 100;

    private ReadGroup readGroup;
    private AbstractSequenceList list;
    private SequenceBuffer buffer;

    public void setReadGroup(final ReadGroup readGroup) {
        // Once the list exists, the read group has already been passed into it, so a later change
        // is refused rather than silently ignored.
        if (list != null) {
            throw new IllegalStateException("");
        }
        this.readGroup = readGroup;
    }

    public void addSequence(final BasicSequence sequence) {
        if (list == null) {
            // Only the first sequence's alphabet is checked, with == on the shared alphabet
            // instance; later sequences go into the same list whatever their alphabet.
            if (sequence.getAlphabet() == AlphabetTools.getProteinAlphabet()) {
                list = new ProteinSequenceListImpl(BLOCK_SIZE, readGroup);
            } else {
                list = new NucleotideSequenceListImpl(BLOCK_SIZE, readGroup);
            }
            buffer = new SequenceBuffer(list);
        }
        buffer.add(sequence);
    }

    public int getSequenceCount() {
        // Zero before any sequence was added, and again after finish or cleanup, because both null
        // the buffer.
        return buffer == null ? 0 : buffer.size();
    }

    public void flush() {
        if (buffer != null) {
            buffer.flush();
        }
    }

    public SequenceList finish() {
        // With no sequences added, an empty nucleotide list is returned and the builder fields
        // stay null.
        if (list == null) {
            return new NucleotideSequenceListImpl(BLOCK_SIZE, readGroup);
        }
        // Sequences still held in the buffer are flushed before the list is handed out.
        buffer.flush();
        final SequenceList result = list;
        // Clearing the fields makes the next addSequence start a fresh list, and keeps a later
        // cleanup from touching the returned one.
        list = null;
        buffer = null;
        return result;
    }

    public void cleanup() {
        if (buffer != null) {
            buffer.cleanup();
        }
        list = null;
        buffer = null;
    }
}
