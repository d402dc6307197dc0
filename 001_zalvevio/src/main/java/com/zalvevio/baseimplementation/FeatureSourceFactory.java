/*
 * Each static method wraps a different container in an iterator of NamedFeatureSource, either as a
 * single element or by applying a mapper to each element through IteratorTools.
 */
package com.zalvevio.baseimplementation;

import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceClusterSource;

import java.util.Iterator;

/**
 * Adapts several data types to one stream of NamedFeatureSource items, so callers can walk features
 * without knowing the source type.
 */
public class FeatureSourceFactory
{
    
    public static Iterator<NamedFeatureSource> fromSequence(BasicSequence s)
    {
        // A single sequence yields an iterator with one source.
        return IteratorTools.getSingletonIterator(new SingleSequenceSource(s));
    }

    public static Iterator<NamedFeatureSource> fromSequenceList(SequenceList s)
    {
        // The list is first viewed as BasicSequence items, and each becomes a source named after
        // its sequence.
        return IteratorTools.getMappedIterator(s.asIoListofBasicSequences().iterator(), new SequenceListMapper());
    }
    
    public static Iterator<NamedFeatureSource> fromClusters(AssemblySequenceClusterSource s)
    {
        // Each cluster contributes only its main sequence's features.
        return IteratorTools.getMappedIterator(s.getClusters().iterator(), new ClusterMainSequenceMapper());
    }
    
    public static Iterator<NamedFeatureSource> fromFeatureTrack(FeatureTrack t)
    {
        // Iterates the chromosomes of the track's genome, giving one source per chromosome that
        // reads that chromosome's tracklet.
        return IteratorTools.getMappedIterator(t.getGenome().iterator(), new TrackTrackletMapper(t));
    }
}
