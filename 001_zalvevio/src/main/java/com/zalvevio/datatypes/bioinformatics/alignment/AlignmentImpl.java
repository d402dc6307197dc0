/*
 * Keeps an alignment as two parallel lists, one sequence and one boolean row per entry, where true
 * marks a column holding the next residue of the sequence and length is the shared column count.
 * Constructors and the builder turn gapped text, offset and gap layouts, or alignments into such
 * rows, with addRow keeping both lists and each sequence's container in step. Each edit snapshots
 * the rows in Rows, changes them, fires an event and posts an undoable edit switching between the
 * before and after snapshots. The permission methods keep residue insertion and deletion in held
 * sequences under the alignment's control.
 */
package com.zalvevio.datatypes.bioinformatics.alignment;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.util.iterator.MovableBooleanIterator;
import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.base.util.iterator.MovableIntegerIterator;
import com.zalvevio.api.clc.datatypes.bioinformatics.alignment.PackedAlignedSequenceData;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcUndoableEdit;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.AbstractBasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.events.AlignmentChangedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.events.AlignmentSequencesPermutedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.alignment.AlignmentValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * The alignment of sequences: each row is a sequence with, per column, whether the column holds
 * a residue of the sequence (true) or a gap (false). All rows have the length of the alignment.
 */
final class AlignmentImpl extends AbstractClcObject implements Alignment, Replaceable {
    private static final long serialVersionUID = 1L;

    /**
     * Used both when reading gapped text and when printing rows; on input '.' is also read as a
     * gap.
     */
    private static final char GAP = '-';

    /**
     * Parallel to residues: entry i of each list is the same row, so addRow, the removals, the
     * permutation and Rows.restore change both lists together to keep the indexes matched.
     */
    private List<Sequence> sequences = new ArrayList<Sequence>();
    /**
     * Each row has length entries; readers such as getSequenceString consume one sequence symbol
     * per true entry, so a row's true count is what its sequence must supply.
     */
    private List<boolean[]> residues = new ArrayList<boolean[]>();
    /**
     * Column count shared by all rows; it grows through extendRows and insertGapColumns and
     * shrinks through trimTrailingGapColumns.
     */
    private int length;
    /**
     * Not serialized; getSelection creates it on first use, so a restored alignment gets a fresh
     * selection.
     */
    private transient AlignmentSelection selection;

    /**
     * Used when restoring from a value object.
     */
    AlignmentImpl() {
    }

    /**
     * An alignment of a copy of the sequence, without gaps.
     */
    AlignmentImpl(final Sequence sequence) {
        // The alignment holds the object returned by createObject rather than the caller's
        // sequence, and addRow makes this alignment its container.
        final Sequence copy = (Sequence) sequence.createObject();
        // With no gaps the row is all true, and the alignment is exactly as long as the sequence.
        final boolean[] row = new boolean[copy.getLength()];
        java.util.Arrays.fill(row, true);
        length = row.length;
        addRow(sequences.size(), copy, row);
    }

    /**
     * An alignment of the gapped strings ('-' or '.' for a gap), with the names given.
     */
    AlignmentImpl(final Alphabet alphabet, final String[] names, final String[] gappedStrings) {
        // Names and strings pair up by index, so their counts must match.
        if (names.length != gappedStrings.length) {
            throw new IndexOutOfBoundsException(names.length + "" + gappedStrings.length + "");
        }
        // The longest string sets the length; shorter strings end in gap columns because entries
        // past their text stay false. E.g. "AC-G" and "A-" give length 4, with rows TTFT and TFFF.
        for (int i = 0; i < gappedStrings.length; i++) {
            length = Math.max(length, gappedStrings[i].length());
        }
        for (int i = 0; i < gappedStrings.length; i++) {
            final String gapped = gappedStrings[i];
            final boolean[] row = new boolean[length];
            final StringBuilder ungapped = new StringBuilder(gapped.length());
            for (int j = 0; j < gapped.length(); j++) {
                final char c = gapped.charAt(j);
                // Any character other than '-' or '.' counts as a residue and goes into the
                // ungapped symbols, so the row's true count equals the new sequence's length.
                if (c != GAP && c != '.') {
                    row[j] = true;
                    ungapped.append(c);
                }
            }
            addRow(sequences.size(), createSequence(alphabet, names[i], ungapped.toString()), row);
        }
    }

