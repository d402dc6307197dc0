/*
 * Builds a Swing table model that lists pattern-search hits, one row per match, from a list of
 * SequenceWrapper results. The constructor sorts the matches by sequence id and copies each one
 * into parallel lists: names, matched text, ids, start and end, and optionally a percentage score
 * and a strand label. initColumnNames picks the column layout once, from accu and the reverse
 * state, and getValueAt maps column numbers onto the lists in that same order. getAccuracy
 * computes a per-residue score for hits whose stored score is zero, writeReplace and restoreState
 * move the lists to and from a PatternSearchTableModelValue, and rowsSelected pushes a hit's range
 * into the selection of the persisted sequence. Many methods read the shared static controlFlag,
 * and the constructor may flip it.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.patterns;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.SequenceSelection;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.searchforpatterns.PatternSearchTableModelValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class PatternSearchTableModel extends AbstractTableModel implements Replaceable
{
    /**
     * One entry per row, in sorted match order. sequenceNames, search, IDS, startPos and endPos
     * are filled together, while accuracy and seqType exist only for some column layouts.
     */
    private List sequenceNames;
    private List IDS;
    private List search;
    private List accuracy;
    private List startPos;
    private List endPos;
    private List seqType;
    /**
     * Header labels; their count and order must match the column switch that getValueAt uses for
     * the same accu and reverse state.
     */
    private String[] columNames;
    /**
     * Values below 100 add an accuracy column and fill the accuracy list; the value also appears
     * in the header text.
     */
    private int accu;
    /**
     * Set when the matches span more than one sequence id; chooses between the two header text
     * forms.
     */
    private boolean multipleSeqs = false;
    /**
     * Taken from the last match in the caller's order; when true, a strand column backed by the
     * seqType list is added.
     */
    private boolean isReverse = false;
    private List matches;
    /**
     * True for instances made by the no-arg constructor, whose lists come from restoreState rather
     * than from a matches list.
     */
    private boolean wasPersisted = false;
    private String searchString;
    private static final long serialVersionUID = 1L;
    // When set, several methods take shortened paths.
    public static boolean controlFlag;
    public static boolean skipChecks;
    /**
     * Filled once by the static initializer and indexed by number throughout: header labels,
     * pieces of the caption, row labels and values compared with alphabet types.
     */
    private static final String[] STRINGS;

    public PatternSearchTableModel(final List matches, final String searchString, final String alphabetType, final int accu) {
        super();
        // Snapshot of the shared flag, so the whole constructor follows one path even though it
        // may rewrite the flag at the end.
        final boolean flag = PatternSearchTableModel.controlFlag;
        this.sequenceNames = new ArrayList();
        this.matches = matches;
        this.IDS = new ArrayList();
        this.search = new ArrayList();
        this.startPos = new ArrayList();
        this.endPos = new ArrayList();
        this.accu = accu;
        this.searchString = searchString;
        // Read before initColumnNames, which needs it, and before sorting, so it reflects the last
        // match in the caller's order; an empty list throws IndexOutOfBoundsException here.
        this.isReverse = ((SequenceWrapper)matches.get(matches.size() - 1)).isReverse();
        this.initColumnNames(accu);
        // Sorts the caller's list in place by sequence id, so the row order, the first match used
        // by getHeaderText and every parallel list index follow this order.
        Collections.sort(matches, new Comparator() {
            @Override
            public int compare(final Object first, final Object second) {
                return ((SequenceWrapper)first).getSequenceId().compareTo(((SequenceWrapper)second).getSequenceId());
            }
        });
        // Any id that differs from the first one marks the result as spanning several sequences,
        // and the scan stops there; for ids a, a, b it stops at the third match.
        final String sequenceId = ((SequenceWrapper)matches.get(0)).getSequenceId();
        final Iterator iterator = matches.iterator();
        while (iterator.hasNext()) {
            final SequenceWrapper wrapper = (SequenceWrapper)iterator.next();
            if (flag) {
                break;
            }
            if (!wrapper.getSequenceId().equals(sequenceId)) {
                this.multipleSeqs = true;
                break;
            }
        }
        // Only the alphabet types STRINGS[18] and STRINGS[20] fill rows; any other type leaves
        // every list empty, so the table has no rows.
        final boolean primaryType = alphabetType.equals(PatternSearchTableModel.STRINGS[18]);
        if (!flag) {
            if (primaryType) {
                for (final Object match : matches) {
                    final SequenceWrapper wrapper = (SequenceWrapper)match;
                    final int startPosition = wrapper.getStartPosition();
                    final int endPosition = wrapper.getEndPosition();
                    // The id is added before getAccuracy may run, because getAccuracy reads
                    // IDS.get(0) to look up the stored sequence's alphabet.
                    this.IDS.add(wrapper.getSequenceId());
                    double accuracy = wrapper.getAccuracy();
                    // A stored score of zero is recomputed: a hit whose length differs from the
                    // search string gets 1.0, and an equal-length hit is compared position by
                    // position.
                    if (accuracy == 0.0) {
                        // matches of the search string's length are scored residue by residue
                        if (wrapper.getMatchString().length() != searchString.length()) {
                            accuracy = 1.0;
                        }
                        else {
                            accuracy = this.getAccuracy(wrapper.getMatchString());
                        }
                    }
                    this.sequenceNames.add(wrapper.getSequenceName());
                    this.search.add(wrapper.getMatchString());
                    if (accu < 100) {
                        // Stored as a truncated percentage, so 0.875 becomes 87; the list exists
                        // only when accu is below 100, as initColumnNames arranged.
                        this.accuracy.add(new Integer((int)(accuracy * 100.0)));
                    }
                    this.startPos.add(new Integer(startPosition));
                    this.endPos.add(new Integer(endPosition));
                    // seqType is filled only when the strand column is shown, that is, when the
                    // last match was reverse; each row then gets one of two labels by its own
                    // direction.
                    if (this.isReverse) {
                        if (wrapper.isReverse()) {
                            this.isReverse = true;
                            this.seqType.add(PatternSearchTableModel.STRINGS[19]);
                        }
                        else {
                            this.seqType.add(PatternSearchTableModel.STRINGS[21]);
                        }
                    }
                }
            }
            else if (alphabetType.equals(PatternSearchTableModel.STRINGS[20])) {
                final Iterator matchIterator = matches.iterator();
                while (matchIterator.hasNext()) {
                    final SequenceWrapper wrapper = (SequenceWrapper)matchIterator.next();
                    final int startPosition = wrapper.getStartPosition();
                    final int endPosition = wrapper.getEndPosition();
                    this.IDS.add(wrapper.getSequenceId());
                    double accuracy = wrapper.getAccuracy();
                    if (accuracy == 0.0) {
                        if (wrapper.getMatchString().length() != searchString.length()) {
                            accuracy = 1.0;
                        }
                        else {
                            accuracy = this.getAccuracy(wrapper.getMatchString());
                        }
                    }
                    this.sequenceNames.add(wrapper.getSequenceName());
                    this.search.add(wrapper.getMatchString());
                    if (accu < 100) {
                        this.accuracy.add(new Integer((int)(accuracy * 100.0)));
                    }
                    this.startPos.add(new Integer(startPosition));
                    this.endPos.add(new Integer(endPosition));
                    if (this.isReverse) {
                        if (wrapper.isReverse()) {
                            this.isReverse = true;
                            this.seqType.add(PatternSearchTableModel.STRINGS[19]);
                        }
                        else {
                            this.seqType.add(PatternSearchTableModel.STRINGS[21]);
                        }
                    }
                }
            }
        }
        else if (primaryType) {
            // with the flag set only the first match's id is recorded
            final Iterator matchIterator = matches.iterator();
            if (matchIterator.hasNext()) {
                this.IDS.add(((SequenceWrapper)matchIterator.next()).getSequenceId());
            }
        }
        // When the shared counter is nonzero, the static flag is set to the opposite of the
        // snapshot, which changes the path of later calls on every instance.
        if (AbstractDrawingNode.controlCounter != 0) {
            PatternSearchTableModel.controlFlag = !flag;
        }
    }

    /**
     * The lists stay null until restoreState assigns them.
     */
    public PatternSearchTableModel() {
        this.wasPersisted = true;
    }

    /**
     * Chooses the headers and allocates the optional lists in one step. With the flag clear: accu
     * below 100 with reverse gives six columns, below 100 without reverse five, 100 or more with
     * reverse five, otherwise four. With the flag set there are always four.
     */
    private void initColumnNames(final int accu) {
        final boolean flag = PatternSearchTableModel.controlFlag;
        if (!flag) {
            if (accu < 100) {
                if (this.isReverse) {
                    // Headers for the name, match text, seqType, accuracy, start and end lists, in
                    // the order getValueAt reads them.
                    this.columNames = new String[] { PatternSearchTableModel.STRINGS[2], PatternSearchTableModel.STRINGS[0], PatternSearchTableModel.STRINGS[3], PatternSearchTableModel.STRINGS[5], PatternSearchTableModel.STRINGS[4], PatternSearchTableModel.STRINGS[1] };
                    this.seqType = new ArrayList();
                }
                else {
                    this.columNames = new String[] { PatternSearchTableModel.STRINGS[2], PatternSearchTableModel.STRINGS[0], PatternSearchTableModel.STRINGS[5], PatternSearchTableModel.STRINGS[4], PatternSearchTableModel.STRINGS[1] };
                }
                // Allocated for both reverse states below 100, so the constructor can add a score
                // for every row.
                this.accuracy = new ArrayList();
                return;
            }
            if (this.isReverse) {
                this.columNames = new String[] { PatternSearchTableModel.STRINGS[2], PatternSearchTableModel.STRINGS[0], PatternSearchTableModel.STRINGS[3], PatternSearchTableModel.STRINGS[4], PatternSearchTableModel.STRINGS[1] };
                this.seqType = new ArrayList();
                return;
            }
        }
        else if (accu != 0) {
            this.seqType = new ArrayList();
        }
        // Four columns: name, match text, start and end.
        this.columNames = new String[] { PatternSearchTableModel.STRINGS[2], PatternSearchTableModel.STRINGS[0], PatternSearchTableModel.STRINGS[4], PatternSearchTableModel.STRINGS[1] };
    }

    @Override
    public String getColumnName(final int column) {
        return this.columNames[column];
    }

    @Override
    public int getColumnCount() {
        return this.columNames.length;
    }

    /**
     * Converts the cell value to text; a null cell gives an empty string when the flag is clear.
     */
    public String getToolTip(final int row, final int column) {
        final Object value = this.getValueAt(row, column);
        if (!PatternSearchTableModel.controlFlag && value == null) {
            return "";
        }
        return value.toString();
    }

    /**
     * Assembles the caption from STRINGS pieces, accu and the search string. For example, accu 90
     * on a single sequence yields STRINGS[11] + 90 + STRINGS[7] + name + STRINGS[10] + search
     * string.
     */
    public String getHeaderText() {
        final boolean flag = PatternSearchTableModel.controlFlag;
        boolean multiple = this.wasPersisted;
        if (!flag) {
            // Restored instances have no matches list, so with the flag clear they get no caption;
            // with the flag set, wasPersisted alone decides whether the multiple-sequence form,
            // which never reads matches, is used.
            if (this.wasPersisted) {
                return null;
            }
            multiple = this.multipleSeqs;
        }
        if (multiple) {
            if (this.accu < 100) {
                return PatternSearchTableModel.STRINGS[11] + this.accu + PatternSearchTableModel.STRINGS[9] + this.searchString;
            }
            return PatternSearchTableModel.STRINGS[6] + this.searchString;
        }
        // With the flag clear this branch runs only when all matches share one id, so the first
        // match names them all.
        final String sequenceName = ((SequenceWrapper)this.matches.get(0)).getSequenceName();
        if (this.accu < 100) {
            return PatternSearchTableModel.STRINGS[11] + this.accu + PatternSearchTableModel.STRINGS[7] + sequenceName + PatternSearchTableModel.STRINGS[10] + this.searchString;
        }
        return PatternSearchTableModel.STRINGS[8] + sequenceName + PatternSearchTableModel.STRINGS[10] + this.searchString;
    }

    @Override
    public int getRowCount() {
        // Each row adds exactly one entry to search, so its size is the row count.
        return this.search.size();
    }

    /**
     * Row numbers follow the sorted match order set by the constructor.
     */
    public String getID(final int row) {
        return (String)this.IDS.get(row);
    }

    public List getAccResults() {
        return this.accuracy;
    }

    @Override
    public Object getValueAt(final int row, final int column) {
        // Maps a column number onto the parallel lists in the order initColumnNames gave the
        // headers; the branches mirror its layouts.
        final boolean flag = PatternSearchTableModel.controlFlag;
        int index = column;
        if (!flag) {
            if (this.accu < 100) {
                if (this.isReverse) {
                    switch (column) {
                        case 0: {
                            return this.sequenceNames.get(row);
                        }
                        case 1: {
                            return this.search.get(row);
                        }
                        case 2: {
                            return this.seqType.get(row);
                        }
                        case 3: {
                            return this.accuracy.get(row);
                        }
                        case 4: {
                            return this.startPos.get(row);
                        }
                        case 5: {
                            return this.endPos.get(row);
                        }
                        default: {
                            break;
                        }
                    }
                }
                else {
                    switch (column) {
                        case 0: {
                            return this.sequenceNames.get(row);
                        }
                        case 1: {
                            return this.search.get(row);
                        }
                        case 2: {
                            return this.accuracy.get(row);
                        }
                        case 3: {
                            return this.startPos.get(row);
                        }
                        case 4: {
                            return this.endPos.get(row);
                        }
                        default: {
                            break;
                        }
                    }
                }
            }
            else if (this.accu == 100 && this.isReverse) {
                switch (column) {
                    case 0: {
                        return this.sequenceNames.get(row);
                    }
                    case 1: {
                        return this.search.get(row);
                    }
                    case 2: {
                        return this.seqType.get(row);
                    }
                    case 3: {
                        return this.startPos.get(row);
                    }
                    case 4: {
                        return this.endPos.get(row);
                    }
                    default: {
                        return null;
                    }
                }
            }
        }
        else if (this.accu == 100) {
            // with the flag set the reverse state selects the column
            index = this.isReverse ? 1 : 0;
        }
        // Shared four-column layout without accuracy or strand; column numbers outside 0 to 3 give
        // null.
        switch (index) {
            case 0: {
                return this.sequenceNames.get(row);
            }
            case 1: {
                return this.search.get(row);
            }
            case 2: {
                return this.startPos.get(row);
            }
            case 3: {
                return this.endPos.get(row);
            }
            default: {
                break;
            }
        }
        return null;
    }

    public void restoreState(final Object state) throws ObjectStreamException {
        final boolean flag = PatternSearchTableModel.controlFlag;
        final PatternSearchTableModelValue patternSearchTableModelValue = (PatternSearchTableModelValue)state;
        this.accu = patternSearchTableModelValue.accu;
        // Must come after accu is set and before the lists are copied, since initColumnNames
        // allocates new empty accuracy and seqType lists that would otherwise replace the restored
        // ones.
        this.initColumnNames(this.accu);
        this.sequenceNames = patternSearchTableModelValue.sequenceNames;
        this.search = patternSearchTableModelValue.search;
        final boolean restoreTypes;
        if (!flag) {
            if (this.accu < 100) {
                this.accuracy = patternSearchTableModelValue.accuracy;
            }
            // isReverse is not part of the stored value, so this uses whatever the instance
            // already holds.
            restoreTypes = this.isReverse;
        }
        else {
            restoreTypes = this.accu != 0;
        }
        if (restoreTypes) {
            this.seqType = patternSearchTableModelValue.seqType;
        }
        this.startPos = patternSearchTableModelValue.startPos;
        this.endPos = patternSearchTableModelValue.endPos;
        // Forces the multiple-sequence caption form, since no matches list is restored to name a
        // single sequence.
        this.multipleSeqs = true;
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        final PatternSearchTableModelValue patternSearchTableModelValue = new PatternSearchTableModelValue();
        patternSearchTableModelValue.sequenceNames = this.sequenceNames;
        patternSearchTableModelValue.search = this.search;
        patternSearchTableModelValue.accu = this.accu;
        final boolean storeTypes;
        if (!PatternSearchTableModel.controlFlag) {
            if (this.accu < 100) {
                patternSearchTableModelValue.accuracy = this.accuracy;
            }
            storeTypes = this.isReverse;
        }
        else {
            storeTypes = this.accu != 0;
        }
        if (storeTypes) {
            patternSearchTableModelValue.seqType = this.seqType;
        }
        patternSearchTableModelValue.startPos = this.startPos;
        patternSearchTableModelValue.endPos = this.endPos;
        return patternSearchTableModelValue;
    }

    /**
     * With the flag clear, only a single-row selection acts. The row's id fetches the persisted
     * sequence, and its selection is set to the hit's start-to-end region; a missing structure or
     * a PersistenceException leaves the selection unchanged.
     */
    public void rowsSelected(final int[] rows) {
        final boolean flag = PatternSearchTableModel.controlFlag;
        // With the flag set, the number of selected rows is used as the row index.
        int row = rows.length;
        if (!flag) {
            if (rows.length != 1) {
                return;
            }
            row = rows[0];
        }
        final String id = this.getID(row);
        try {
            final PersistenceStructure structure = PersistenceModelManager.getInstance().fetch(id);
            if (!flag && structure == null) {
                return;
            }
            final SequenceSelection selection = ((Sequence)structure.getObject()).getSelection();
            final int intValue = (Integer)this.startPos.get(row);
            final int intValue2 = (Integer)this.endPos.get(row);
            selection.setRegionAndActivePosition(new Region(intValue, intValue2));
        }
        catch (PersistenceException ex) {}
    }

    /**
     * Scores a match as the fraction of positions whose symbols could be identical under the
     * chosen alphabet; search ACGT against match ACGA gives 3 / 4 = 0.75.
     */
    public double getAccuracy(final String matchString) {
        final boolean flag = PatternSearchTableModel.controlFlag;
        Alphabet alphabet = null;
        try {
            // Either branch below replaces this alphabet, so after the try block it is the protein
            // or DNA alphabet, unless a PersistenceException interrupts the block first.
            if (PersistenceModelManager.getInstance().exists((String)this.IDS.get(0))) {
                alphabet = ((Sequence)PersistenceModelManager.getInstance().fetch((String)this.IDS.get(0))).getAlphabet();
            }
            final String matchAlphabet = AlphabetTools.guessAlphabet(matchString);
            final String searchAlphabet = AlphabetTools.guessAlphabet(this.searchString);
            // Protein is chosen when either string guesses as STRINGS[17]; the == test matches
            // only when the returned value is the same object as that interned entry.
            if (!flag && (matchAlphabet == PatternSearchTableModel.STRINGS[17] || searchAlphabet == PatternSearchTableModel.STRINGS[17])) {
                alphabet = AlphabetTools.getProteinAlphabet();
            }
            else {
                alphabet = AlphabetTools.getDnaAlphabet();
            }
        }
        catch (PersistenceException ex) {
            ex.printStackTrace();
        }
        Sequence searchSequence = null;
        Sequence matchSequence = null;
        // The type, compared by reference with interned STRINGS entries, decides which type name
        // is used to build both temporary sequences.
        final String type = alphabet.getType();
        if (flag) {
            if (type == PatternSearchTableModel.STRINGS[16]) {
                matchSequence = FactoryManager.getInstance().getSequenceFactory().createSequence(PatternSearchTableModel.STRINGS[13], matchString, PatternSearchTableModel.STRINGS[14]);
                if (searchSequence == null) {
                    searchSequence = FactoryManager.getInstance().getSequenceFactory().createSequence(PatternSearchTableModel.STRINGS[15], this.searchString, PatternSearchTableModel.STRINGS[14]);
                }
            }
        }
        else if (type == PatternSearchTableModel.STRINGS[16]) {
            matchSequence = FactoryManager.getInstance().getSequenceFactory().createSequence(PatternSearchTableModel.STRINGS[13], matchString, AlphabetTools.PROTEINTYPE);
            if (searchSequence == null) {
                searchSequence = FactoryManager.getInstance().getSequenceFactory().createSequence(PatternSearchTableModel.STRINGS[15], this.searchString, AlphabetTools.PROTEINTYPE);
            }
        }
        else if (type == PatternSearchTableModel.STRINGS[12]) {
            matchSequence = FactoryManager.getInstance().getSequenceFactory().createSequence(PatternSearchTableModel.STRINGS[13], matchString, PatternSearchTableModel.STRINGS[12]);
            if (searchSequence == null) {
                searchSequence = FactoryManager.getInstance().getSequenceFactory().createSequence(PatternSearchTableModel.STRINGS[15], this.searchString, PatternSearchTableModel.STRINGS[12]);
            }
        }
        else if (type == PatternSearchTableModel.STRINGS[14]) {
            matchSequence = FactoryManager.getInstance().getSequenceFactory().createSequence(PatternSearchTableModel.STRINGS[13], matchString, PatternSearchTableModel.STRINGS[14]);
            if (searchSequence == null) {
                searchSequence = FactoryManager.getInstance().getSequenceFactory().createSequence(PatternSearchTableModel.STRINGS[15], this.searchString, PatternSearchTableModel.STRINGS[14]);
            }
        }
        // count and identical are bytes, so they count correctly up to 127 positions; one more
        // increment wraps to -128.
        byte count = 0;
        byte identical = 0;
        // Walks the search sequence over its full length and compares each symbol with the match
        // residue at the same offset; the constructor calls this only when both strings have equal
        // length.
        final MovableByteIterator symbolIterator = searchSequence.getSymbolIterator(0, this.searchString.length());
        while (symbolIterator.hasNext()) {
            ++count;
            final byte symbol = symbolIterator.next();
            final byte residueIndexAt = matchSequence.getResidueIndexAt(count - 1);
            final boolean same = alphabet.couldBeIdentical(symbol, residueIndexAt);
            if (flag) {
                // with the flag set only the first position is compared
                return (double)(same ? 1 : 0) / count;
            }
            if (same) {
                ++identical;
            }
        }
        // An empty search string leaves count at zero, and 0.0 / 0 gives NaN, which the
        // constructor's int cast turns into 0.
        return (double)identical / count;
    }

    static {
        // Each entry becomes the STRINGS element with the same index.
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        final String[] array = new String[22];
        for (int index = 0; index < encoded.length; index++) {
            final char[] chars = encoded[index].toCharArray();
            int position = 0;
            // each character is xored with a five-step cycling key
            if (chars.length > 0) do {
                final int key;
                // The key depends only on a character's position within its own entry and restarts
                // at zero for each entry, so the sixth character uses the same key as the first.
                switch (position % 5) {
                    case 0: {
                        key = 26;
                        break;
                    }
                    case 1: {
                        key = 123;
                        break;
                    }
                    case 2: {
                        key = 7;
                        break;
                    }
                    case 3: {
                        key = 68;
                        break;
                    }
                    default: {
                        key = 28;
                        break;
                    }
                }
                chars[position] = (char)(chars[position] ^ key);
                position++;
            } while (position < chars.length);
            // Interned so that the == comparisons in getAccuracy can match other interned strings
            // with equal text.
            array[index] = new String(chars).intern();
        }
        STRINGS = array;
    }
}
