/*
 * Specification met only when every nested specification accepts the track.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.spec;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;

public final class AndTrackSpec extends AbstractTrackSpec {

   private final TrackSpec[] specs;

   public AndTrackSpec(String s, TrackSpec... specs) {
      super(s);
      // The varargs array is cloned, so later changes to the caller's array do not alter this
      // spec.
      this.specs = (TrackSpec[]) specs.clone();
   }

   public boolean isSatisfied(Track<?> track) {
      TrackSpec[] all = specs;
      // Stops at the first rejection; with no nested specs the result is true.
      for (TrackSpec s : all) {
         if (!s.isSatisfied(track)) {
            return false;
         }
      }
      return true;
   }
}
