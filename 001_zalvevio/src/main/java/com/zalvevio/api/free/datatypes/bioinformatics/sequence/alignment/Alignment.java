package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.util.iterator.MovableBooleanIterator;
import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.base.util.iterator.MovableIntegerIterator;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceSource;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;

/**
 * Interface for alignment representation.
 * <p/>
 * An alignment object holds an alignment of two or more sequences and
 * allows operations on the alignment itself such as adding or removing
 * sequences, removing an area of the alignment (columns) or adding empty
 * columns into the alignment.
 * <p/>
 * Also available is {@link #getSelection()}, which can be used to select and
 * modify a subsection of the alignment.
 */

public interface Alignment extends PermissionController, ClcObject, SequenceSource {
    /**
     * Returns the length of the alignment.
     * <p/>
     * The length of the alignment is the number of columns in the alignment.
     *
     * @return the length of the alignment.
     */
    int getLength();

    /**
     * Returns the number of sequences in the alignment.
     *
     * @return the number of sequences in the alignment.
     */
    int getSequenceCount();

    /**
     * Returns sequence number <code>number</code>.
     *
     * @param number the sequence number, 0 is first sequence.
     * @return the sequence at position <code>number</code>.
     * @throws java.lang.ArrayIndexOutOfBoundsException if <code>number</code> is
     * less than 0 or larger than the number of sequences in the
     * alignment.
     */
    Sequence getSequence(int number);

    /**
     * Returns the number of a sequence in the alignment. If the
     * sequence is not included <code>-1</code> will be returned.
     *
     * @param sequence the sequence to give the number to.
     * @return the number of the sequence in the alignment or <code>-1</code>.
     * @throws java.lang.NullPointerException if <code>sequence</code> is
     * <code>null</code>.
     */
    int getSequenceNumber(Sequence sequence);

    /**
     * Given a column position in an alignment for a given sequence will return
     * the corresponding sequence position at this point.
     * <p/>
     * The returned sequence position will be the position in the sequence
     * that corresponds to the column position in the alignment. If the column
     * position is in a gap after the last non-gap column
     * of the sequence at number <code>sequenceNumber</code> then the value
     * returned will be position of the last character in the sequence.
     * <p/>
     * The following situations are the same:
     * <ul>
     * <li>Retrieving the next position in the sequence while allowing gaps to
     * be taken into account.</li>
     * <li>Retrieving the next position in the alignment for a sequence.</li>
     * </ul>
     * but implementations of the interface may optimize for one or
     * the other.
     *
     * @param sequenceNumber  the number of the sequence.
     * @param alignmentColumn the column position.
     * @return the position in the sequence that corresponds to <code>position</code>.
     * @throws java.lang.ArrayIndexOutOfBoundsException if <code>sequenceNumber</code> is not in the range
     *                                                  <code>[0,getSequenceCount()-1]</code> or
     *                                                  <code>alignmentColumn</code> is not in the range <code>[0,getLength()-1]</code>.
     * @see #getSequencePositions(int)
     */
    int getSequencePosition(int sequenceNumber, int alignmentColumn);

    /**
     * Returns the sequence positions at the given {@code column} for each sequence.
     * <p/>
     * The returned sequence positions will be the positions in the sequences that corresponds to the column position
     * in the alignment. If the column position is in a gap after the last non-gap column of the sequence then the value
     * returned will be position of the last character in the sequence.
     * <p/>
     * It is recommended to use the {@link #getSequencePositions(int)} method for performance reasons when retrieving
     * all positions at a column vs. using {@link #getSequencePosition(int, int)} multiple times.
     * <p/>
     * The following situations are the same:
     * <ul>
     * <li>Retrieving the next position in the sequence while allowing gaps to be taken into account.</li>
     * <li>Retrieving the next position in the alignment for a sequence.</li>
     * </ul>
     * but implementations of the interface may optimize for one or the other.
     *
     * @param column the column position
     * @return the sequence positions at the given {@code column} for all sequences
     * @throws java.lang.ArrayIndexOutOfBoundsException if <code>column</code> is not in range
     *                                                  <code>[0, getLength()-1]</code>
     * @see #getSequencePosition(int, int)
     */
    public int[] getSequencePositions(int column);