    /**
     * Row i holds sequences[i] (all gaps when null) after offsets[i] leading gaps; its residues
     * go, in order, to the columns j where gaps[i][j] is false.
     */
    AlignmentImpl(final Sequence[] rowSequences, final int[] offsets, final boolean[][] gaps) {
        // One gap array is required per sequence.
        if (rowSequences.length != gaps.length) {
            throw new IllegalArgumentException(rowSequences.length + "" + gaps.length + "");
        }
        // Length is the furthest column any row reaches, its offset plus its gap array length.
        // E.g. offsets 2 and 0 with gap arrays of lengths 4 and 3 give length 6.
        for (int i = 0; i < offsets.length; i++) {
            length = Math.max(length, offsets[i] + gaps[i].length);
        }
        for (int i = 0; i < offsets.length; i++) {
            final boolean[] row = new boolean[length];
            final Sequence sequence = rowSequences[i];
            int placed = 0;
            if (sequence != null) {
                // Walks the gap array, marking non-gap slots shifted by the offset until every
                // residue is placed; later non-gap slots stay gaps. E.g. offset 2, gaps FTFF and 3
                // residues mark columns 2, 4 and 5.
                for (int j = 0; j < gaps[i].length && placed < sequence.getLength(); j++) {
                    if (!gaps[i][j]) {
                        row[offsets[i] + j] = true;
                        placed++;
                    }
                }
                // Too few non-gap slots for the sequence's residues is rejected.
                if (placed < sequence.getLength()) {
                    throw new IndexOutOfBoundsException("" + sequence.getName() + "");
                }
            }
            // A null sequence is added as an all-gap row only to be removed by dropEmptyRows
            // below.
            addRow(sequences.size(), sequence == null ? null : (Sequence) sequence.createObject(), row);
        }
        dropEmptyRows();
    }

    /**
     * The rows of alignments[i] are placed after offsets[i] leading gaps; its columns go, in
     * order, to the columns j where gaps[i][j] is false, the other columns are gaps.
     */
    AlignmentImpl(final Alignment[] alignments, final int[] offsets, final boolean[][] gaps) {
        // One gap array is required per alignment.
        if (alignments.length != gaps.length) {
            throw new IllegalArgumentException(alignments.length + "" + gaps.length + "");
        }
        for (int i = 0; i < offsets.length; i++) {
            length = Math.max(length, offsets[i] + gaps[i].length);
        }
        for (int i = 0; i < offsets.length; i++) {
            final Alignment alignment = alignments[i];
            // A null alignment contributes no rows.
            if (alignment == null) {
                continue;
            }
            // columnOf maps each column of the source alignment to its column here: the c-th
            // non-gap slot of gaps[i], shifted by offsets[i]. E.g. offset 1 and gaps FTF map
            // source columns 0 and 1 to 1 and 3.
            final int[] columnOf = new int[alignment.getLength()];
            int column = 0;
            for (int j = 0; j < gaps[i].length && column < columnOf.length; j++) {
                if (!gaps[i][j]) {
                    columnOf[column++] = offsets[i] + j;
                }
            }
            // Fewer non-gap slots than source columns is rejected.
            if (column < columnOf.length) {
                throw new IndexOutOfBoundsException("" + alignment.getName() + "");
            }
            for (int s = 0; s < alignment.getSequenceCount(); s++) {
                final boolean[] row = new boolean[length];
                for (int c = 0; c < columnOf.length; c++) {
                    // A column here is a residue exactly when the source row has a sequence
                    // position in the mapped column; columns outside columnOf stay gaps.
                    row[columnOf[c]] = alignment.getSequencePosition(s, c) >= 0;
                }
                addRow(sequences.size(), (Sequence) alignment.getSequence(s).createObject(), row);
            }
        }
    }

