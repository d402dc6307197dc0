/*
 * Maps a chromosome to a VariantTrackletSource that holds the chromosome, its tracklet from the
 * variant track and a cursor taken once from that tracklet. Because the cursor is created here,
 * every group iterator later taken from the same view advances that one cursor.
 */
package com.zalvevio.baseimplementation;

import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.VariantTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.VariantTracklet;

final class VariantTrackletCursorMapper implements Mapper<Chromosome, VariantTrackletView>
{
    final VariantTrack track;
    
    VariantTrackletCursorMapper(VariantTrack t)
    {
        track = t;
    }
    
    @Override
    public VariantTrackletView getMappingOf(final Chromosome c)
    {        
        int guard = VariantSourceFactory.guardCount;
        final VariantTracklet tr = track.getTracklet(c);        
        // The cursor is fetched at mapping time, not when groups are requested, so it outlives any
        // single iteration.
        final TrackCursor cursor = tr.getCursor();
        
        VariantTrackletView view = 
        new VariantTrackletSource(this, cursor, c, tr);
    
        // bump the factory counter when the shared counter is set
        if (AbstractDrawingNode.guardCount != 0)
        {
            guard++;
            VariantSourceFactory.guardCount = guard;
        }
        return view;
    }
}
