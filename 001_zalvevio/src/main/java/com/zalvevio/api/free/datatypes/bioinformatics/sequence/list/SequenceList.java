package com.zalvevio.api.free.datatypes.bioinformatics.sequence.list;

import com.zalvevio.api.base.util.iterator.MovableSequenceIterator;
import com.zalvevio.api.free.datatypes.ClcImportExportTabular;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.Tabular;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;

import java.util.List;

/**
 * An ordered collection of Sequence objects.
 * <p>
 * This class encapsulates a collection of {@code Sequence} objects that can be indexed
 * by the {@code getSequence(int)} method. The Sequences don't have to be of the same length, but
 * must all represent either DNA or protein sequences.
 */
public interface SequenceList extends ClcObject, SequenceSource, ClcImportExportTabular<Sequence>, Tabular {

    /**
     * @return Returns the number of sequences contained in the SequenceList.
     */
    public int size();

    /**
     * @return Returns true if this is a collection of nucleotide sequences.
     */
    public boolean isNucleotide();

    /**
     * @return Returns the Alphabet of the sequences in the {@code SequenceList}.
     */
    public Alphabet getAlphabet();

    /**
     * 
     * @param pos Index in the range 0 <= index < {@code size()}.
     * @return Returns the Sequence at the specified position in this list.
     */
    public Sequence getSequence(int pos);

    /**
     * Get the index of the sequence with the given name.
     * @param string The name of a Sequence.
     * @return Return the index of the given sequence name.
     */
    public int getSequenceNumber(String string);

    /**
     * @return Returns a new iterator that iterates over all sequences in the sequence list.
     */
    public MovableSequenceIterator getSequenceIterator();

    /**
     * Remove the sequence with the specified index from the sequence list.
     * @param i
     */
    public void removeSequence(int i);

    /**
     * Append a sequence at the end of the sequence list.
     * @param seq
     */
    public void addSequence(Sequence seq);

     /**
     * Inserts a sequence at a specified index in the sequence list.
     * @param index
     * @param seq
     */
    public void addSequence(int index, Sequence seq);

    /**
     * Returns all sequences as an IO List.
     */
    public IoList<BasicSequence> asIoListofBasicSequences();

    /**
     * Returns all sequences as a standard Java list.
     */
    public List<Sequence> asListOfSequences();

    /**
     * @return Return the active sequence.
     */
    public Sequence getActiveSequence();

    /**
     * @return Return statistics of this SequenceList.
     */
    public SequenceListStatistics getStatistics();

    /**
     * @return Return the read group of this SequenceList.
     */
    public ReadGroup getReadGroup();

    /**
     * Create an empty object with no elements.
     */
     public SequenceList createEmptyObject();

}
