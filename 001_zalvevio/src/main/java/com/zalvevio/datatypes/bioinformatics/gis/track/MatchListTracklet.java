/*
 * Wraps a list of read alignments on one chromosome as a track piece, together with a
 * reference-sequence tracklet and coverage statistics held behind a lazy reference. Tracklets are
 * made through the nested builder: alignments are fed to a factory-supplied match list builder,
 * and finish collects coverage while building the list, then wraps the list, the stats and the
 * reference. For display, createTrackSession gives a per-alignment session at granularity ONE and
 * a coverage graph session otherwise, reusing the stored stats when they suit the request.
 * Serialization goes through writeReplace value objects, which the three Resolvable constants turn
 * back into instances via the private constructor and restoreState.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SymbolTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.Counter;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.LocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchDescriptor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchListBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.PairedEndLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph.SequenceClusterGraph;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph.SequenceClusterGraphTools;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.MatchListTrackletValue2;
import com.zalvevio.data.bioinformatics.gis.track.MatchListTrackletValue3;
import com.zalvevio.data.bioinformatics.gis.track.SelfcontainedMatchListTrackletValue;
import com.zalvevio.data.persistence.Resolvable;
import com.zalvevio.datatypes.bioinformatics.sequencecluster.MatchAlignmentConsumer;
import com.zalvevio.datatypes.bioinformatics.sequencecluster.MutableScatteredLocalAlignment;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Track piece whose referenced object is a MatchList and which also owns a reference holder and
 * coverage stats.
 */
class MatchListTracklet extends AbstractClcObjectTracklet<ScatteredLocalAlignment> implements MatchTracklet, Replaceable, LazyReferenceUser {

    private static final long serialVersionUID = 1;

    /**
     * Coverage statistics built together with the match list; whether this reference is eager
     * decides both getLazyChildren and which value object writeReplace produces.
     */
    private IntStatsDataReference coverageStatsReference;
    /**
     * Reference sequence holder, normally a SymbolTracklet, but restoring a self-contained value
     * stores a Sequence here, so readers check its type before use.
     */
    private ClcObject reference;

    /**
     * Turns the eager-stats serialized form back into a blank instance, which restoreState then
     * fills.
     */
    public static final Resolvable resolvable = new Resolvable() {

        public Replaceable getReplaceable() {
            return new MatchListTracklet();
        }

        public Class<?> getValueObjectClass() {
            return MatchListTrackletValue2.class;
        }
    };

    /**
     * Turns the self-contained serialized form, which carries a Sequence as reference, back into a
     * blank instance.
     */
    public static final Resolvable resolvable2 = new Resolvable() {

        public Replaceable getReplaceable() {
            return new MatchListTracklet();
        }

        public Class<?> getValueObjectClass() {
            return SelfcontainedMatchListTrackletValue.class;
        }
    };

    /**
     * Turns the lazy-stats serialized form, which carries only stats ids, back into a blank
     * instance.
     */
    public static final Resolvable resolvable3 = new Resolvable() {

        public Replaceable getReplaceable() {
            return new MatchListTracklet();
        }

        public Class<?> getValueObjectClass() {
            return MatchListTrackletValue3.class;
        }
    };

    MatchListTracklet(Chromosome chromosome, MatchList matchList, IntStatsData coverageStatsData, SymbolTracklet reference) {
        super(chromosome, matchList,true);
        // The stats reference is created bound to this tracklet and then handed the stats that
        // were already built, so nothing needs to be loaded right after construction.
        this.coverageStatsReference = IntStatsDataReference.createLazy(this);
        this.coverageStatsReference.setData(coverageStatsData);

        this.reference = reference;
        // Registers this tracklet as the container of the reference, so the reference object is
        // tied to this owner.
        this.reference.getObjectHolder().setContainerObject(this, this.reference, false);
    }

    /**
     * Only a non-eager stats reference is reported as a lazy child; eager data lives inline and
     * needs no separate loading.
     */
    public List<LazyReference<?>> getLazyChildren() {
        if(coverageStatsReference.isEager()) {
            return Collections.emptyList();
        } else {
            return Collections.<LazyReference<?>>singletonList(coverageStatsReference);
        }
    }

    public String getSizeDescription() {
        return asMatchList().getSizeDescription();
    }

    public MatchTrack getTrack() {
        return (MatchTrack)getContainerObject();
    }

    public MatchList asMatchList() {
        return (MatchList)getReferencedObject();
    }

    public SymbolSource getReferenceSequence() {
        // Uses the reference directly when it is already a SymbolSource; otherwise it is cast to
        // SymbolTracklet and its symbol view is returned.
        return reference instanceof SymbolSource ? (SymbolSource)reference : ((SymbolTracklet)reference).asSymbolSource();
    }

