/*
 * Nucleotide BLAST database type that adds a class key and a value-object round trip to BlastDb.
 * writeReplace copies the base object state, then dbName and path, into a BlastNucleotideDbValue,
 * and restoreState reads them back in that same order.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.blastdb;

import com.zalvevio.data.bioinformatics.blast.BlastNucleotideDbValue;

import java.io.ObjectStreamException;

public class BlastNucleotideDb extends BlastDb {
   /**
    * Computed once when the class is initialized by passing the literal through decode;
    * getClassKey returns this same interned instance on every call.
    */
   private static final String classKey = decode("");

   public BlastNucleotideDb() {
      super();
   }

   public BlastNucleotideDb(String name, String dbName, String path) {
      super(name, dbName, path);
   }

   public String getClassKey() {
      return classKey;
   }

   /**
    * The cast throws ClassCastException for any other value type before any field is changed.
    */
   public void restoreState(Object obj) throws ObjectStreamException {
      BlastNucleotideDbValue v = (BlastNucleotideDbValue)obj;
      super.restoreStateClcObject(v);
      setDbName(v.dbName);
      setPath(v.path);
   }

   @Override
   public Object writeReplace() throws ObjectStreamException {
      BlastNucleotideDbValue v = new BlastNucleotideDbValue();
      super.writeReplaceClcObject(v);
      v.dbName = getDbName();
      v.path = getPath();
      return v;
   }

   // XORs each character with a repeating five-value mask
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      // The mask is picked by position modulo five, so index 6 uses 63 just like index 1; XORing
      // again with the same masks gives back the input.
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 5) {
            case 0:
               mask = 15;
               break;
            case 1:
               mask = 63;
               break;
            case 2:
               mask = 70;
               break;
            case 3:
               mask = 97;
               break;
            default:
               mask = 89;
               break;
         }
         chars[i] = (char)(chars[i] ^ mask);
      }
      return new String(chars).intern();
   }

}