    /**
     * Returns an iterator for the positions of a sequence.
     * <p/>
     * The returned {@link MovableIntegerIterator} will have
     * {@link MovableIntegerIterator#next()} calls corresponding to alignment columns starting at position zero.
     * <p/>
     * If the column positions is in a gap after the last non-gap column
     * then the value returned will be position of the last character in
     * the sequence <code>sequenceNumber</code>.
     * <p/>
     *
     * @param sequenceNumber the number of the sequence.
     * @return a {@link MovableIntegerIterator} for the positions in
     * an alignment column.
     * @throws java.lang.ArrayIndexOutOfBoundsException if <code>sequenceNumber</code> is not in range
     *                                                  <code>[0,getSequenceCount()-1]</code>.
     */
    public MovableIntegerIterator getSequencePositionIterator(int sequenceNumber);

    /**
     * Returns the residue at a given position in the alignment.
     *
     * @param sequenceNumber  the sequence to return the residue for.
     * @param alignmentColumn the column to return the residue for.
     * @return the residue at <code>sequenceNumber</code> and <code>alignmentColumn</code>.
     * @throws java.lang.ArrayIndexOutOfBoundsException if <code>sequenceNumber</code> is not in the range<br>
     *                                                  <code>[0,getSequenceCount()-1]</code> or <br>
     *                                                  <code>alignmentColumn</code> is not in the range <code>[0,getLength()-1]</code>.
     */
    byte getResidueIndexAt(int sequenceNumber, int alignmentColumn);

    /**
     * Returns an iterator over the residues in a sequence.
     * <p/>
     * The iterator returned will start with an alignment column <code>0</code>
     * and have <code>next()</code> in direct correspondence with the
     * increasing alignment columns.
     *
     * @param sequenceNumber the sequence to return residues for.
     * @return a {@link MovableByteIterator} over residues in the sequence.
     * @throws java.lang.ArrayIndexOutOfBoundsException if <code>sequenceNumber</code> is not in range <code>[0,getSequenceCount()-1]</code>.
     */
    MovableByteIterator getResidueIterator(int sequenceNumber);

    /**
     * Returns an iterator over boolean values, where gaps are <code>false</code>
     * and non-gaps are <code>true</code>.
     * <p/>
     * The iterator returned will start with an alignment column <code>0</code>
     * and have <code>next()</code> in direct correspondence with the
     * increasing alignment columns.
     *
     * @param sequenceNumber the sequence to return residues for.
     * @return a {@link MovableBooleanIterator} over residues in the sequence.
     * @throws java.lang.ArrayIndexOutOfBoundsException if <code>sequenceNumber</code> is not in range <code>[0,getSequenceCount()-1]</code>.
     */
    MovableBooleanIterator getIsResidueIterator(int sequenceNumber);

    /**
     * Returns an iterator over the residues in a sequence.
     * <p/>
     * The iterator returned will start with an alignment column <code>0</code>
     * and have <code>next()</code> in direct correspondence with the
     * increasing alignment columns.
     *
     * @param sequenceNumber the sequence to return residues for.
     * @return a {@link MovableByteIterator} over residues in the sequence.
     * @throws java.lang.ArrayIndexOutOfBoundsException if <code>sequenceNumber</code> is not in range <code>[0,getSequenceCount()-1]</code>.
     */
    MovableByteIterator getSymbolIterator(int sequenceNumber);