    public List<ClcObject> getContainedObjects() {
        // Copies the superclass list so the reference can be appended, then hands it out
        // read-only.
        List<ClcObject> result = new ArrayList<ClcObject>(super.getContainedObjects());
        result.add(reference);
        return Collections.unmodifiableList(result);
    }

    /**
     * References are compared only after the superclass finds the rest of the contents equal.
     */
    protected boolean sameContentsAsInner(AbstractClcObject referencedObject) {
        if(!super.sameContentsAsInner(referencedObject)) {
            return false;
        }
        MatchListTracklet other = (MatchListTracklet)referencedObject;
        return reference.sameContentsAs(other.reference);
    }

    /**
     * Builds the copy through the private constructor and fills reference, stats and container
     * link before super.copyFields; the new stats reference is bound to the copy but given the
     * data object this one's getData returns.
     */
    protected MatchListTracklet createObjectInner(Activity activity) throws InterruptedException {
        MatchListTracklet result = new MatchListTracklet();
        result.reference = reference.createObject();
        result.coverageStatsReference = IntStatsDataReference.createLazy(result);
        result.coverageStatsReference.setData(coverageStatsReference.getData());
        result.reference.getObjectHolder().setContainerObject(result, result.reference, false);

        super.copyFields(result);
        return result;
    }

    public TrackSession<?> createTrackSession(Executor executor, Granularity granularity) {
        final MatchList matchList = (MatchList)getReferencedObject();
        if(granularity == Granularity.ONE) {
            // At granularity ONE individual alignments are shown; the anonymous source reads the
            // global alignment, the matches and the reference from the captured match list each
            // time it is asked.
            PositionedMatchTrackSession session = new PositionedMatchTrackSession(this, new AlignmentSource() {

                public GlobalAlignment getAlignment() {
                    return matchList.getGlobalAlignment();
                }

                public List<ScatteredLocalAlignment> getScatteredAlignments() {
                    return matchList.getMatches();
                }

                public SymbolSource getSymbolSource() {
                    return MatchListTracklet.this.getReferenceSequence();
                }
            }, executor);
            return session;
        }

        // Every other granularity shows a coverage graph built from the factory's coverage counter
        // graph.
        SequenceClusterGraph graph = FactoryManager.getInstance().getSequenceClusterGraphFactory().createCounterGraph(Counter.COVERAGE);
        Double minIfFixed = graph.getMinIfFixed();
        Double maxIfFixed = graph.getMaxIfFixed();
        // A fixed value range is used only when the graph fixes both ends; if either bound is null
        // the range is null.
        final DoubleDouble range = minIfFixed != null && maxIfFixed != null ? new DoubleDouble(minIfFixed, maxIfFixed) : null;
        DoubleGraphTrackSession graphTrackSession = new DoubleGraphTrackSession(
                executor,
                SequenceClusterGraphTools.asDoubleSource(matchList, matchList.getGlobalAlignment(), getReferenceSequence(), graph, true),
                range, this);

        IntStatsData coverageStatsData = coverageStatsReference.getData();
        // With no stored stats, or when the requested granularity orders before the one the stats
        // were built at, the session computes buckets from the graph itself; otherwise the
        // precomputed int stats are reused, wrapped as doubles. Example: stats built at
        // granularity G and a request of G or later take the SimpleStatsTrackSession path.
        if(coverageStatsData==null || granularity.compareTo(coverageStatsData.getGranularity()) < 0) {
            return new StatsBucketTrackSession(executor, graphTrackSession, granularity);
        }
        return new SimpleStatsTrackSession(executor, graphTrackSession, new DoubleStatsData(coverageStatsData), granularity);
    }


    /**
     * Walks the match list in its iterator's order; each item exposes the alignment with its main
     * start and end positions and points back to this tracklet.
     */
    public TrackCursor<ScatteredLocalAlignment> getCursor() {
        return new TrackCursor<ScatteredLocalAlignment>() {

            // The iterator is taken once, when the cursor is created.
            private final Iterator<ScatteredLocalAlignment> it = asMatchList().iterator();

            public boolean hasNext() {
                return it.hasNext();
            }

            public TrackItem<ScatteredLocalAlignment> next() {
                final ScatteredLocalAlignment sla = it.next();
                return new TrackItem<ScatteredLocalAlignment>() {

                    public ScatteredLocalAlignment get() {
                        return sla;
                    }

                    public int getStart() {
                        return sla.getMainStartPosition();
                    }

                    public int getEnd() {
                        return sla.getMainEndPosition();
                    }

                    public Tracklet<ScatteredLocalAlignment> getTracklet() {
                        return MatchListTracklet.this;
                    }
                };
            }

            // Nothing is released here.
            public void close() {
            }
        };
    }

    public String getClassKey() {
        return classKey;
    }

