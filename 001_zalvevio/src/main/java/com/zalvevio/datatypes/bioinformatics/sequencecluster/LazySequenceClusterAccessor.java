/*
 * Presents a cluster's sequences through the BasicSequenceAccessor interface. Regular sequences
 * come from the cluster's checked-out match list, and mapper objects turn each match into a
 * sequence or a group. Special sequences come from the cluster's special-sequence list. Each count
 * and iterator picks the regular part, the special part, or both by sequence type, with special
 * sequences first when both are chosen. All iterators share the one match list taken in the
 * constructor.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The sequences of a {@link LazySequenceCluster}: the reads of its matches are the regular ones
 * (a pair of reads is one group of two), its main and consensus sequences the special ones.
 */
class LazySequenceClusterAccessor implements BasicSequenceAccessor {
    /**
     * Per-accessor group that every special-sequence group iterator step overwrites and returns
     * again, so a caller must finish with one group before calling next.
     */
    final BasicSequenceAccessor.BasicSequenceGroup SINGLETON = new BasicSequenceAccessor.BasicSequenceGroup(1);

    final BasicSequenceAccessor.BasicSequenceGroup PAIR = new BasicSequenceAccessor.BasicSequenceGroup(2);

    final LazySequenceCluster cluster;

    private final IoList<MutableScatteredLocalAlignment> alignments;

    LazySequenceClusterAccessor(LazySequenceCluster cluster) {
        this.cluster = cluster;
        // The matches are checked out once here, and every count and iterator below reads this
        // same list.
        alignments = cluster.checkOutMatches();
    }

    public BasicSequenceAccessible getBasicSequenceAccessible() {
        return cluster;
    }

    public long getBasicSequenceCount(SequenceType sType) {
        switch (sType) {
        case REGULAR:
            // One entry per match, so a paired match counts once here.
            return alignments.size();
        case SPECIAL:
            return cluster.getSpecialSequences().size();
        default:
            // Any type other than REGULAR or SPECIAL counts both parts.
            return alignments.size() + cluster.getSpecialSequences().size();
        }
    }

    public Iterator<BasicSequence> getBasicSequenceIterator(SequenceType sType) {
        final Iterator<BasicSequence> regular = IteratorTools.getMappedIterator(alignments.iterator(), new AlignmentBasicSequenceMapper(this));
        // The special list yields Sequence, so it is upcast to match the regular iterator's
        // BasicSequence element type.
        return select(sType, IteratorTools.<BasicSequence>upcast(cluster.getSpecialSequences().iterator()), regular);
    }

    public Iterator<Sequence> getSequenceIterator(SequenceType sType) {
        final Iterator<Sequence> regular = IteratorTools.getMappedIterator(alignments.iterator(), new AlignmentSequenceMapper(this));
        return select(sType, cluster.getSpecialSequences().iterator(), regular);
    }

    public boolean knowsGroupedBasicSequenceCounts() {
        return true;
    }

    public long getGroupedBasicSequenceCount(SequenceType sType, int group) {
        final int pairedCount = cluster.getStatistics().getPairedEndCount();
        // Paired matches form groups of two and the rest form singletons. For example, 10 matches
        // with 3 paired give 3 for group 2, 7 for group 1 and 0 for any other group.
        final long regular = group == 2 ? pairedCount : group == 1 ? alignments.size() - pairedCount : 0L;
        // Special sequences only ever appear as singleton groups.
        final long special = group == 1 ? cluster.getSpecialSequences().size() : 0L;
        switch (sType) {
        case REGULAR:
            return regular;
        case SPECIAL:
            return special;
        default:
            return regular + special;
        }
    }

    public Iterator<BasicSequenceAccessor.BasicSequenceGroup> getGroupedBasicSequenceIterator(SequenceType sType) {
        final Iterator<BasicSequenceAccessor.BasicSequenceGroup> regular =
                IteratorTools.getMappedIterator(alignments.iterator(), new AlignmentSequenceGroupMapper(this));
        final Iterator<BasicSequenceAccessor.BasicSequenceGroup> special =
                IteratorTools.getMappedIterator(cluster.getSpecialSequences().iterator(), (Sequence sequence) -> {
                    // All three fields are reset on each call because the same object was handed
                    // out for the previous sequence.
                    SINGLETON.sequenceCount = 1;
                    SINGLETON.elements[0] = sequence;
                    SINGLETON.readGroup = null;
                    return SINGLETON;
                });
        return select(sType, special, regular);
    }

    /** the special, the regular or both, the special first */
    private static <T> Iterator<T> select(SequenceType sType, final Iterator<T> special, final Iterator<T> regular) {
        switch (sType) {
        case REGULAR:
            return regular;
        case SPECIAL:
            return special;
        default:
            // The combined iterator drains special before regular. Its hasNext checks both so that
            // an empty special part falls straight through to regular.
            return new Iterator<T>() {
                public boolean hasNext() {
                    return special.hasNext() || regular.hasNext();
                }

                public T next() {
                    if (!hasNext()) {
                        throw new NoSuchElementException();
                    }
                    // With special [s1] and regular [r1, r2], the calls return s1, r1, r2, then
                    // throw NoSuchElementException.
                    return special.hasNext() ? special.next() : regular.next();
                }
            };
        }
    }
}
