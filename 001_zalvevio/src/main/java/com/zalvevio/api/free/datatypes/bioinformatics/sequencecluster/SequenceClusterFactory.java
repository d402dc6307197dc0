/*
 * The creation point for the cluster types: builders, build managers, list builders, match lists
 * and clusters, plus every alignment shape (basic, local, scattered, spliced, paired-end) and
 * paired-end annotations. The xml overloads of createSequenceCluster and createMatchList take the
 * same kind of String[] that getCreationStrings returns for a match list.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupIndexer;

public interface SequenceClusterFactory {

     public SequenceClusterBuilder createBuilder(int minReadGroupSpace, boolean multiZonedIsSpliceEvents);

    /**
     * Same as the two-argument form, but the caller supplies the ReadGroupIndexer used for read
     * groups.
     */
    SequenceClusterBuilder createBuilder(int minReadGroupSpace, boolean multiZonedIsSpliceEvents, ReadGroupIndexer indexer);

    /**
     * Binds the builder to an existing main sequence, the value
     * SequenceClusterBuilder.setMainSequence would otherwise set.
     */
    SequenceClusterBuilder createBuilder(Sequence mainSequence);

    public MatchConsumer createDisposingMatchConsumer();

     public SequenceClusterListBuilder createListBuilder();
     
    /**
     * Both list factories take any ClcObject, so bare sequences can sit beside clusters, as
     * SequenceClusterList.TO_MAIN_SEQUENCE expects.
     */
    public SequenceClusterList createDeNovoListWith(ClcObject... clusters);

    public SequenceClusterList  createReadMappingListWith(ClcObject... clusters);

    public SequenceClusterBuildManager createBuildManager();

    AssemblySequenceCluster createSequenceCluster();

    AssemblySequenceCluster createSequenceCluster(String xml, String[] creationStrings);

    String[] getCreationStrings(MatchList matchList);

    MatchList createMatchList(String xml, String[] creationStrings);

    public MatchListBuilder createMatchListBuilder(int minReadGroupSpace,boolean multiZonedIsSpliceEvents);

    public MatchListBuilder createMatchListBuilder(int minReadGroupSpace, boolean multiZoneIsSpliceResult, ReadGroupIndexer readGroupIndexer);

    public ScatteredLocalAlignment createLocalAlignment(String id, String mainSequenceId);

    public ScatteredLocalAlignment createLocalAlignment(ScatteredLocalAlignment zla);

    public ScatteredLocalAlignment createLocalAlignment(ScatteredLocalAlignment zla, int newReadGroupIndex);

    /**
     * Of the copying variants, only this one lists NullPointerException in its throws clause,
     * which ties it to null input.
     */
    public ScatteredLocalAlignment createLocalAlignment(ScatteredLocalAlignment zla, BasicLocalAlignment[] newMatchingPieces) throws NullPointerException;

    public ScatteredLocalAlignment createMultiMatchedLocalAlignment(ScatteredLocalAlignment original, int multiMatchCount);

    public LocalAlignment createLocalAlignment(BasicSequence mainSequence, int[] positions);

    public LocalAlignment createLocalAlignment(BasicSequence mainSequence, int mainStartPosition, boolean[] mainGaps, int matchStartPosition, boolean[] matchGaps);

    /**
     * This variant takes the gaps as iterables of boolean arrays instead of single arrays, and it
     * also carries a read group index.
     */
    public LocalAlignment createLocalAlignment(int readGroupIndex, BasicSequence mainSequence, int mainStartPosition, Iterable<boolean[]> mainGaps, int matchStartPosition, Iterable<boolean[]> matchGaps);

    public LocalAlignment createLocalAlignment(BasicSequence mainSequence, int mainStartPosition, int offset, boolean[] mainGaps, int matchStartPosition, boolean[] matchGaps);

    /**
     * Takes the same values as the overload two lines up, with the int offset moved to the end of
     * the parameter list.
     */
    public LocalAlignment createLocalAlignment( BasicSequence mainSequence, int mainStartPosition, boolean[] mainGaps, int matchStartPosition, boolean[] matchGaps, int offset );

    public LocalAlignment createLocalAlignment(BasicSequence mainSequence, BasicLocalAlignment bla);

    /**
     * Attaches a main sequence to a BasicLocalAlignment; this form also takes a main start
     * position.
     */
    public LocalAlignment createLocalAlignment(BasicSequence mainSequence, int mainStartPosition, BasicLocalAlignment bla);

    /**
     * A basic alignment holds start positions and gap layouts but no sequence. The
     * createLocalAlignment overloads that take one attach a main sequence.
     */
    public BasicLocalAlignment createBasicLocalAlignment(int mainStartPosition, boolean[] mainGaps, int matchStartPosition, boolean[] matchGaps);


    public BasicLocalAlignment createMovedBasicLocalAlignment(BasicLocalAlignment templ, int shiftMainStartPositionRightwards,int shiftMatchStartPositionRightwards);

    public PairedEndLocalAlignment createPairedEndLocalAlignment(BasicSequence readA, BasicLocalAlignment blaFirst, BasicSequence readB, BasicLocalAlignment blaSecond);

    public PairedEndLocalAlignment createPairedEndLocalAlignment(int readGroupIndex, BasicSequence readA, BasicLocalAlignment[] blaFirst, int[] mainStartPositions, BasicSequence readB, BasicLocalAlignment[] blaSecond, int[] matchStartPositions);


    /**
     * Like the previous form, but it adds a flag saying whether the alignment arrays are already
     * sorted. The array forms give each read several pieces, each with its own start position.
     */
    public PairedEndLocalAlignment createPairedEndLocalAlignment(int readGroupIndex, BasicSequence readA, BasicLocalAlignment[] blaFirst, int[] mainStartPositions, BasicSequence readB, BasicLocalAlignment[] blaSecond, int[] matchStartPositions, boolean sortedAlignments);
 
    public PairedEndAnnotation createPairedEndAnnotation( int start, int length, int partnerStart, boolean orientation, boolean partnerOrientation, String partnerName, int averageQuality, String type, int value);

    public PairedEndAnnotation createPairedEndAnnotation( int start, int length, int partnerStart, boolean orientation, boolean partnerOrientation, String partnerName, int averageQuality);

    /**
     * Unlike the two forms above, this one takes no orientation for the read itself, and
     * partnerOrientation comes before partnerStart.
     */
    @Deprecated
    public PairedEndAnnotation createPairedEndAnnotation(int start, int length, boolean partnerOrientation, int partnerStart, String partnerName, int averageQuality);


    public ScatteredLocalAlignment createScatteredLocalAlignment(BasicSequence sequence, int readGroupIndex, BasicLocalAlignment[] matchingPieces, int[] offsets);

    public SplicedLocalAlignment createSplicedLocalAlignment(BasicSequence sequence,int readGroupIndex, int mainStartPosition, boolean[] gapsAtMainStart, int matchStartPosition, boolean[] gapsAtMatchStart, int[] offsets, int[] firstPartSize);

    /**
     * Returns the general ScatteredLocalAlignment type, while createSplicedLocalAlignment returns
     * a SplicedLocalAlignment.
     */
    public ScatteredLocalAlignment createSpliceLocalAlignment(BasicSequence sequence, int readGroupIndex, BasicLocalAlignment[] alignments, int[] firstPartSize);
}