    /**
     * Leaves every field unset; its only callers are the Resolvables and createObjectInner, and
     * each fills the fields before the instance is used.
     */
    private MatchListTracklet() {
    }

    /**
     * Picks the form by value class: value 3 restores the stats lazily from their unique id and
     * id, value 2 restores inline stats eagerly, and any other value is cast to the self-contained
     * form, which throws ClassCastException if it is none of these.
     */
    public void restoreState(Object value) throws ObjectStreamException {
        if(value instanceof MatchListTrackletValue3) {
            MatchListTrackletValue3 v = (MatchListTrackletValue3)value;
            reference = (SymbolTracklet)v.reference;
            coverageStatsReference = IntStatsDataReference.deserializeLazy(this, v.coverageStatsDataUniqueId, v.coverageStatsDataId);
            super.restoreStateAbstractClcObjectTracklet(v);
        } else if(value instanceof MatchListTrackletValue2) {
            MatchListTrackletValue2 v = (MatchListTrackletValue2)value;
            reference = (SymbolTracklet)v.reference;
            coverageStatsReference = IntStatsDataReference.deserializeEager(this, (IntStatsData)v.coverageStatsData);
            super.restoreStateAbstractClcObjectTracklet(v);
        } else{
            SelfcontainedMatchListTrackletValue v = (SelfcontainedMatchListTrackletValue)value;
            // The self-contained form carries a Sequence rather than a tracklet, so
            // getReferenceSequence must handle both kinds.
            reference = (Sequence)v.referenceSequence;
            coverageStatsReference = IntStatsDataReference.deserializeEager(this, (IntStatsData)v.coverageStatsData);
            super.restoreStateAbstractClcObjectTracklet(v);
        }
    }
    
    /**
     * Eager stats are written inline in a value 2 object; lazy stats are written only as unique id
     * and id in a value 3 object, mirroring the first two branches of restoreState.
     */
    public Object writeReplace() throws ObjectStreamException {
        if(coverageStatsReference.isEager()) {
            MatchListTrackletValue2 result = new MatchListTrackletValue2();
            super.writeReplaceAbstractClcObjectTracklet(result);
            result.reference = reference;
            result.coverageStatsData = coverageStatsReference.getData();
            return result;
        } else {
            MatchListTrackletValue3 result = new MatchListTrackletValue3();
            super.writeReplaceAbstractClcObjectTracklet(result);
            result.reference = reference;
            result.coverageStatsDataUniqueId = coverageStatsReference.getUniqueId();
            result.coverageStatsDataId = coverageStatsReference.getId();
            return result;
        }
    }

    private static final String classKey = decode("");

    // XOR-decodes an encoded string constant with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            int key;
            switch(i % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        // The result is interned, so equal keys share one String instance.
        return new String(chars).intern();
    }

    /**
     * Each call returns a fresh builder; the finished tracklet comes from its finish method.
     */
    public static MatchTrackletBuilder createBuilder(Chromosome chromosome, Granularity granularity, ReadGroupIndexer readGroupIndexer) {
        return new TrackletBuilder(granularity, chromosome, readGroupIndexer);
    }

    /**
     * Forwards each alignment call to a match list builder sized to the chromosome's length and
     * circularity, and at finish adds coverage collection and the reference tracklet.
     */
    private static final class TrackletBuilder implements MatchTrackletBuilder, MatchAlignmentConsumer {

        private final Granularity granularity;
        private final Chromosome chromosome;
        private final MatchListBuilder matchListBuilder;

        /**
         * The read group indexer is handed to the match list builder, which getReadGroupIndexer
         * later asks for it.
         */
        private TrackletBuilder(Granularity granularity, Chromosome chromosome, ReadGroupIndexer readGroupIndexer) {
            this.granularity = granularity;
            this.chromosome = chromosome;
            this.matchListBuilder = FactoryManager.getInstance().getSequenceClusterFactory().createMatchListBuilder(chromosome.getLength(), chromosome.isCircular(), readGroupIndexer);
        }

        /**
         * Requires the factory's builder to implement MatchAlignmentConsumer; otherwise this cast
         * throws ClassCastException.
         */
        public void addAlignment(MutableScatteredLocalAlignment scatteredAlignment) {
            ((MatchAlignmentConsumer)matchListBuilder).addAlignment(scatteredAlignment);
        }

        public void cleanup() {
            matchListBuilder.cleanup();
        }

        public ScatteredLocalAlignment addMatch(BasicSequence read, MatchDescriptor descriptor) {
            return matchListBuilder.addMatch(read, descriptor);
        }

        public PairedEndLocalAlignment addPairedMatch(BasicSequence readL, MatchDescriptor descriptorL, BasicSequence readR, MatchDescriptor descriptorR) {
            return matchListBuilder.addPairedMatch(readL, descriptorL, readR, descriptorR);
        }

