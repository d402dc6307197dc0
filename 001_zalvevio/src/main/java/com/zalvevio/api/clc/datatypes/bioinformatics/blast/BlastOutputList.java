/*
 * Holds a list of BLAST outputs behind a lazy reference, alongside seventeen parallel per-query
 * summary lists: query name, hit count, and value, description and accession for five top-hit
 * metrics. addBlastOutputs is the path that fills both. It reads each output's top hits, appends
 * one element to every summary list, then checks the grown list back into the lazy reference.
 * Readers reach the outputs through checkOut on that reference. The sequence accessor chains each
 * output's own accessor. writeReplace and restoreState move the summary lists and the reference
 * ids through a BlastOutputListValue.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.blast;

import com.zalvevio.api.base.algo.consensussequenceextraction.ConsensusSequenceExtractable;
import com.zalvevio.api.base.algorithm.blast.BlastOutputListIF;
import com.zalvevio.api.base.util.Comprehension;
import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.clc.algorithms.blast3.BlastOutputListBaseTableModel;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectListenerAdapter;
import com.zalvevio.api.free.datatypes.ClcStringable;
import com.zalvevio.api.free.datatypes.ClcTableModel;
import com.zalvevio.api.free.datatypes.Tabular;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.AbstractBasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchListSession;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.lazycontainer.ClcObjectIoList;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceClcObjectContainer;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.blast.BlastOutputListValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Summary getters expose the parallel lists, while sequence, table and stringable views all read
 * the outputs through boLazyList.
 */
public class BlastOutputList extends AbstractClcObject implements BasicSequenceAccessible, Replaceable, LazyReferenceClcObjectContainer, LazyReferenceUser, SizeEstimateable, BlastOutputListIF, Tabular, ConsensusSequenceExtractable
{
    private static final long serialVersionUID = 5683500726601367933L;

    public static final int BLOCK_SIZE = 3;
    /**
     * Owns the outputs; every read goes through checkOut, and every change is handed back with
     * checkIn.
     */
    private BoListLazyReference boLazyList;
    /**
     * Transient, so it is not written with the object; the lazy reference framework sets it
     * through setLazyReferenceParent.
     */
    private transient LazyReference<?> lazyReferenceParent;
    /**
     * Index i of this and the sixteen lists below describes the i-th output appended by
     * addBlastOutputs, which adds exactly one element to each list per output.
     */
    private List<String> querySequenceName;
    private List<Integer> numHits;
    /**
     * Numeric metric lists hold null where an output had no top hit for that metric, while the
     * matching Desc and Acc lists hold lookupStrings[4] instead.
     */
    private List<Double> lowestEValue;
    private List<String> lowestEValueAcc;
    private List<String> lowestEValueDesc;
    private List<Double> greatestIdentityPercentage;
    private List<String> greatestIdentityPercentageAcc;
    private List<String> greatestIdentityPercentageDesc;
    private List<Double> greatestPositivePercentage;
    private List<String> greatestPositivePercentageAcc;
    private List<String> greatestPositivePercentageDesc;
    private List<Integer> greatestHitLength;
    private List<String> greatestHitLengthAcc;
    private List<String> greatestHitLengthDesc;
    private List<Double> greatestBitScore;
    private List<String> greatestBitScoreAcc;
    private List<String> greatestBitScoreDesc;
    // Encoded string table, decoded once when the class is loaded
    private static final String[] lookupStrings;
    // Message prefix for sequence types the accessor cannot count
    private static final String sequenceTypeErrorPrefix = decode("", 63, 84, 30, 106, 124);

    static {
        // Code elsewhere in the class refers to these entries only by index, so reordering them
        // changes which text each call site receives.
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        // Sized to match the 18 encoded entries one to one.
        final String[] strings = new String[18];
        for (int i = 0; i < strings.length; i++) {
            // Every table entry uses the same five keys; the error prefix above uses its own five.
            strings[i] = decode(encoded[i], 38, 25, 42, 39, 36);
        }
        lookupStrings = strings;
    }

