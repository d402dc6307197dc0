package com.zalvevio.api.free.datatypes.bioinformatics.gis.spec;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;

/**
 * A condition on tracks, with a description for the user.
 */
public interface TrackSpec {

   /**
    * Returns the description of the condition.
    */
   public String getDescription();

   /**
    * Returns true when the track meets the condition.
    */
   public boolean isSatisfied(Track<?> track);
}