        public LocalAlignment addMatch(BasicSequence read, int referenceViewStart, int readIndex, boolean[] deletions,
                                       int referencePadCount, boolean[] padAt) {
            return matchListBuilder.addMatch(read, referenceViewStart, readIndex, deletions, referencePadCount, padAt);
        }

        public LocalAlignment addMatch(BasicSequence read, int readIndex, BasicLocalAlignment pairwiseAlignment) {
            return matchListBuilder.addMatch(read, readIndex, pairwiseAlignment);
        }

        public PairedEndLocalAlignment addPairedMatch(int leftRefernceViewStart,
                BasicSequence leftRead, int readLIndex, boolean[] deletionsLeft,
                int readLPadCount, boolean[] padAtLeft,
                BasicSequence rightRead, int readRIndex, boolean[] deletionsRight,
                int readRPadCount, boolean[] padAtRight) {
            return matchListBuilder.addPairedMatch(leftRefernceViewStart, leftRead, readLIndex, deletionsLeft, readLPadCount, padAtLeft, rightRead, readRIndex, deletionsRight, readRPadCount, padAtRight);
        }

        public LocalAlignment addSplicedMatch(BasicSequence read, int readIndex,
                int alignmentStart, boolean[] alignments, int referencePadCount,
                boolean[] padAt, int[] readGapStarts, int[] readGapLengths) {
            return matchListBuilder.addSplicedMatch(read, readIndex, alignmentStart, alignments, referencePadCount, padAt, readGapStarts, readGapLengths);
        }

        public PairedEndLocalAlignment addPairedSpliceMatch(int leftAlignmentStart,
                BasicSequence leftRead, int readLIndex, boolean[] deletionsLeft,
                int readLPadCount, boolean[] padAtLeft, int[] readLGapStarts, int[] readLGapLenghts,
                BasicSequence rightRead, int readRIndex, boolean[] deletionsRight,
                int readRPadCount, boolean[] padAtRight, int[] readRGapStarts, int[] readRGapLengths) {
            return matchListBuilder.addPairedSpliceMatch(leftAlignmentStart, leftRead, readLIndex, deletionsLeft, readLPadCount, padAtLeft, readLGapStarts, readLGapLenghts, rightRead, readRIndex, deletionsRight, readRPadCount, padAtRight, readRGapStarts, readRGapLengths);
        }

        public ScatteredLocalAlignment addCloneOf(ScatteredLocalAlignment alignment, ReadGroup readGroup) {
            return matchListBuilder.addCloneOf(alignment, readGroup);
        }

        public ScatteredLocalAlignment addCloneOf(ScatteredLocalAlignment alignment, int diff, ReadGroup readGroup) {
            return matchListBuilder.addCloneOf(alignment, diff, readGroup);
        }

        public ScatteredLocalAlignment addCloneOf(ScatteredLocalAlignment alignment, BasicLocalAlignment[] anotherAlignment, ReadGroup readGroup) {
            return matchListBuilder.addCloneOf(alignment, anotherAlignment, readGroup);
        }

        /**
         * Overloads without a read group pass null for it.
         */
        public ScatteredLocalAlignment addCloneOf(ScatteredLocalAlignment alignment) {
            return matchListBuilder.addCloneOf(alignment, null);
        }

        public ScatteredLocalAlignment addCloneOf(ScatteredLocalAlignment alignment, int diff) {
            return matchListBuilder.addCloneOf(alignment, diff, null);
        }

        public int getMatchCount() {
            return matchListBuilder.getMatchCount();
        }

        public int getReadCount() {
            return matchListBuilder.getReadCount();
        }

        @Deprecated
        public void dispose() {
            matchListBuilder.dispose();
        }

        /**
         * Order matters: coverage is filled while the match list is finished, so buildStats must
         * come after that call. Progress is split 0.9 for finishing the match list and 0.1 for
         * building the reference tracklet.
         */
        public MatchTracklet finish(SymbolSource referenceSequence, Activity activity) throws InterruptedException {
            CoverageAccumulator coverage = new CoverageAccumulator(chromosome, granularity);
            MatchList matchList = matchListBuilder.finish(coverage, activity.getChildActivity(0.9));

            SymbolTracklet reference = FactoryManager.getInstance().getTrackFactory().createSymbolTracklet(chromosome, referenceSequence, activity.getChildActivity(0.1));

            // The new tracklet takes the accumulated stats and becomes the container of the
            // freshly built reference.
            return new MatchListTracklet(chromosome, matchList, coverage.buildStats(), reference);
        }

        public ReadGroupIndexer getReadGroupIndexer() {
            return matchListBuilder.getReadGroupIndexer();
        }
    }
}
