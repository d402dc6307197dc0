/*
 * Holds the chromosome, tracklet and cursor chosen by VariantTrackletCursorMapper and exposes them
 * as a VariantTrackletView; its group iterator, GroupedVariantIterator, reads the cursor field
 * directly.
 */
package com.zalvevio.baseimplementation;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.VariantTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.variant.Variant;

import java.util.Iterator;
import java.util.List;

/**
 * VariantTrackletSource
 */
class VariantTrackletSource implements VariantTrackletView
{
    final VariantTrackletCursorMapper mapper;
    final Chromosome chromosome;
    /**
     * GroupedVariantIterator advances this field directly, so every iterator from getVariantGroups
     * shares this one cursor, and a second iterator continues where the first stopped.
     */
    final TrackCursor cursor;
    final VariantTracklet tracklet;
                    
    VariantTrackletSource(VariantTrackletCursorMapper m, TrackCursor c, Chromosome ch, VariantTracklet tr)
    {
        mapper = m;
        cursor = c;
        chromosome = ch;
        tracklet = tr;
    }
    
    @Override
    public Iterator<List<Variant>> getVariantGroups()
    {
        // A new iterator is made on each call, but no new cursor.
        return new GroupedVariantIterator(this);
    }

    @Override
    public String getName()
    {
        return chromosome.getName();
    }

    @Override
    public Integer getLength()
    {
        return tracklet.getLength();
    }
}
