/*
 * Builds one VariantTrackletView for each chromosome of a variant track's genome through one of
 * two mappers, and holds a static counter that those mappers touch.
 */
package com.zalvevio.baseimplementation;

import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.VariantTrack;

import java.util.Iterator;

public class VariantSourceFactory
{
    // shared counter read and updated by the tracklet mappers
    public static int guardCount;

    /**
     * Views from here group variants with GroupedByTypeVariantOverlapIterator.
     */
    public static Iterator<VariantTrackletView> variantSources(VariantTrack t)
    {
        return IteratorTools.getMappedIterator(t.getGenome().iterator(), new VariantTrackletMapper(t));
    }
    public static Iterator<VariantTrackletView> groupedVariantSources(VariantTrack t)
    {
        // Views from here yield one-element groups, one for each cursor item, through
        // GroupedVariantIterator.
        return IteratorTools.getMappedIterator(t.getGenome().iterator(), new VariantTrackletCursorMapper(t));
    }
}
