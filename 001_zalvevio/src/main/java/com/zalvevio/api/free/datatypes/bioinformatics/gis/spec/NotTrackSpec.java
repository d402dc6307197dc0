/*
 * Specification that inverts one nested specification's verdict.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.spec;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;

public final class NotTrackSpec extends AbstractTrackSpec {

   private TrackSpec spec;

   public NotTrackSpec(String s, TrackSpec spec) {
      super(s);
      boolean passed = spec != null;
      if (passed) {
         this.spec = spec;
      } else {
         // A null nested spec is rejected here rather than at first use.
         throw new NullPointerException();
      }
   }

   public boolean isSatisfied(Track<?> track) {
      boolean b = spec.isSatisfied(track);
      b = !b;
      return b;
   }
}