    /**
     * Gathers names and gapped text per row index and hands them to the gapped-string constructor
     * in finish; init resets all gathered state so one builder can be reused.
     */
    static AlignmentBuilder createBuilder() {
        return new AlignmentBuilder() {
            private Alphabet alphabet;
            private final Map<Integer, String> names = new HashMap<Integer, String>();
            private final Map<Integer, StringBuilder> rows = new HashMap<Integer, StringBuilder>();
            private int rowCount;

            public void init(final Alphabet a) {
                alphabet = a;
                names.clear();
                rows.clear();
                rowCount = 0;
            }

            public void setName(final int sequenceIndex, final String name) {
                names.put(sequenceIndex, name);
                // The row count tracks the highest index seen plus one, so indexes skipped by the
                // caller still become rows.
                rowCount = Math.max(rowCount, sequenceIndex + 1);
            }

            public void addInfo(final int sequenceIndex, final String text) {
                addInfo(sequenceIndex, text, GAP);
            }

            public void addInfo(final int sequenceIndex, final String text, final char gapSymbol) {
                StringBuilder row = rows.get(sequenceIndex);
                if (row == null) {
                    row = new StringBuilder();
                    rows.put(sequenceIndex, row);
                }
                // Text is appended across calls; a custom gap symbol is turned into '-' so the
                // constructor reads it as a gap.
                row.append(gapSymbol == GAP ? text : text.replace(gapSymbol, GAP));
                rowCount = Math.max(rowCount, sequenceIndex + 1);
            }

            public Alignment finish() {
                final String[] rowNames = new String[rowCount];
                final String[] gapped = new String[rowCount];
                for (int i = 0; i < rowCount; i++) {
                    // Rows never named get a name built from their 1-based index, and rows never
                    // given text become all-gap rows with an empty sequence.
                    rowNames[i] = names.containsKey(i) ? names.get(i) : "" + (i + 1);
                    gapped[i] = rows.containsKey(i) ? rows.get(i).toString() : "";
                }
                return new AlignmentImpl(alphabet, rowNames, gapped);
            }
        };
    }

    /**
     * Sequences are built through the session's sequence factory, with the alphabet, name and
     * symbols given.
     */
    private static Sequence createSequence(final Alphabet alphabet, final String name, final String symbols) {
        final SequenceBuilder builder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
        builder.setAlphabet(alphabet);
        builder.setName(name);
        builder.addSequenceData(symbols);
        return builder.finish();
    }

    /**
     * Inserts into both lists at the same index and makes this alignment the sequence's container;
     * a null sequence is stored as is.
     */
    private void addRow(final int index, final Sequence sequence, final boolean[] row) {
        if (sequence != null) {
            sequence.setContainerObject(this);
        }
        sequences.add(index, sequence);
        residues.add(index, row);
    }

    /**
     * Rows given without a sequence are all gaps; they are not kept.
     */
    private void dropEmptyRows() {
        // Walks backward so that removing an entry does not shift the indexes still to be checked.
        for (int i = sequences.size() - 1; i >= 0; i--) {
            if (sequences.get(i) == null) {
                sequences.remove(i);
                residues.remove(i);
            }
        }
    }

    //----------------------------------------------------------------------------------------------------------
    // Alignment API
    //----------------------------------------------------------------------------------------------------------

    public int getLength() {
        return length;
    }

    public int getSequenceCount() {
        return sequences.size();
    }

    public Sequence getSequence(final int number) {
        return sequences.get(number);
    }

