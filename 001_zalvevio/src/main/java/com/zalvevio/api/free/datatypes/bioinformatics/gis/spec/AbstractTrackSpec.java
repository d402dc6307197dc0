/*
 * Base for track specifications that keeps a description which must not be null.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.spec;

public abstract class AbstractTrackSpec implements TrackSpec {

   private final String description;

   protected AbstractTrackSpec(String s) {
      if (s != null) {
         description = s;
      } else {
         throw new NullPointerException();
      }
   }

   public final String getDescription() {
      return description;
   }
}
