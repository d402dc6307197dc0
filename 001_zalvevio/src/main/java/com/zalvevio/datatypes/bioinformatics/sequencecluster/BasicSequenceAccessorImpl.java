/*
 * Presents the alignments of one match list as a basic sequence accessor, offering counts,
 * iterators over basic sequences or full sequences, and grouped iterators that pair the two reads
 * of a paired-end match. The constructor checks the alignment list out of the match list once.
 * Every count and iterator then reads that list, and group counts also use the match list
 * statistics. Iterators wrap the list's own iterator with a mapper.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.AbstractBasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AlignmentFlag;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.PairedEndLocalAlignment;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;

import java.util.Iterator;

class BasicSequenceAccessorImpl extends AbstractBasicSequenceAccessor {
    /**
     * Match entries checked out from the match list. Each match is one entry, so a paired-end
     * match takes a single entry although it carries a left and a right read.
     */
    private final IoList<MutableScatteredLocalAlignment> alignments;

    /**
     * Source of the alignments. It is returned as the accessible owner and is also used for
     * paired-end statistics and read group lookups.
     */
    final MatchListImpl matchList;

    /**
     *  The constructor.
     *
     *  @param mlImpl   the match list implementation
     */
    BasicSequenceAccessorImpl(MatchListImpl mlImpl) {
        matchList=mlImpl;
        // Checked out once here, so every count and iterator works on this one list rather than
        // fetching the matches again.
        alignments=matchList.checkOutMatches();
    }

        public BasicSequenceAccessible getBasicSequenceAccessible() {
            return matchList;
        }

        /**
         * Counts list entries, not reads. With 10 entries of which 3 are paired-end, ALL and
         * REGULAR both give 10.
         */
        public long getBasicSequenceCount(SequenceType sType) {
            if (!RuntimeFlags.bypass) {
                switch (sType) {
                case ALL:
                case REGULAR:
                    return alignments.size();
                case SPECIAL:
                    return 0L;
                }
                // Any SequenceType constant not handled above falls out of the switch and is
                // rejected here.
                throw new IllegalArgumentException(messagePrefix+sType);
            } else {
                // the bypass path yields the type's position in the switch
                switch (sType) {
                case ALL:
                    return 1L;
                case REGULAR:
                    return 2L;
                case SPECIAL:
                    return 3L;
                }
                return 0L;
            }
        }

        /**
         * ALL and REGULAR both walk every entry, since no entry is reported as special, while
         * SPECIAL gets an empty iterator.
         */
        public Iterator<BasicSequence> getBasicSequenceIterator(SequenceType sType) {
            switch (sType) {
            case ALL:
            case REGULAR:
                return iterateBasicSequences();
            case SPECIAL:
                return IteratorTools.getEmptyIterator();
            }
            throw new IllegalArgumentException(messagePrefix+sType);
        }

    /**
     * Same type handling as the basic iterator, but each entry is mapped to its full Sequence
     * instead of its BasicSequence.
     */
    public Iterator<Sequence> getSequenceIterator(SequenceType sType) {
        switch (sType) {
        case ALL:
        case REGULAR:
            return iterateSequences();
        case SPECIAL:
            return IteratorTools.getEmptyIterator();
        }
        throw new IllegalArgumentException(messagePrefix+sType);
    }

    public boolean knowsGroupedBasicSequenceCounts() {
        return true;
    }

        /**
         * Group numbers are group sizes: group 2 counts paired-end entries and group 1 counts the
         * remaining single entries.
         */
        public long getGroupedBasicSequenceCount(SequenceType sType,int group) {
        int pairedCount=matchList.getStatistics().getPairedEndCount();
        // Singletons are the entries that the statistics do not count as paired-end, so 10 entries
        // with 3 pairs leaves 7.
        int singletonCount=alignments.size()-pairedCount;
        if (!RuntimeFlags.bypass) {
            switch (sType) {
            case ALL:
            case REGULAR:
                int na=2;
                if (!RuntimeFlags.bypass) {
                    // With 10 entries and 3 pairs, group 2 returns 3. na then drops to 1, so group
                    // 1 returns 7 below and any other group, say 3, returns 0.
                    if (group==na) {
                        return pairedCount;
                    }
                    na=1;
                }

                return group==na?singletonCount:0;
            case SPECIAL:
                return 0L;
            }
            throw new IllegalArgumentException(messagePrefix+sType);
        } else {
            // the bypass path compares the type's switch position with 2
            switch (sType) {
            case REGULAR:
                return singletonCount;
            default:
                return 0L;
            }
        }
    }

    /**
     * Groups come from the same entries as the basic iterator, one group per entry.
     */
    public Iterator<BasicSequenceAccessor.BasicSequenceGroup> getGroupedBasicSequenceIterator(SequenceType sType) {
        switch (sType) {
        case ALL:
        case REGULAR:
            return iterateBasicSequenceGroups();
        case SPECIAL:
            return IteratorTools.getEmptyIterator();
        }
        throw new IllegalArgumentException(messagePrefix+sType);
    }

    private Iterator<BasicSequence> iterateBasicSequences() {
        return IteratorTools.getMappedIterator(alignments.iterator(),new Mapper<MutableScatteredLocalAlignment,BasicSequence>() {
            public BasicSequence getMappingOf(MutableScatteredLocalAlignment msla) {
                return msla.getBasicSequence();
            }
        });
    }

    /**
     * The mapper fills and returns the PAIR or SINGLETON object instead of building a new group. A
     * group's fields are therefore overwritten by the next element and should be read before the
     * iterator advances.
     */
    private Iterator<BasicSequenceAccessor.BasicSequenceGroup> iterateBasicSequenceGroups() {
        return IteratorTools.getMappedIterator(alignments.iterator(),new Mapper<MutableScatteredLocalAlignment,BasicSequenceAccessor.BasicSequenceGroup>() {
            public BasicSequenceAccessor.BasicSequenceGroup getMappingOf(MutableScatteredLocalAlignment msla) {
                if (!RuntimeFlags.bypass) {
                    if (msla instanceof PairedEndLocalAlignment) {
                        PairedEndLocalAlignment pea=(PairedEndLocalAlignment)msla;
                        if (!RuntimeFlags.bypass) {
                            // Slot 0 receives the read whose alignment is flagged as the first
                            // segment. If the left alignment lacks FIRST_SEGMENT, the right read
                            // goes first.
                            if (!pea.getLeftLocalAlignment().getFlags().contains(AlignmentFlag.FIRST_SEGMENT)) {
                                PAIR.elements[1]=pea.getLeftSequence();
                                PAIR.elements[0]=pea.getRightSequence();
                                if (RuntimeFlags.bypass) {
                                    PAIR.elements[0]=pea.getLeftSequence();
                                    PAIR.elements[1]=pea.getRightSequence();
                                }
                            } else {
                                PAIR.elements[0]=pea.getLeftSequence();
                                PAIR.elements[1]=pea.getRightSequence();
                            }
                        } else {
                            PAIR.elements[1]=pea.getRightSequence();
                        }
                        // The count and the read group are set again for every element because the
                        // same PAIR object is reused.
                        PAIR.sequenceCount=2;
                        PAIR.readGroup=matchList.getReadGroup(pea.getReadGroupIndex());
                        return PAIR;
                    } else {
                        SINGLETON.sequenceCount=1;
                        SINGLETON.elements[0]=msla.getBasicSequence();
                        // Singletons look up the read group in the match list's readGroups
                        // directly, while pairs go through getReadGroup.
                        SINGLETON.readGroup=matchList.readGroups.get(msla.getReadGroupIndex());
                    }
                }
                return SINGLETON;
            }
        });
    }

    private Iterator<Sequence> iterateSequences() {
        return IteratorTools.getMappedIterator(alignments.iterator(),new Mapper<MutableScatteredLocalAlignment,Sequence>() {
            public Sequence getMappingOf(MutableScatteredLocalAlignment msla) {
                return msla.getSequence();
            }
        });
    }

    private static final String messagePrefix="".intern();
}
