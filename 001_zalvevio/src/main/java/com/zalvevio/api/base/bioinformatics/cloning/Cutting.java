/*
 * Declares what a cut sequence offers: its length and whether it wraps, indexed cut sites with
 * overhangs at a chosen sequence end, circular or linear fragments optionally filtered by type,
 * lookup by fragment id, the reverse complement, and user strings shifted by an offset.
 */
package com.zalvevio.api.base.bioinformatics.cloning;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.List;

/**
 * Models cuttings, which are sequences cut into fragments by enzyme cutters.
 */
public interface Cutting {
    int sequenceLength();
    boolean isWrapped();
    boolean isConsistentWith(CutSite cutSite);

    int cutSiteCount();
    CutSite cutSite(int i);
    Region overhang(int i, SequenceEnd sequenceEnd);

    List<CircularFragment> circularFragments();
    List<CircularFragment> circularFragments(FragmentType type);
    CircularFragment circularFragment(FragmentId fragmentId);

    List<LinearFragment> linearFragments();
    List<LinearFragment> linearFragments(FragmentType type);

    Cutting reverseComplement();

    String toUserString(int shiftOffset);
    String toShortUserString(int shiftOffset);
}
