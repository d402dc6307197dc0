package com.zalvevio.api.clc.datatypes.bioinformatics.mlst;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.mlst.MlstSchemeValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An MLST (multilocus sequence typing) scheme: for each gene the list of its allele sequences with
 * their allelic types, and the profiles that give each sequence type its alleles.
 */
public class MlstScheme extends AbstractClcObject implements Replaceable {

   /**
    * A scheme with no profile, alleles or types saved still loads, because restoreState puts empty
    * defaults in place of null fields.
    */
   private static final long serialVersionUID = 1L;

   public static boolean controlFlag;

   /** The allele sequences of each gene. */
   private Map<String, SequenceList> alleles = new LinkedHashMap<String, SequenceList>();

   /** The allelic type of each allele sequence, by gene and sequence id. */
   private Map<String, Map<String, Integer>> allelicTypes = new LinkedHashMap<String, Map<String, Integer>>();

   private Profile profile = new Profile();

   /** When the scheme was last changed. */
   private Date version = new Date();

   public MlstScheme() {
   }

   @Override
   public String getClassKey() {
      return "mlst_scheme";
   }

   public Date getVersion() {
      return version;
   }

   public Profile getProfile() {
      return profile;
   }

   /**
    * @return the allele sequences of each gene
    */
   public Map<String, SequenceList> getAlleles() {
      // Read-only view of the live map: later changes to the scheme show through it, and the
      // SequenceList values are the scheme's own objects.
      return Collections.unmodifiableMap(alleles);
   }

   /**
    * @return the allele sequences of the gene, or null if the scheme has no such gene
    */
   public SequenceList getSequences(String gene) {
      return alleles.get(gene);
   }

   /**
    * @return the allelic type of the allele sequence of the gene, or
    *         {@link AlleleProfile.NotMatchedSequence#NOT_FOUND}'s code if the sequence is no allele of it
    */
   public int getAllelicType(String gene, String sequenceId) {
      Map<String, Integer> types = allelicTypes.get(gene);
      // A gene unknown to the scheme and a sequence unknown to the gene give the same NOT_FOUND
      // code.
      Integer type = types == null ? null : types.get(sequenceId);
      return type == null ? AlleleProfile.NotMatchedSequence.NOT_FOUND.getCode() : type.intValue();
   }

   /**
    * Finds the sequence types whose profile has the given allelic type for the gene.
    *
    * @return the sequence types, in ascending order; empty if the profile has no column for the gene
    */
   public static List<Integer> getSequenceTypes(Profile profile, String gene, int allelicType) {
      List<Integer> result = new ArrayList<Integer>();
      String[] denotation = profile.getDenotation();
      int column = -1;
      // Only the first column named exactly after the gene is used; case counts.
      for (int i = 0; i < denotation.length; i++) {
         if (denotation[i].equals(gene)) {
            column = i;
            break;
         }
      }
      if (column < 0) {
         return result;
      }
      // The result keeps the ascending order of getAllSequenceTypes.
      for (Integer st : profile.getAllSequenceTypes()) {
         String[] content = profile.getProfileContent(st.intValue());
         // Rows shorter than the denotation are skipped. Cells are compared as trimmed text, so "
         // 7" matches 7 but "07" does not.
         if (column < content.length && String.valueOf(allelicType).equals(content[column].trim())) {
            result.add(st);
         }
      }
      return result;
   }

   @Override
   public List<ClcObject> getContainedObjects() {
      // A new list on each call, holding one SequenceList per gene in the order the genes were
      // added.
      return new ArrayList<ClcObject>(alleles.values());
   }

   @Override
   public Object writeReplace() throws ObjectStreamException {
      MlstSchemeValue value = new MlstSchemeValue();
      writeReplaceClcObject(value);
      // The maps and profile are handed over as references, not copied.
      value.alleles = alleles;
      value.allelicTypes = allelicTypes;
      value.profile = profile;
      value.version = version;
      return value;
   }

   @Override
   public void restoreState(Object o) throws ObjectStreamException {
      MlstSchemeValue value = (MlstSchemeValue) o;
      restoreStateClcObject(value);
      // A field saved as null loads as an empty map, an empty profile, or the load time as
      // version.
      alleles = value.alleles == null ? new LinkedHashMap<String, SequenceList>() : value.alleles;
      allelicTypes = value.allelicTypes == null ? new LinkedHashMap<String, Map<String, Integer>>()
            : value.allelicTypes;
      profile = value.profile == null ? new Profile() : (Profile) value.profile;
      version = value.version == null ? new Date() : value.version;
      initializeContainedObjects();
   }
}
