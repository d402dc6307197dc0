/*
 * Matches tracks, or object holders describing them, by track interface and optionally by one
 * exact track type. Built from a class alone, only the instance or assignability check applies;
 * built from a track type, the class is taken from that type's interface and the type itself must
 * also match.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.spec;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTrackType;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackType;
import com.zalvevio.api.free.datatypes.lazyreference.ClcObjectHolder;

public class TypeTrackSpec extends AbstractTrackSpec {

   private final Class<? extends Track<?>> clazz;
   private final TrackType<?> type;

   public TypeTrackSpec(String s, Class<? extends Track<?>> clazz) {
      super(s);
      this.clazz = clazz;
      type = null;
   }

   public TypeTrackSpec(String s, TrackType<?> type) {
      super(s);
      clazz = type.getTrackInterface();
      this.type = type;
   }

   public TrackType<?> getTrackType() {
      return type;
   }

   public Class<? extends Track<?>> getTypeClass() {
      return clazz;
   }

   public boolean isSatisfied(Track<?> track) {
      if (!clazz.isInstance(track)) {
         return false;
      }
      // Without a stored type, passing the class check is enough.
      return type == null ? true : type.equals(track.getTrackType());
   }

   public boolean isSatisfied(ClcObjectHolder coh) {
      if (!clazz.isAssignableFrom(coh.getType())) {
         return false;
      }
      if (type == null) {
         return true;
      }
      // A holder without a subtype matches any feature track type
      return type instanceof FeatureTrackType ? (coh.getSubType() == null ? true : coh.getSubType().equals(type.getName())) : true;
   }
}
