/*
 * Serializable container for a list of Fragment objects, built on AbstractClcObject. writeReplace
 * stores the base object state and the list in a PcrFragmentTableValue, and restoreState takes
 * both back and keeps the same list reference instead of copying it.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.epcr;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.epcr.PcrFragmentTableValue;

import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.List;

public class PcrFragmentTable extends AbstractClcObject implements Replaceable { 

   /**
    * Null after the no-argument constructor until restoreState assigns a list; calling fragments()
    * before that throws NullPointerException from Collections.unmodifiableList.
    */
   private List<Fragment> fragments;


   /**
    * Keeps the caller's list without copying it, so later changes the caller makes to that list
    * show through fragments().
    */
   public PcrFragmentTable(List<Fragment> fragments) {
      this.fragments = fragments;
   }
   
   @Override
   public String getClassKey() {
      return classKey;
   }

   /**
    * Read-only view: add and remove throw UnsupportedOperationException, but each Fragment has
    * public fields that can still be changed.
    */
   public List<Fragment> fragments() {
      return Collections.unmodifiableList(fragments);
   }

   public PcrFragmentTable() {
   }

   public void restoreState(Object obj) throws ObjectStreamException {
      PcrFragmentTableValue v = (PcrFragmentTableValue)obj;
      super.restoreStateClcObject(v);
      fragments = v.fragments;
   }

   @Override
   public Object writeReplace() throws ObjectStreamException {
      PcrFragmentTableValue v = new PcrFragmentTableValue();
      super.writeReplaceClcObject(v);
      v.fragments = fragments;
      return v;
   }

   // XORs each character with a repeating five-value mask
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 5) {
            case 0:
               mask = 78;
               break;
            case 1:
               mask = 66;
               break;
            case 2:
               mask = 111;
               break;
            case 3:
               mask = 103;
               break;
            default:
               mask = 96;
               break;
         }
         chars[i] = (char)(chars[i] ^ mask);
      }
      return new String(chars).intern();
   }

   /**
    * Declared after decode but still assigned during class initialization, so it is set before any
    * instance can call getClassKey.
    */
   private static final String classKey = decode("");
}
