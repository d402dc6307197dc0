/*
 * Builds a sequence list that never holds any sequences. Added sequences are only inspected to
 * decide whether the finished empty list is nucleotide or protein, and the read group set
 * beforehand is passed to the factory in finish.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;

final class EmptySequenceListBuilder implements SequenceListBuilder {
    /**
     * Starts true and can only turn false, so one protein sequence makes finish return a protein
     * list; with nothing added the result is nucleotide.
     */
    private boolean nucleotide = true;
    private ReadGroup rg;

    @Override
    public void cleanup() {
    }

    @Override
    public void addSequence(final BasicSequence sequence) {
        if (sequence.getAlphabet() == AlphabetTools.getProteinAlphabet())
            nucleotide = false;
        // Usage is raised and then lowered at once, and the sequence is not stored, so the builder
        // keeps no reference to it.
        if (sequence instanceof ClcObject) {
            ((ClcObject)sequence).increaseUsage();
            ((ClcObject)sequence).decreaseUsage();
        }
    }

    @Override
    public void setReadGroup(final ReadGroup readGroup) {
        this.rg = readGroup;
    }

    @Override
    public int getSequenceCount() {
        // Always 0, since added sequences are discarded.
        return 0;
    }

    @Override
    public SequenceList finish() {
        SequenceListFactory sequenceListFactory = FactoryManager.getInstance().getSequenceListFactory();
        if (nucleotide)
            return sequenceListFactory.createEmptyNucleotideSequenceList(rg);
        return sequenceListFactory.createEmptyProteinSequenceList(rg);
    }

    public void flush() {
    }
}
