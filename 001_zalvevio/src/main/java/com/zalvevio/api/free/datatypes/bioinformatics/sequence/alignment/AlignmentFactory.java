package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

/**
 * A factory for making instances of some {@link com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment
 * Alignment} implementations.
 * <p/>
 * The factory methods are convenience methods for constructing {@code Alignment} objects and for creating
 * {@link com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentBuilder AlignmentBuilder}s.
 *
 */

public interface AlignmentFactory {
    /**
     * Creates a new builder of an {@code Alignment} object that contains the elements given in add()-calls after constructing
     * a builder via this factory method.
     *
     * @return a new {@code AlignmentBuilder}
     */
    public AlignmentBuilder createBuilder();

    /**
     * Creates a new {@code Alignment} object which contains a copy of {@code sequence}.
     * The copy of {@code sequence} is stored in the beginning of the {@code Alignment} object.
     *
     * @param sequence the source sequence to copy into the new {@code Alignment}.
     * @return an {@code Alignment} with one element corresponding to <var>sequence</var>
     * @throws NullPointerException if <code>sequence == null</code>.
     */
    public Alignment createAlignment(Sequence sequence);

    /**
     * Returns a new {@link com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment Alignment} with nSequences sequences. The
     * sequence characters for alignment i are obtained by calling CharacterSequences
     * .asInt(residues[i], alphabet).
     *
     * @param alphabet the {@link com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet Alphabet} for the {@code Alignment}.
     * @param names    an array with the names of the elements in the beginning. <b>A shallow copy is NOT made.</b>
     * @param residues array with the residues of the elements in the beginning.<b>A shallow copy is NOT made.</b>
     * @return a new {@link com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment Alignment} object based on the parameters.
     * @throws NullPointerException     if <code>alphabet == null</code>.
     * @throws IndexOutOfBoundsException if <code>names.length != residues.length</code>.
     * @throws CorruptDataException     if <code>residues[i]</code> has a format not readable via
     *                                  {@code CharacterSequences.asInt(String, Alphabet)}
     */
    public Alignment createAlignment(
            Alphabet alphabet, String[] names, String[] residues
    );

    /**
     * Creates an alignment from the data given as parameters.
     * In case <code>sequences[i] = null</code>, the corresponding row
     * (here row correspond directly to a sequence) is all gaps
     * (length of the row defined by <code>gaps</code>). The
     * entries in <code>gaps</code> defines the individual rows,
     * and the positions of the sequences in the rows are given via
     * <code>offsets</code>. Gaps are not included after the initial
     * <code>offsets[i]</code> positions.
     * <p/>
     * For <code>offsets.length &gt; 0</code> the length of the
     * resulting alignment correspond to the maximum length of a row.
     * <p/>
     * If <code>offsets.length == 0</code> then an alignment of length
     * <code>n=0</code> is returned. It is also possible to replicate
     * a sequence (by having <code>sequences.length != 0</code>).
     * <p/>
     * In general the sequence characters will be put in the row
     * - by incrementing the position for each column in <code>gaps[i]</code>
     * for which <code>gaps[i][j]=false</code>.
     * 
     * @param sequences		the sequences for each row.
     * @param offsets			the offset of the individual sequence rows.
     * @param gaps				a boolean representation of column selection.
     * @return the alignment defined by the parameters.
     * @throws NullPointerException						if <code>gaps == null</code>, <code>offsets == null</code> or
     *                                                  <code>gaps[i] == null</code> for all <code>gaps[i]</code>
     * @throws IllegalArgumentException					if <code>sequences.length != gaps.length</code>
     * @throws NegativeArraySizeException 				if <code>maxOffset + 1 < 0</code>
     * @throws ArrayIndexOutOfBoundsException 			if <code>maxOffset < 0</code>
     * @throws	IndexOutOfBoundsException				if <code>sequence[i].getLength() > gaps[i].length-offsets[1]</code>
     */
    public Alignment createAlignment(
            Sequence[] sequences, int[] offsets, boolean[][] gaps
    );

    /**
     * Creates an alignment from the data given as parameters.
     * In case <code>alignments[i] = null</code>, the corresponding row
     * is all gaps (length of the row defined by <code>gaps</code>).
     * The entries in <code>gaps</code> defines the individual rows,
     * and the positions of the sequences in the rows are given via
     * <code>offsets</code>. Gaps are not included after the initial
     * <code>offsets[i]</code> positions.
     * <p/>
     * For <code>offsets.length &gt; 0</code> the length of the
     * resulting alignment correspond to the maximum length of a row.
     * <p/>
     * If <code>offsets.length == 0</code> then an alignment of length
     * <code>n=0</code> is returned. It is also possible to replicate
     * a sequence (by having <code>sequences.length != 0</code>).
     * <p/>
     * In general the sequence characters will be put into the row
     * - by incrementing the position for each column in <code>gaps[i]</code>
     * for which <code>gaps[i][j]=false</code>.
     * 
     * @param alignments	the sequences for each row.
     * @param offsets			the offset of the individual alignment rows.
     * @param gaps				a boolean representation of column selection.
     * @return the alignment defined by the parameters.
     * @throws NullPointerException 					if <code>gaps == null</code>, <code>offsets == null</code> or
     *                                                  <code>gaps[i] == null</code> for all <code>gaps[i]</code>
     * @throws IllegalArgumentException 				if <code>alignments.length != gaps.length</code> or <code>sequences[i].getAlphabet() != sequences[j].getAlphabet()</code>.
     * @throws NegativeArraySizeException 				if <code>maxOffset + 1 < 0</code>
     * @throws ArrayIndexOutOfBoundsException 			if <code>maxOffset < 0</code>
     * @throws IndexOutOfBoundsException 				if for some row of elements <code>]i[</code> are the sum of the offset <code>[i]</code>, of the number of 
     * 													columns in the ith element of <code>alignments</code>, and of the positions in the <code>i</code>th element of <code>gaps</code> marked 
     * 													false (that shall correspond to new columns) larger than the value <code>gaps[i].length</code>.
     */
    public Alignment createAlignment(
            Alignment[] alignments, int[] offsets, boolean[][] gaps
    );
}