    /**
     * Compares by identity, not equals, and returns -1 when the sequence is no row here.
     */
    public int getSequenceNumber(final Sequence sequence) {
        for (int i = 0; i < sequences.size(); i++) {
            if (sequences.get(i) == sequence) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The position in the sequence of the residue at the column, or -1 at a gap.
     */
    public int getSequencePosition(final int sequenceNumber, final int alignmentColumn) {
        // The position is the count of residues left of the column, so each call takes time linear
        // in the column. E.g. row TFTT gives 2 at column 3 and -1 at column 1.
        final boolean[] row = residues.get(sequenceNumber);
        if (!row[alignmentColumn]) {
            return -1;
        }
        int position = 0;
        for (int j = 0; j < alignmentColumn; j++) {
            if (row[j]) {
                position++;
            }
        }
        return position;
    }

    public int[] getSequencePositions(final int column) {
        final int[] positions = new int[sequences.size()];
        for (int i = 0; i < positions.length; i++) {
            positions[i] = getSequencePosition(i, column);
        }
        return positions;
    }

    public MovableIntegerIterator getSequencePositionIterator(final int sequenceNumber) {
        return new PackedAlignedSequenceData(residues.get(sequenceNumber)).getSequencePositionIterator();
    }

    /**
     * A gap gives -1; otherwise the residue is looked up in the sequence at the derived position.
     */
    public byte getResidueIndexAt(final int sequenceNumber, final int alignmentColumn) {
        final int position = getSequencePosition(sequenceNumber, alignmentColumn);
        return position < 0 ? -1 : sequences.get(sequenceNumber).getResidueIndexAt(position);
    }

    /**
     * Each call wraps the current row array in a new view, which the three iterator methods below
     * use.
     */
    private AlignedSequenceView view(final int sequenceNumber) {
        return new AlignedSequenceView(sequences.get(sequenceNumber), residues.get(sequenceNumber));
    }

    public MovableByteIterator getResidueIterator(final int sequenceNumber) {
        return view(sequenceNumber).getResidueIterator();
    }

    public MovableBooleanIterator getIsResidueIterator(final int sequenceNumber) {
        return view(sequenceNumber).getBooleanIterator();
    }

    public MovableByteIterator getSymbolIterator(final int sequenceNumber) {
        return view(sequenceNumber).getSymbolIterator();
    }

    /**
     * The row as text, with '-' at the gaps.
     */
    public String getSequenceString(final int sequenceNumber) {
        // Consumes one symbol per true entry, left to right. E.g. symbols "ACG" with row TFTT give
        // "A-CG".
        final String symbols = sequences.get(sequenceNumber).getString();
        final boolean[] row = residues.get(sequenceNumber);
        final StringBuilder result = new StringBuilder(length);
        int position = 0;
        for (int j = 0; j < length; j++) {
            result.append(row[j] ? symbols.charAt(position++) : GAP);
        }
        return result.toString();
    }

    public AlignmentSelection getSelection() {
        if (selection == null) {
            selection = new AlignmentSelection(this);
        }
        return selection;
    }

    /**
     * A new alignment of the selected columns of the selected rows (all rows when none is
     * selected); columns that are gaps in all these rows are left out.
     */
    public Alignment extractSelection() {
        final AlignmentSelection current = getSelection();
        final Region region = current.getRegion();
        // Without a region the whole width is used; otherwise the region's ends are clamped to the
        // alignment, and end is exclusive in the loops below.
        final int start = region == null ? 0 : Math.max(0, region.getFirstPos().getMin());
        final int end = region == null ? length : Math.min(length, region.getLastPos().getMax());
        final List<Integer> rows = new ArrayList<Integer>();
        for (int i = 0; i < sequences.size(); i++) {
            if (current.isSequenceSelected(i)) {
                rows.add(i);
            }
        }
        // No selected row means all rows.
        if (rows.isEmpty()) {
            for (int i = 0; i < sequences.size(); i++) {
                rows.add(i);
            }
        }
        final AlignmentImpl result = new AlignmentImpl();
        // First pass: counts the columns where at least one chosen row has a residue; only those
        // become columns of the result.
        for (int column = start; column < end; column++) {
            boolean any = false;
            for (final int i : rows) {
                any |= residues.get(i)[column];
            }
            if (any) {
                result.length++;
            }
        }
        // Second pass: k indexes the kept columns, and the row's residues in range are consecutive
        // in its sequence, so first and count give one subsequence. E.g. chosen rows A-C and --G
        // over all columns drop column 1 and give AC and -G.
        for (final int i : rows) {
            final boolean[] row = residues.get(i);
            final boolean[] newRow = new boolean[result.length];
            int first = -1;
            int count = 0;
            int k = 0;
            for (int column = start; column < end; column++) {
                boolean any = false;
                for (final int r : rows) {
                    any |= residues.get(r)[column];
                }
                if (!any) {
                    continue;
                }
                if (row[column]) {
                    if (first < 0) {
                        first = getSequencePosition(i, column);
                    }
                    count++;
                    newRow[k] = true;
                }
                k++;
            }
            // A row with no residue in range gets an empty sequence with the same name and
            // alphabet.
            final Sequence part = first < 0 ? createSequence(sequences.get(i).getAlphabet(),
                    sequences.get(i).getName(), "") : subsequence(sequences.get(i), first, first + count);
            result.addRow(result.sequences.size(), part, newRow);
        }
        // Naming the new alignment is kept out of its undo history.
        result.startNoUndoBlock();
        result.setName(getName());
        result.endNoUndoBlock();
        return result;
    }

    /**
     * Builds a new sequence from symbols start (inclusive) to end (exclusive), with the same
     * alphabet and name.
     */
    private static Sequence subsequence(final Sequence sequence, final int start, final int end) {
        final String symbols = sequence.getString().substring(start, end);
        return createSequence(sequence.getAlphabet(), sequence.getName(), symbols);
    }

    /**
     * Adds the sequence as the last row; gap[j] is true where column j is a gap. A shorter row is
     * filled with gaps, a longer one extends the alignment with gap columns in the other rows.
     */
    public void addSequence(final Sequence sequence, final boolean[] gap) {
        // The snapshot is taken before any change so that undo returns to the old rows and length.
        final Rows rowsBefore = new Rows();
        // A longer gap array first widens every existing row with gap columns. E.g. length 5 and a
        // gap array of 7 add two gap columns to each row.
        if (gap.length > length) {
            extendRows(gap.length);
        }
        // Entries past the gap array stay false, which pads a shorter row with gaps.
        final boolean[] row = new boolean[length];
        for (int j = 0; j < gap.length; j++) {
            row[j] = !gap[j];
        }
        addRow(sequences.size(), sequence, row);
        changed(0, length, 0);
        postRowsEdit(rowsBefore);
    }

    /**
     * Copies the old length entries, so this must run before length is updated; the new columns
     * are false, meaning gaps.
     */
    private void extendRows(final int newLength) {
        for (int i = 0; i < residues.size(); i++) {
            final boolean[] row = new boolean[newLength];
            System.arraycopy(residues.get(i), 0, row, 0, length);
            residues.set(i, row);
        }
        length = newLength;
    }

    public void rearrangeSequences(final Permutation index) {
        final Rows rowsBefore = new Rows();
        // Both lists get the same permutation so that each sequence keeps its row.
        index.permute(sequences);
        index.permute(residues);
        setDirty(true);
        fireEvent(new AlignmentSequencesPermutedEvent(this, index));
        postRowsEdit(rowsBefore);
    }

    /**
     * Removes the columns startColumn (inclusive) to endColumn (exclusive) from all rows, with the
     * residues in them.
     */
    public void removeColumns(final int startColumn, final int endColumn) {
        // Marks every row as selected.
        final boolean[] all = new boolean[sequences.size()];
        java.util.Arrays.fill(all, true);
        removeColumns(startColumn, endColumn, all);
    }

    /**
     * Removes the columns startColumn (inclusive) to endColumn (exclusive) from the selected rows,
     * with the residues in them; the rest of these rows moves left and is filled with gaps at the
     * end. Columns that become gaps in all rows at the end of the alignment are dropped.
     */
    public void removeColumns(final int startColumn, final int endColumn, final boolean[] selectedRows) {
        final int count = endColumn - startColumn;
        // An empty or reversed range changes nothing and records no edit.
        if (count <= 0) {
            return;
        }
        final Rows rowsBefore = new Rows();
        for (int i = 0; i < sequences.size(); i++) {
            if (!selectedRows[i]) {
                continue;
            }
            final boolean[] row = residues.get(i);
            int first = -1;
            int removed = 0;
            // Reads the row before it is replaced, so the sequence position of the first residue
            // in range is still valid; the residues found are consecutive in the sequence.
            for (int j = startColumn; j < endColumn; j++) {
                if (row[j]) {
                    if (first < 0) {
                        first = getSequencePosition(i, j);
                    }
                    removed++;
                }
            }
            if (removed > 0) {
                // Deletes those residues from the sequence itself so its length matches the new
                // row's true count.
                sequences.get(i).replaceSymbols(new byte[0], first, first + removed);
            }
            // Columns right of the range shift left by count and the last count entries stay
            // false. E.g. length 6, removing columns 1 to 3 from TTFTTT gives TTTTFF.
            final boolean[] newRow = new boolean[length];
            System.arraycopy(row, 0, newRow, 0, startColumn);
            System.arraycopy(row, endColumn, newRow, startColumn, length - endColumn);
            residues.set(i, newRow);
        }
        // Columns at the end that are now gaps in every row are dropped.
        trimTrailingGapColumns();
        // The event reports the removed range with delta -count.
        changed(startColumn, endColumn, -count);
        postRowsEdit(rowsBefore);
    }

    private void trimTrailingGapColumns() {
        // Shrinks while the last column is a gap in every row; with no rows at all the length
        // falls to 0.
        int newLength = length;
        while (newLength > 0) {
            boolean any = false;
            for (final boolean[] row : residues) {
                any |= row[newLength - 1];
            }
            if (any) {
                break;
            }
            newLength--;
        }
        if (newLength != length) {
            // Row arrays are reallocated only when something was trimmed.
            for (int i = 0; i < residues.size(); i++) {
                final boolean[] row = new boolean[newLength];
                System.arraycopy(residues.get(i), 0, row, 0, newLength);
                residues.set(i, row);
            }
            length = newLength;
        }
    }

    public void insertGapColumns(final int atColumn, final int insertedColumnCount) {
        final boolean[] all = new boolean[sequences.size()];
        java.util.Arrays.fill(all, true);
        insertGapColumns(atColumn, insertedColumnCount, all);
    }

    /**
     * Inserts gap columns at the column in the selected rows; the other rows get the new columns
     * as gaps at their end.
     */
    public void insertGapColumns(final int atColumn, final int insertedColumnCount, final boolean[] selectedRows) {
        // Zero or negative counts change nothing and record no edit.
        if (insertedColumnCount <= 0) {
            return;
        }
        final Rows rowsBefore = new Rows();
        final int newLength = length + insertedColumnCount;
        for (int i = 0; i < residues.size(); i++) {
            final boolean[] row = residues.get(i);
            final boolean[] newRow = new boolean[newLength];
            // Selected rows get the gaps at atColumn with the rest shifted right; other rows keep
            // their layout and get the new columns as trailing gaps. E.g. inserting 2 at column 1
            // turns TTFT into TFFTFT when selected, TTFTFF otherwise.
            if (selectedRows[i]) {
                System.arraycopy(row, 0, newRow, 0, atColumn);
                System.arraycopy(row, atColumn, newRow, atColumn + insertedColumnCount, length - atColumn);
            } else {
                System.arraycopy(row, 0, newRow, 0, length);
            }
            residues.set(i, newRow);
        }
        length = newLength;
        changed(atColumn, atColumn + insertedColumnCount, insertedColumnCount);
        postRowsEdit(rowsBefore);
    }

    public void removeSequence(final int index) {
        final Rows rowsBefore = new Rows();
        // The removed sequence no longer has this alignment as its container.
        final Sequence removed = sequences.remove(index);
        residues.remove(index);
        if (removed != null) {
            removed.setContainerObject(null);
        }
        // The removed row may have been the only one reaching the last columns, so trailing gap
        // columns are trimmed.
        trimTrailingGapColumns();
        changed(0, length, 0);
        postRowsEdit(rowsBefore);
    }

    /**
     * Sets which of the columns from globalFirst on hold the residues of the row; the number of
     * residues in these columns must stay the same.
     */
    public void changeAlignment(final int sequenceNumber, final int globalFirst, final boolean[] isResidue) {
        // The snapshot is taken before extendRows so that undo also returns to the old length.
        final int end = globalFirst + isResidue.length;
        final Rows rowsBefore = new Rows();
        if (end > length) {
            extendRows(end);
        }
        final boolean[] current = residues.get(sequenceNumber);
        int before = 0;
        int after = 0;
        // Counts residues in the window now and in the new layout; they must match because the
        // sequence itself is not changed. E.g. FTT replaced by TTF passes, by TTT throws.
        for (int j = 0; j < isResidue.length; j++) {
            before += current[globalFirst + j] ? 1 : 0;
            after += isResidue[j] ? 1 : 0;
        }
        if (before != after) {
            throw new IllegalArgumentException("" + after + "" + before);
        }
        // Writes into the live row array; the snapshots hold clones, so they are unaffected.
        System.arraycopy(isResidue, 0, current, globalFirst, isResidue.length);
        trimTrailingGapColumns();
        changed(globalFirst, end, 0);
        postRowsEdit(rowsBefore);
    }

    /**
     * Records the change of the rows from their state before to their state now; the sequences' own
     * edits record the residues they lost or gained.
     */
    private void postRowsEdit(final Rows before) {
        // Must run after the change, because this second snapshot is the state redo returns to.
        final Rows after = new Rows();
        postEdit(new ClcUndoableEdit(this) {
            private static final long serialVersionUID = 1L;

            protected void performUndo() throws CannotUndoException {
                before.restore();
            }

            protected void performRedo() throws CannotRedoException {
                after.restore();
            }
        });
    }

    /** The rows as they stand at one moment: their sequences, a copy of each row, and the length. */
    private final class Rows {
        /**
         * Field initializers capture the sequence references and the length when the snapshot is
         * built.
         */
        private final List<Sequence> rowSequences = new ArrayList<Sequence>(sequences);
        private final List<boolean[]> rows = new ArrayList<boolean[]>(residues.size());
        private final int rowsLength = length;

        Rows() {
            // Rows are cloned so that later in-place edits do not reach the snapshot.
            for (final boolean[] row : residues) {
                rows.add(row.clone());
            }
        }

        /** Makes these rows the alignment's again. */
        void restore() {
            // Currently held sequences are detached first and the snapshot's reattached, so
            // container links match the restored rows.
            for (final Sequence sequence : sequences) {
                if (sequence != null) {
                    sequence.setContainerObject(null);
                }
            }
            sequences = new ArrayList<Sequence>(rowSequences);
            residues = new ArrayList<boolean[]>(rows.size());
            for (int i = 0; i < rows.size(); i++) {
                // Clones again so the snapshot stays intact for further rounds of undo and redo.
                residues.add(rows.get(i).clone());
                if (sequences.get(i) != null) {
                    sequences.get(i).setContainerObject(AlignmentImpl.this);
                }
            }
            length = rowsLength;
            changed(0, length, 0);
        }
    }

    /**
     * Marks the object dirty and fires the event; delta is what callers pass: -count in
     * removeColumns, the inserted count in insertGapColumns, 0 elsewhere.
     */
    private void changed(final int start, final int end, final int delta) {
        setDirty(true);
        fireEvent(new AlignmentChangedEvent(this, start, end, delta));
    }

    //----------------------------------------------------------------------------------------------------------
    // PermissionController API: the residues of the sequences are inserted and deleted through the
    // alignment only, so that the rows stay in step with their sequences.
    //----------------------------------------------------------------------------------------------------------

    private boolean holds(final ClcObject object) {
        for (final Sequence sequence : sequences) {
            if (sequence == object) {
                return true;
            }
        }
        return false;
    }

    public Permissions getDeniedPermissions(final ClcObject object, final Object context) {
        // For its own sequences, residue insertion and deletion is denied unless this alignment is
        // the context; any other object gets no denial.
        return holds(object) && context != this ? Permissions.SEQUENCE_INSERT_DELETE_RESIDUES : Permissions.NO_PERMISSIONS;
    }

    public Permissions getWarnPermissions(final ClcObject object, final Object context) {
        return Permissions.NO_PERMISSIONS;
    }

    public Permissions getNotifyPermissions(final ClcObject object, final Object context) {
        return Permissions.NO_PERMISSIONS;
    }

    public String getReason() {
        return "" + getName();
    }

    public Permissions getReservedPermissions(final ClcObject object, final Object context) {
        // Reserves that same permission for every held sequence, whatever the context.
        return holds(object) ? Permissions.SEQUENCE_INSERT_DELETE_RESIDUES : Permissions.NO_PERMISSIONS;
    }

    //----------------------------------------------------------------------------------------------------------
    // ClcObject API
    //----------------------------------------------------------------------------------------------------------

    public String getClassKey() {
        return "alignment";
    }

    @Override
    public String getSizeDescription() {
        return sequences.size() + (sequences.size() == 1 ? "" : "") + length + "";
    }

    @Override
    public List<ClcObject> getContainedObjects() {
        // A read-only view of the sequence list, not a copy.
        return Collections.<ClcObject>unmodifiableList(sequences);
    }

    @Override
    protected ClcObject createObjectInner() {
        // Copying happens in a no-undo block, and the copy is marked dirty.
        final AlignmentImpl copy = new AlignmentImpl();
        copy.startNoUndoBlock();
        copyFields(copy);
        copy.setDirty(true);
        copy.endNoUndoBlock();
        return copy;
    }

    @Override
    protected void copyFields(final AbstractClcObject object) {
        final AlignmentImpl copy = (AlignmentImpl) object;
        // Each row array is cloned and each sequence replaced by createObject's result, and addRow
        // makes the copy their container.
        copy.length = length;
        copy.sequences = new ArrayList<Sequence>();
        copy.residues = new ArrayList<boolean[]>();
        for (int i = 0; i < sequences.size(); i++) {
            copy.addRow(i, (Sequence) sequences.get(i).createObject(), residues.get(i).clone());
        }
        super.copyFields(copy);
    }

    public BasicSequenceAccessor getBasicSequenceAccessor() {
        return new AbstractBasicSequenceAccessor() {
            public BasicSequenceAccessible getBasicSequenceAccessible() {
                return AlignmentImpl.this;
            }

            @Override
            public long getBasicSequenceCount(final SequenceType type) {
                // The type argument is ignored: counts and iterators cover all rows.
                return sequences.size();
            }

            @Override
            public Iterator<BasicSequence> getBasicSequenceIterator(final SequenceType type) {
                // Iterators run over a copy of the list, so later row changes do not disturb them.
                return new ArrayList<BasicSequence>(sequences).iterator();
            }

            @Override
            public Iterator<Sequence> getSequenceIterator(final SequenceType type) {
                return new ArrayList<Sequence>(sequences).iterator();
            }
        };
    }

    //----------------------------------------------------------------------------------------------------------
    // Replaceable API
    //----------------------------------------------------------------------------------------------------------

    public Object writeReplace() throws ObjectStreamException {
        final AlignmentValue value = new AlignmentValue();
        writeReplaceClcObject(value);
        // The lists are copied, but the row arrays and sequences in them are the same objects,
        // which the stream writes.
        value.sequences = new ArrayList<Sequence>(sequences);
        value.residues = new ArrayList<boolean[]>(residues);
        value.length = length;
        return value;
    }

    @SuppressWarnings("unchecked")
    public void restoreState(final Object state) throws ObjectStreamException {
        final AlignmentValue value = (AlignmentValue) state;
        // Rebuilds through addRow so each stored sequence gets this alignment as container; with
        // no stored sequences the alignment has no rows but keeps the stored length, and residues
        // are read at the same indexes.
        restoreStateClcObject(value);
        sequences = new ArrayList<Sequence>();
        residues = new ArrayList<boolean[]>();
        length = value.length;
        if (value.sequences != null) {
            final List<Sequence> storedSequences = (List<Sequence>) value.sequences;
            final List<boolean[]> storedResidues = (List<boolean[]>) value.residues;
            for (int i = 0; i < storedSequences.size(); i++) {
                addRow(i, storedSequences.get(i), storedResidues.get(i));
            }
        }
    }
}
