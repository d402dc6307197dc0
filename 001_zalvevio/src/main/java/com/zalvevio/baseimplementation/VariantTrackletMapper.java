/*
 * Maps a chromosome to an anonymous VariantTrackletView over that chromosome's tracklet from the
 * variant track. Its groups come from a GroupedByTypeVariantOverlapIterator built over a cursor
 * that is taken when the mapping is made, while name and length are read from the chromosome and
 * tracklet on demand.
 */
package com.zalvevio.baseimplementation;

import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.GroupedByTypeVariantOverlapIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.VariantTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.VariantTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.variant.Variant;

import java.util.Iterator;
import java.util.List;

final class VariantTrackletMapper implements Mapper<Chromosome, VariantTrackletView>
{
    final VariantTrack track;
    
    VariantTrackletMapper(VariantTrack t)
    {
        track = t;
    }
    
    @Override
    public VariantTrackletView getMappingOf(final Chromosome c)
    {        
        int guard = VariantSourceFactory.guardCount;
        // The tracklet and cursor are fetched once per chromosome and captured by the anonymous
        // view, so later calls on the view reuse them.
        final VariantTracklet tr = track.getTracklet(c);
        
        final TrackCursor cursor = tr.getCursor();
        
        VariantTrackletView view = 
        new VariantTrackletView() {

            @Override
            public Iterator<List<Variant>> getVariantGroups()
            {
                // Each call builds a new grouping iterator, but every one of them receives the
                // same captured cursor object.
                return new GroupedByTypeVariantOverlapIterator(cursor);
            }

            @Override
            public String getName()
            {
                return c.getName();
            }

            @Override
            public Integer getLength()
            {
                // The length comes from the tracklet and the name from the chromosome, each read
                // on every call.
                return tr.getLength();
            }
        };
        // bump the shared counter when the factory counter is set
        if (guard != 0)
        {
            AbstractDrawingNode.guardCount++;
        }
        return view;
    }
}
