package com.zalvevio.api.clc.datatypes.bioinformatics.mlst;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.mlst.ProfileValue;

import java.io.ObjectStreamException;
import java.util.Collection;
import java.util.TreeMap;

/**
 * The profiles of an MLST scheme: for each sequence type (ST) one row of contents, first the allelic
 * type of each gene, then further columns (such as the clonal complex). The denotation names the columns.
 */
public class Profile implements Replaceable {

   private static final long serialVersionUID = 1L;

   private String[] denotation = new String[0];

   /**
    * Keyed by sequence type. The TreeMap keeps the types ascending, which getAllSequenceTypes and
    * MlstScheme.getSequenceTypes rely on.
    */
   private TreeMap<Integer, String[]> profiles = new TreeMap<Integer, String[]>();

   public Profile() {
   }

   /**
    * @return the names of the columns of a profile (the genes, then the further columns)
    */
   public String[] getDenotation() {
      return denotation;
   }

   /**
    * @return the sequence types, in ascending order
    */
   public Collection<Integer> getAllSequenceTypes() {
      // Live key view of the map, not a copy.
      return profiles.keySet();
   }

   /**
    * @return the contents of the profile of the sequence type, or an empty array if there is none
    */
   public String[] getProfileContent(int sequenceType) {
      String[] content = profiles.get(Integer.valueOf(sequenceType));
      // An unknown sequence type gives a new empty array, never null, so callers can test the
      // length without a null check.
      return content == null ? new String[0] : content;
   }

   @Override
   public Object writeReplace() throws ObjectStreamException {
      ProfileValue value = new ProfileValue();
      value.denotation = denotation;
      value.profiles = profiles;
      return value;
   }

   public void restoreState(Object o) throws ObjectStreamException {
      ProfileValue value = (ProfileValue) o;
      denotation = value.denotation == null ? new String[0] : value.denotation;
      // Loaded rows are copied into a new TreeMap, so they come back sorted by sequence type
      // whatever kind of map was saved.
      profiles = value.profiles == null ? new TreeMap<Integer, String[]>()
            : new TreeMap<Integer, String[]>(value.profiles);
   }
}