    /**
     * Builds the string representation for a sequence.
     * <p/>
     * This method will return a string where each character
     * corresponds to a column in the alignment in direct
     * correspondence ordering. <code>null</code>-characters are
     * used for spaces in the string and should be removed it it
     * is to be presented to the user.
     *
     * @param sequenceNumber the sequence to return a string for.
     * @return the sequences string representation.
     * @throws java.lang.ArrayIndexOutOfBoundsException if <code>sequenceNumber</code> is not in range <code>[0,getSequenceCount()-1]</code>.
     */
    String getSequenceString(int sequenceNumber);

    AlignmentSelection getSelection();

    /**
     * Extracts the current selection of the alignment as an alignment.
     * <p/>
     * This method will return an new {@link com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment}
     * based on the current selection. Gap columns in the selection will not be in the
     * returned alignment and if the alignment has been cropped the sequence names
     * will be renamed accordingly.
     *
     * @return the new alignment defined by the selection.
     */
    Alignment extractSelection();

    /**
     * Add sequence to an alignment.
     *
     * @param sequence the sequence to be added to the alignment.
     * @param gap      if part of the sequence is outside the bounds of the current alignment
     *                 then <code>offset</code> should be set so that:
     *                 <code>gap[offset+i] = true</code> means that position <code>i</code> in
     *                 the new alignment should be a gap. <b>Note:</b> Gaps outside the length
     *                 of the new alignment are allowed and will not be added.
     * @throws java.lang.IllegalArgumentException if there is any overlap between <code>gap</code> and
     *                                            <code>sequence</code>, the sequence is larger then <code>gap</code> or
     *                                            <code>gap == null</code> or <code>sequence.getLength() > gap.length</code>
     */
    void addSequence(
            Sequence sequence, boolean[] gap
    );

    /**
     * Rearranges the rows in the Alignment.
     * <p/>
     * The row at <code>index.get(i)</code> will be moved to row
     * <code>i</code>.
     *
     * @param index the permutation defining how to rearrange the table. A
     *              <code>null</code> value will result in a no-op.
     * @throws java.lang.IndexOutOfBoundsException if <code>index.range() != rowCount()</code>.
     */
    void rearrangeSequences(Permutation index);

    /**
     * Removes a range of columns from the alignment.
     * <p/>
     * The range is going to be ignored for sequences where the row
     * position is gaps both before and after the given range, whereas
     * if the next or previous columns for a sequence contains a residue
     * then an insertion is added to the sequence.
     *
     * @param startColumn the first column to be removed.
     * @param endColumn   the last column to be removed.
     * @throws IndexOutOfBoundsException            if <code>startColumn < 0</code> or <br>
     *                                              <code>endColumn >= getColumnCount()</code>.
     * @throws java.lang.IllegalArgumentException if <code>startColumn > endColumn</code>.
     */
    void removeColumns(
            int startColumn, int endColumn
    );

    /**
     * Removes a range of columns from the alignment, with an array defining
     * which rows should be affected by the removal.
     * <p/>
     * The range is going to be ignored for sequences where the row
     * position is gaps both before and after the given range, whereas
     * if the next or previous columns for a sequence contains a residue
     * then an insertion is added to the sequence.
     * <p/>
     * The <code>selectedRows</code> array contains booleans according to which
     * rows are going to be used when adding spaces (with <code>true</code> meaning the row is used).
     * If <code>selectedRows == null</code> then all rows are used.
     * <pre>{@code
     * final int col0 = 2, col1 = 5 ;
     * // The first and last row should be aligned:
     * final boolean[] use = { true, false, false, true };
     * table.removeColumns(col0,col1,use);
     * }</pre>
     *
     * @param startColumn  the first column to be removed.
     * @param endColumn    the last column to be removed.
     * @param selectedRows defines which sequences are to be inserted in including
     *                     the range of columns in.
     * @throws IndexOutOfBoundsException            if <code>startColumn < 0</code> or <br>
     *                                              <code>endColumn >= getColumnCount()</code>.
     * @throws java.lang.IllegalArgumentException if <code>startColumn > endColumn</code> or
     *                                              <code>selectedRows.length != getRowCount()</code>.
     */
    void removeColumns(
            int startColumn, int endColumn, boolean[] selectedRows
    );