    // XORs each character with the five keys in turn
    private static String decode(final String encoded, final int key0, final int key1, final int key2, final int key3, final int key4) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            // The key cycles with the character position, e.g. index 7 gives 7 % 5 = 2 and uses
            // key2.
            switch (i % 5) {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            // XOR is its own inverse, so applying the same keys again gives back the input.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the canonical instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }
    
    /**
     * Builds a session from the n-th output; an out-of-range n fails inside getBlastOutput.
     */
    @Deprecated
    public MatchListSession getMatchListSession(final int n) throws IndexOutOfBoundsException {
        return MatchListSession.forCluster(this.getBlastOutput(n));
    }

    public BlastOutputList() {
        // Each new list gets a fresh unique id for its lazy reference.
        this.boLazyList = new BoListLazyReference(this, LazyReference.getNewUniqueId());
        this.querySequenceName = new ArrayList<String>();
        this.numHits = new ArrayList<Integer>();
        this.lowestEValue = new ArrayList<Double>();
        this.lowestEValueDesc = new ArrayList<String>();
        this.lowestEValueAcc = new ArrayList<String>();
        this.greatestIdentityPercentage = new ArrayList<Double>();
        this.greatestIdentityPercentageDesc = new ArrayList<String>();
        this.greatestIdentityPercentageAcc = new ArrayList<String>();
        this.greatestPositivePercentage = new ArrayList<Double>();
        this.greatestPositivePercentageDesc = new ArrayList<String>();
        this.greatestPositivePercentageAcc = new ArrayList<String>();
        this.greatestHitLength = new ArrayList<Integer>();
        this.greatestHitLengthDesc = new ArrayList<String>();
        this.greatestHitLengthAcc = new ArrayList<String>();
        this.greatestBitScore = new ArrayList<Double>();
        this.greatestBitScoreDesc = new ArrayList<String>();
        this.greatestBitScoreAcc = new ArrayList<String>();
        // On any change, the checked-out list is handed straight back through checkIn. The
        // listener skips this only when the reference id is 0 and BlastOutput.disabled is false.
        this.addClcObjectListener(new ClcObjectListenerAdapter() {
            public void objectChanged(final ClcObject clcObject) {
                final BoListLazyReference boListLazyReference = BlastOutputList.this.boLazyList;
                if (!BlastOutput.disabled && boListLazyReference.getId() == 0) {
                    return;
                }
                boListLazyReference.checkIn(BlastOutputList.this.boLazyList.checkOut());
            }
        });
    }
    
    /**
     * Each summary getter returns the live list, not a copy, so changes made by callers alter this
     * object and what writeReplace stores.
     */
    public List<String> getQuerySequenceNames() {
        return this.querySequenceName;
    }
    
    public List<Integer> getNumHits() {
        return this.numHits;
    }
    
    public List<Double> getLowestEValues() {
        return this.lowestEValue;
    }
    
    public List<String> getLowestEValueDescs() {
        return this.lowestEValueDesc;
    }
    
    public List<String> getLowestEValueAccs() {
        return this.lowestEValueAcc;
    }
    
    public List<Double> getGreatestBitScores() {
        return this.greatestBitScore;
    }
    
    public List<String> getGreatestBitScoresDescs() {
        return this.greatestBitScoreDesc;
    }
    
    public List<String> getGreatestBitScoresAccs() {
        return this.greatestBitScoreAcc;
    }
    
    public List<Double> getGreatestIdentityPercentages() {
        return this.greatestIdentityPercentage;
    }
    
    public List<String> getGreatestIdentityPercentageDescs() {
        return this.greatestIdentityPercentageDesc;
    }
    
    public List<String> getGreatestIdentityPercentageAccs() {
        return this.greatestIdentityPercentageAcc;
    }
    
    public List<Double> getGreatestPositivePercentages() {
        return this.greatestPositivePercentage;
    }
    
    public List<String> getGreatestPositivePercentageDescs() {
        return this.greatestPositivePercentageDesc;
    }
    
    public List<String> getGreatestPositivePercentageAccs() {
        return this.greatestPositivePercentageAcc;
    }
    
    public List<Integer> getGreatestHitLengths() {
        return this.greatestHitLength;
    }
    
    public List<String> getGreatestHitLengthDescs() {
        return this.greatestHitLengthDesc;
    }
    
    public List<String> getGreatestHitLengthAccs() {
        return this.greatestHitLengthAcc;
    }
    
    @Override
    public BasicSequenceAccessor getBasicSequenceAccessor() {
        return new AbstractBasicSequenceAccessor() {
            // The accessor captures the output list once, when it is created.
            private final IoList<BlastOutput> blasts = BlastOutputList.this.boLazyList.checkOut();
            // Field initialisers run in order, and countMatches reads numHits rather than blasts.
            // The count is fixed at creation, so outputs added later are not reflected.
            private final long matchCount = this.countMatches();
            
            private long countMatches() {
                long n = 0L;
                // Sums hit counts into a long, e.g. [3, null, 5] gives 8, because the instanceof
                // test rejects the null element.
                for (final Integer n2 : BlastOutputList.this.numHits) {
                    if (n2 instanceof Integer) {
                        n += n2.intValue();
                    }
                    // When disabled, the loop stops after the first element.
                    if (BlastOutput.disabled) {
                        break;
                    }
                }
                return n;
            }
            
            public BasicSequenceAccessible getBasicSequenceAccessible() {
                return BlastOutputList.this;
            }
            
            @Override
            public long getBasicSequenceCount(final SequenceType sequenceType) {
                // The sequence type's ordinal is mapped through the CASES table to a case number.
                final int index = BlastOutputListSequenceTypeCases.CASES[sequenceType.ordinal()];
                // When disabled, the case number itself is added to matchCount and the switch is
                // bypassed.
                if (BlastOutput.disabled) {
                    return index + this.matchCount;
                }
                // With 2 outputs holding 4 and 6 hits: case 1 gives 12, case 2 gives 10, and case
                // 3 gives 2. Any other case number throws.
                switch (index) {
                    case 1: {
                        return this.blasts.size() + this.matchCount;
                    }
                    case 2: {
                        return this.matchCount;
                    }
                    case 3: {
                        return this.blasts.size();
                    }
                    default: {
                        throw new IllegalArgumentException(BlastOutputList.sequenceTypeErrorPrefix + sequenceType);
                    }
                }
            }
            
            @Override
            public Iterator<Sequence> getSequenceIterator(final SequenceType sequenceType) {
                // Chains each output's own iterator for the same sequence type, in list order; the
                // two methods below follow the same pattern.
                return Comprehension.flattenIteratorOfIterators(IteratorTools.getMappedIterator(this.blasts.iterator(), new Mapper<BlastOutput, Iterator<Sequence>>() {
                    @Override
                    public Iterator<Sequence> getMappingOf(final BlastOutput blastOutput) {
                        return blastOutput.getBasicSequenceAccessor().getSequenceIterator(sequenceType);
                    }
                }));
            }
            
            @Override
            public Iterator<BasicSequence> getBasicSequenceIterator(final SequenceType sequenceType) {
                return Comprehension.flattenIteratorOfIterators(IteratorTools.getMappedIterator(this.blasts.iterator(), new Mapper<BlastOutput, Iterator<BasicSequence>>() {
                    @Override
                    public Iterator<BasicSequence> getMappingOf(final BlastOutput blastOutput) {
                        return blastOutput.getBasicSequenceAccessor().getBasicSequenceIterator(sequenceType);
                    }
                }));
            }
            
            @Override
            public Iterator<BasicSequenceAccessor.BasicSequenceGroup> getGroupedBasicSequenceIterator(final SequenceType sequenceType) {
                return Comprehension.flattenIteratorOfIterators(IteratorTools.getMappedIterator(this.blasts.iterator(), new Mapper<BlastOutput, Iterator<BasicSequenceAccessor.BasicSequenceGroup>>() {
                    @Override
                    public Iterator<BasicSequenceAccessor.BasicSequenceGroup> getMappingOf(final BlastOutput blastOutput) {
                        return blastOutput.getBasicSequenceAccessor().getGroupedBasicSequenceIterator(sequenceType);
                    }
                }));
            }
        };
    }
    
    @Override
    protected ClcObject createObjectInner() {
        // Builds a deep copy: the base fields are copied first, then every contained output is
        // duplicated through createObject.
        final BlastOutputList list = new BlastOutputList();
        // Paired with endNoUndoBlock at the end, so the setup steps happen inside one no-undo
        // block.
        list.startNoUndoBlock();
        super.copyFields(list);
        copy: {
            for (final ClcObject clcObject : this.getContainedObjects()) {
                final List<BlastOutput> list2 = new ArrayList<BlastOutput>();
                // Each copy is passed as a one-element list, so that addBlastOutputs also fills
                // the copy's summary lists.
                list2.add((BlastOutput) clcObject.createObject());
                list.addBlastOutputs(list2);
                // When disabled, the labelled break also skips setName below.
                if (BlastOutput.disabled) {
                    break copy;
                }
            }
            // Set after the loop, because every addBlastOutputs call overwrites the name with a
            // size-based one.
            list.setName(this.getName());
        }
        // The history entry records this object as the source of the copy.
        final HistoryEntry historyEntry = new HistoryEntry(BlastOutputList.lookupStrings[9], null);
        historyEntry.addReferredObject(this);
        list.addHistory(historyEntry);
        list.setDirty(true);
        list.endNoUndoBlock();
        return list;
    }
    
    /**
     * Records a history entry whose comment depends on the list. An empty list leaves the comment
     * unset. A null first query gives the fixed text lookupStrings[17]. Otherwise the comment
     * holds the size and the query names.
     */
    public void createHistory() {
        final HistoryEntry historyEntry = new HistoryEntry(BlastOutputList.lookupStrings[12], null);
        if (!BlastOutput.disabled && this.boLazyList.getSizeList() > 0) {
            if (this.asList().get(0).getQuerySequence() != null) {
                final String name = this.asList().get(0).getQuerySequence().getName();
                // Long lists only record their size, not every query name
                if (this.boLazyList.getSizeList() <= 1000) {
                    // For 3 outputs, the comment starts as prefix + 3 + separator + first name,
                    // and the loop then appends two more names, each after lookupStrings[11].
                    historyEntry.setComment(BlastOutputList.lookupStrings[15] + this.boLazyList.getSizeList() + BlastOutputList.lookupStrings[13] + name);
                    final int sizeList = this.boLazyList.getSizeList();
                    // Starts at 1 because the first name is already in the comment; a null query
                    // contributes the placeholder lookupStrings[4].
                    for (int i = 1; i < sizeList; ++i) {
                        final Sequence querySequence = this.asList().get(i).getQuerySequence();
                        historyEntry.setComment(historyEntry.getComment() + BlastOutputList.lookupStrings[11] + ((querySequence != null) ? querySequence.getName() : BlastOutputList.lookupStrings[4]));
                    }
                }
                else {
                    historyEntry.setComment(BlastOutputList.lookupStrings[15] + this.boLazyList.getSizeList() + BlastOutputList.lookupStrings[14]);
                }
            }
            else {
                historyEntry.setComment(BlastOutputList.lookupStrings[17]);
            }
        }
        this.addHistory(historyEntry);
    }
    
    /**
     * Appends the summaries for each output, then the outputs themselves, then renames the list.
     * The list is checked out once and checked in once after the loop.
     */
    public void addBlastOutputs(final List<BlastOutput> list) {
        final ClcObjectIoList list2 = this.boLazyList.checkOut();
        for (final BlastOutput blastOutput : list) {
            // When disabled, this returns on the first element, so neither the outputs nor the
            // rename are applied.
            if (BlastOutput.disabled) {
                this.endNoUndoBlock();
                return;
            }
            final Sequence querySequence = blastOutput.getQuerySequence();
            if (querySequence != null) {
                this.querySequenceName.add(blastOutput.getQuerySequence().getName());
            }
            else {
                this.querySequenceName.add(BlastOutputList.lookupStrings[4]);
            }
            this.numHits.add(blastOutput.getMatchCount());
            // Up to five top hits are read by key, and each may be absent; an absent hit leaves a
            // null value and placeholder text in its row.
            final Map<?, ?> topHits = blastOutput.getTopHits();
            final BlastHit blastHit = (BlastHit) topHits.get(BlastOutputList.lookupStrings[2]);
            final BlastHit blastHit2 = (BlastHit) topHits.get(BlastOutputList.lookupStrings[6]);
            final BlastHit blastHit3 = (BlastHit) topHits.get(BlastOutputList.lookupStrings[8]);
            final BlastHit blastHit4 = (BlastHit) topHits.get(BlastOutputList.lookupStrings[7]);
            final BlastHit blastHit5 = (BlastHit) topHits.get(BlastOutputList.lookupStrings[1]);
            this.lowestEValue.add((blastHit == null) ? null : Double.valueOf(blastOutput.getLowestEvalue(blastHit)));
            this.lowestEValueDesc.add((blastHit == null) ? BlastOutputList.lookupStrings[4] : blastHit.getDef().toString());
            this.lowestEValueAcc.add((blastHit == null) ? BlastOutputList.lookupStrings[4] : blastHit.getAccession().toString());
            this.greatestIdentityPercentage.add((blastHit2 == null) ? null : Double.valueOf(blastOutput.getGreatestIdentityPercentage(blastHit2)));
            this.greatestIdentityPercentageDesc.add((blastHit2 == null) ? BlastOutputList.lookupStrings[4] : blastHit2.getDef().toString());
            this.greatestIdentityPercentageAcc.add((blastHit2 == null) ? BlastOutputList.lookupStrings[4] : blastHit2.getAccession().toString());
            this.greatestPositivePercentage.add((blastHit3 == null) ? null : Double.valueOf(blastOutput.getGreatestPositivePercentage(blastHit3)));
            this.greatestPositivePercentageDesc.add((blastHit3 == null) ? BlastOutputList.lookupStrings[4] : blastHit3.getDef().toString());
            this.greatestPositivePercentageAcc.add((blastHit3 == null) ? BlastOutputList.lookupStrings[4] : blastHit3.getAccession().toString());
            this.greatestHitLength.add((blastHit4 == null) ? null : Integer.valueOf(blastOutput.getGreatestHitLength(blastHit4)));
            this.greatestHitLengthDesc.add((blastHit4 == null) ? BlastOutputList.lookupStrings[4] : blastHit4.getDef().toString());
            this.greatestHitLengthAcc.add((blastHit4 == null) ? BlastOutputList.lookupStrings[4] : blastHit4.getAccession().toString());
            this.greatestBitScore.add((blastHit5 == null) ? null : Double.valueOf(blastOutput.getGreatestBitScore(blastHit5)));
            this.greatestBitScoreDesc.add((blastHit5 == null) ? BlastOutputList.lookupStrings[4] : blastHit5.getDef().toString());
            this.greatestBitScoreAcc.add((blastHit5 == null) ? BlastOutputList.lookupStrings[4] : blastHit5.getAccession().toString());
            // Each output is pointed at this list before it is added to the stored list.
            blastOutput.setContainerObject(this);
        }
        // Outputs are appended after their summaries. Lists that were the same length as the
        // stored list stay aligned with it.
        list2.addAll(list);
        this.boLazyList.checkIn(list2);
        this.startNoUndoBlock();
        // The name uses the size of the whole list after the append, e.g. adding 2 outputs to 3
        // gives 5.
        this.setName(BlastOutputList.lookupStrings[5] + list2.size() + BlastOutputList.lookupStrings[3]);
        this.endNoUndoBlock();
    }
    
    @Override
    public final int size() {
        // Both size and isEmpty check out the list on each call rather than caching it.
        return this.boLazyList.checkOut().size();
    }
    
    @Override
    public final boolean isEmpty() {
        return this.boLazyList.checkOut().isEmpty();
    }
    
    public void addMultiListHistoryEntry(final HistoryEntry historyEntry) {
        this.addHistory(historyEntry);
    }
    
    @Override
    public final List<ClcObject> getContainedObjects() {
        // Read-only view of the checked-out outputs.
        return Collections.unmodifiableList((List<? extends ClcObject>)this.boLazyList.checkOut());
    }
    
    /**
     * Returns the checked-out list itself, so changes made through it bypass the summary lists.
     */
    public IoList<BlastOutput> asList() {
        return this.boLazyList.checkOut();
    }
    
    public void updateQuerySequenceNames(final List<String> querySequenceName) {
        // Adopts the caller's list without copying and leaves the other sixteen lists alone, so
        // their lengths can differ.
        this.querySequenceName = querySequenceName;
    }
    
    /**
     * Replaces the stored outputs (clear, then addAll, then checkIn) without touching any summary
     * list; an empty input leaves the stored list empty.
     */
    public void updateList(final List<BlastOutput> list) {
        final ClcObjectIoList list2 = this.boLazyList.checkOut();
        list2.clear();
        list2.addAll(list);
        this.boLazyList.checkIn(list2);
    }
    
    @Override
    public BlastOutput getBlastOutput(final int n) {
        return (BlastOutput) this.boLazyList.checkOut().get(n);
    }
    
    /**
     * Rebuilds the lazy reference from the saved uniqueId and the decimal id string, and adopts
     * every saved list by reference. new Integer throws NumberFormatException on a non-numeric id.
     */
    @Deprecated
    public void restoreState(final Object o) throws ObjectStreamException {
        final BlastOutputListValue blastOutputListValue = (BlastOutputListValue)o;
        super.restoreStateClcObject(blastOutputListValue);
        this.boLazyList = new BoListLazyReference(this, blastOutputListValue.uniqueId);
        this.boLazyList.setId(new Integer(blastOutputListValue.id));
        this.querySequenceName = blastOutputListValue.querySequenceName;
        this.numHits = blastOutputListValue.numHits;
        this.lowestEValue = blastOutputListValue.lowestEValue;
        this.lowestEValueDesc = blastOutputListValue.lowestEValueDesc;
        this.lowestEValueAcc = blastOutputListValue.lowestEValueAcc;
        this.greatestIdentityPercentage = blastOutputListValue.greatestIdentityPercentage;
        this.greatestIdentityPercentageDesc = blastOutputListValue.greatestIdentityPercentageDesc;
        this.greatestIdentityPercentageAcc = blastOutputListValue.greatestIdentityPercentageAcc;
        this.greatestPositivePercentage = blastOutputListValue.greatestPositivePercentage;
        this.greatestPositivePercentageDesc = blastOutputListValue.greatestPositivePercentageDesc;
        this.greatestPositivePercentageAcc = blastOutputListValue.greatestPositivePercentageAcc;
        this.greatestHitLength = blastOutputListValue.greatestHitLength;
        this.greatestHitLengthDesc = blastOutputListValue.greatestHitLengthDesc;
        this.greatestHitLengthAcc = blastOutputListValue.greatestHitLengthAcc;
        this.greatestBitScore = blastOutputListValue.greatestBitScore;
        this.greatestBitScoreAcc = blastOutputListValue.greatestBitScoreAcc;
        this.greatestBitScoreDesc = blastOutputListValue.greatestBitScoreDesc;
    }
    
    @Override
    @Deprecated
    public Object writeReplace() throws ObjectStreamException {
        final BlastOutputListValue blastOutputListValue = new BlastOutputListValue();
        super.writeReplaceClcObject(blastOutputListValue);
        // The id is stored as a decimal string, the form restoreState parses back.
        blastOutputListValue.id = new Integer(this.boLazyList.getId()).toString();
        blastOutputListValue.uniqueId = this.boLazyList.getUniqueId();
        // The lists are shared with the value object, not copied.
        blastOutputListValue.querySequenceName = this.querySequenceName;
        blastOutputListValue.numHits = this.numHits;
        blastOutputListValue.lowestEValue = this.lowestEValue;
        blastOutputListValue.lowestEValueDesc = this.lowestEValueDesc;
        blastOutputListValue.lowestEValueAcc = this.lowestEValueAcc;
        blastOutputListValue.greatestIdentityPercentage = this.greatestIdentityPercentage;
        blastOutputListValue.greatestIdentityPercentageDesc = this.greatestIdentityPercentageDesc;
        blastOutputListValue.greatestIdentityPercentageAcc = this.greatestIdentityPercentageAcc;
        blastOutputListValue.greatestPositivePercentage = this.greatestPositivePercentage;
        blastOutputListValue.greatestPositivePercentageDesc = this.greatestPositivePercentageDesc;
        blastOutputListValue.greatestPositivePercentageAcc = this.greatestPositivePercentageAcc;
        blastOutputListValue.greatestHitLength = this.greatestHitLength;
        blastOutputListValue.greatestHitLengthDesc = this.greatestHitLengthDesc;
        blastOutputListValue.greatestHitLengthAcc = this.greatestHitLengthAcc;
        blastOutputListValue.greatestBitScore = this.greatestBitScore;
        blastOutputListValue.greatestBitScoreAcc = this.greatestBitScoreAcc;
        blastOutputListValue.greatestBitScoreDesc = this.greatestBitScoreDesc;
        return blastOutputListValue;
    }
    
    public String getClassKey() {
        return BlastOutputList.lookupStrings[0];
    }

    @Override
    public LazyReference<?> getLazyReferenceParent() {
        return this.lazyReferenceParent;
    }

    @Override
    public void setLazyReferenceParent(final LazyReference<?> parent) {
        this.lazyReferenceParent = parent;
    }

    /**
     * The output list is the only lazy child.
     */
    @Override
    public List<LazyReference<?>> getLazyChildren() {
        return Collections.<LazyReference<?>>singletonList((LazyReference<?>)this.boLazyList);
    }

    @Override
    public int getEstimatedSizeInBytes() {
        // The estimate counts three references, whatever the number of outputs.
        return SizeUnit.REFERENCES.toBytes(3);
    }

    @Override
    public void effectEagerToLazyTransition() {
    }

    /**
     * Empty, because the outputs are reached only through the lazy reference, so there is nothing
     * to convert in effectEagerToLazyTransition either.
     */
    @Override
    public List<ClcObject> getEagerContainedObjects() {
        return Collections.<ClcObject>emptyList();
    }
    
    @Override
    public ClcTableModel getTableModel() {
        // Builds a new table model on every call.
        return new BlastOutputListBaseTableModel(this);
    }

    public String getTypeName() {
        return BlastOutputList.lookupStrings[10];
    }
    
    public Iterator<ClcStringable> clcStringableIterator() {
        // Identity mapping that exposes each output as a ClcStringable, in list order.
        return IteratorTools.getMappedIterator(this.asList().iterator(), new Mapper<BlastOutput, ClcStringable>() {
            @Override
            public ClcStringable getMappingOf(final BlastOutput blastOutput) {
                return blastOutput;
            }
        });
    }
}
