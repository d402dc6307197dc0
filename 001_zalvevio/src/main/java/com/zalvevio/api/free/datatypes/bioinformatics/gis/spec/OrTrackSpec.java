/*
 * Specification met when at least one nested specification accepts the track.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.spec;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;

public class OrTrackSpec extends AbstractTrackSpec {

   private final TrackSpec[] specs;

   public OrTrackSpec(String s, TrackSpec... specs) {
      super(s);
      this.specs = (TrackSpec[]) specs.clone();
   }

   public boolean isSatisfied(Track<?> track) {
      TrackSpec[] all = specs;
      // Stops at the first acceptance; with no nested specs the result is false.
      for (TrackSpec s : all) {
         if (s.isSatisfied(track)) {
            return true;
         }
      }
      return false;
   }
}
