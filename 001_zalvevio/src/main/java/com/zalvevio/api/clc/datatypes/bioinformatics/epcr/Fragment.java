/*
 * Mutable record of one fragment that pairs forward and reverse values (position, mispriming
 * count, melting point, name, sequence, primer id) with a length, an otherFragment index, a
 * region, ids and a sequence name. All seventeen fields are public and are copied by reference, so
 * the copy constructor and the value round trip share the same Region and ids list instead of
 * duplicating them. writeReplace and restoreState move every field to and from a FragmentValue.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.epcr;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.epcr.FragmentValue;

import java.io.ObjectStreamException;
import java.util.List;

public final class Fragment implements Replaceable{

   public Fragment() {
   }

   /**
    * Takes every field except sequenceName from other and uses the argument for the name instead;
    * a null other throws NullPointerException on the first read.
    */
   public Fragment(Fragment other, String sequenceName) {
      fwdPosition = other.fwdPosition;
      revPosition = other.revPosition;
      fragmentLength = other.fragmentLength;
      otherFragment = other.otherFragment;
      fwdMisPrimes = other.fwdMisPrimes;
      revMisPrimes = other.revMisPrimes;
      fwdMeltingPoint = other.fwdMeltingPoint;
      revMeltingPoint = other.revMeltingPoint;
      fwdName = other.fwdName;
      revName = other.revName;
      fwdSeq = other.fwdSeq;
      revSeq = other.revSeq;
      region = other.region;
      ids = other.ids;
      fwdPrimerId = other.fwdPrimerId;
      revPrimerId = other.revPrimerId;
      this.sequenceName = sequenceName;
   }

   /**
    * Sets every field except sequenceName, which stays null until restoreState sets it; the copy
    * constructor is the other way to give a fragment a name.
    */
   public Fragment(int fwdPosition, int revPosition, int fragmentLength, int otherFragment, int fwdMisPrimes, int revMisPrimes,
         double fwdMeltingPoint, double revMeltingPoint, String fwdName, String revName, String fwdSeq, String revSeq, Region region,
         List<String> ids, String fwdPrimerId, String revPrimerId) {
      this.fwdPosition = fwdPosition;
      this.revPosition = revPosition;
      this.fragmentLength = fragmentLength;
      this.otherFragment = otherFragment;
      this.fwdMisPrimes = fwdMisPrimes;
      this.revMisPrimes = revMisPrimes;
      this.fwdMeltingPoint = fwdMeltingPoint;
      this.revMeltingPoint = revMeltingPoint;
      this.fwdName = fwdName;
      this.revName = revName;
      this.fwdSeq = fwdSeq;
      this.revSeq = revSeq;
      this.region = region;
      this.ids = ids;
      this.fwdPrimerId = fwdPrimerId;
      this.revPrimerId = revPrimerId;
   }

   /**
    * Only otherFragment has a setter. Callers write the other fields directly because they are
    * public.
    */
   public void setOtherFragment(int otherFragment) {
      this.otherFragment = otherFragment;
   }

   /**
    * A value of any other type fails the first cast with ClassCastException. region is also cast
    * to Region, so a value holding a different region type fails at that point, after the earlier
    * fields have already been overwritten.
    */
   public void restoreState(Object obj) throws ObjectStreamException {
      FragmentValue v = (FragmentValue)obj;
      fwdPosition = v.fwdPosition;
      revPosition = v.revPosition;
      fragmentLength = v.fragmentLength;
      otherFragment = v.otherFragment;
      fwdMisPrimes = v.fwdMisPrimes;
      revMisPrimes = v.revMisPrimes;
      fwdMeltingPoint = v.fwdMeltingPoint;
      revMeltingPoint = v.revMeltingPoint;
      fwdName = v.fwdName;
      revName = v.revName;
      fwdSeq = v.fwdSeq;
      revSeq = v.revSeq;
      region = (Region)v.region;
      ids = v.ids;
      fwdPrimerId = v.fwdPrimerId;
      revPrimerId = v.revPrimerId;
      sequenceName = v.sequenceName;
   }

   /**
    * Fragment does not extend AbstractClcObject, so there is no base state to write; the result
    * holds only these seventeen fields.
    */
   @Override
   public Object writeReplace() throws ObjectStreamException {
      FragmentValue v = new FragmentValue();
      v.fwdPosition = fwdPosition;
      v.revPosition = revPosition;
      v.fragmentLength = fragmentLength;
      v.otherFragment = otherFragment;
      v.fwdMisPrimes = fwdMisPrimes;
      v.revMisPrimes = revMisPrimes;
      v.fwdMeltingPoint = fwdMeltingPoint;
      v.revMeltingPoint = revMeltingPoint;
      v.fwdName = fwdName;
      v.revName = revName;
      v.fwdSeq = fwdSeq;
      v.revSeq = revSeq;
      v.region = region;
      v.ids = ids;
      v.fwdPrimerId = fwdPrimerId;
      v.revPrimerId = revPrimerId;
      v.sequenceName = sequenceName;
      return v;
   }

   public int fwdPosition;
   public int revPosition;
   public int fragmentLength;
   public int otherFragment;
   public int fwdMisPrimes;
   public int revMisPrimes;
   public double fwdMeltingPoint;
   public double revMeltingPoint;
   public String fwdName;
   public String revName;
   public String fwdSeq;
   public String revSeq;
   public Region region;
   public List<String> ids;
   public String fwdPrimerId;
   public String revPrimerId;
   public String sequenceName;
}