    /**
     * Inserts 1 or pieces of empty elements between elements in the
     * alignment. The sequences will have spaces inserted at positions
     * <code>atColumn</code> plus <code>atColumn+1</code> through
     * <code>atColumn+insertedColumnCount-1</code>. Note that a
     * <code>insertedColumnCount</code> value of <code>0</code>
     * corresponds to no action at all.
     *
     * @param atColumn            the column to insert rows <i>after</i>.
     * @param insertedColumnCount the number of spaces to insert
     *                            for each row.
     * @throws IndexOutOfBoundsException if <code>atColumn < -1</code> or <br>
     * <code>atColumn > getColumnCount()</code> or <br>
     * <code>insertedColumnCount < 0</code>.
     */
    void insertGapColumns(
            int atColumn, int insertedColumnCount
    );

    /**
     * Inserts 1 or pieces of empty elements between elements in the
     * alignment. The sequences will have spaces inserted at positions
     * <code>atColumn</code> plus <code>atColumn+1</code> through
     * <code>atColumn+insertedColumnCount-1</code>. Note that a
     * <code>insertedColumnCount</code> value of <code>0</code>
     * corresponds to no action at all.
     * <p/>
     * The <code>selectedRows</code> array contains booleans according to which
     * rows are going to be used when adding spaces (with <code>true</code> meaning the row is used).
     * If <code>selectedRows == null</code> then all rows are used.
     * <pre>{@code
     * final boolean[] addSpacesTo = new boolean[table.rowCount(); if ( selected ) {
     *      int[] selectedRows = database . getSelectedRows();
     *      for ( int i : selectedRows ) addSpacesTo[i] = true;
     *  } else Arrays.fill(addSpacesTo, true);
     *  table = database . insertColumns(col, count, addSpacesTo);
     * }</pre>
     * Note that a <code>insertedColumnCount</code>-value of <code>0</code> corresponds to no action at all.
     *
     * @param atColumn            the column to insert rows <i>after</i>.
     * @param insertedColumnCount the number of spaces to insert
     *                            for each row.
     * @param selectedRows        defines which sequences are to be inserted including in the stated column.
     * @throws IndexOutOfBoundsException            if <code>atColumn < -1</code> or <br>
     *                                              <code>atColumn > getColumnCount()</code> or <br>
     *                                              <code>insertedColumnCount < 0</code>.
     * @throws java.lang.IllegalArgumentException if <code>selectedRows.length != getSequenceCount()</code>.
     */
    void insertGapColumns(
            int atColumn, int insertedColumnCount, boolean[] selectedRows
    );

    /**
     * Removes a sequence from the alignment.
     *
     * @param index the index of the sequence to be removed.
     * @throws java.lang.ArrayIndexOutOfBoundsException if <code>index < 0</code> or <br>
     *                                                  <code>index >= getSequenceCount()</code>.
     */
    void removeSequence(int index);

    /**
     * Changes the gaps in a sequence according to the input. The sequence
     * will have elements in positions that have <code>true</code> in
     * the <code>isResidue</code> input and gaps in other positions.
     *
     * @param sequenceNumber the sequence number to act upon.
     * @param globalFirst    the global column of the first position in <code>isResidue</code>.
     * @param isResidue      a boolean array containing a pattern for residue and gap positions.
     * @throws java.lang.ArrayIndexOutOfBoundsException if <code>globalFirst</code> is not in the range<br>
     *                                                  <code>[0,getColumnCount()*Characters.PROPERTY_COLUMNS_PER_UNIT-1]</code> or <br>
     *                                                  <code>isResidue.length</code> is not in the range<br>
     *                                                  <code>[0,getColumnCount()*Characters.PROPERTY_COLUMNS_PER_UNIT-globalFirst]</code>.
     */
    void changeAlignment(
            int sequenceNumber, int globalFirst, boolean[] isResidue
    );
}
