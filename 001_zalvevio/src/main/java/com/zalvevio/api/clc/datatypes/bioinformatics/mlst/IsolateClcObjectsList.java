package com.zalvevio.api.clc.datatypes.bioinformatics.mlst;

import com.zalvevio.data.bioinformatics.mlst.IsolateClcObjectsListValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The result of typing one isolate: element 0 is the isolate, element i (from 1) the sequence found for
 * the i-th gene of the scheme; {@link #alleleType} gives the allelic type found for each gene.
 */
public class IsolateClcObjectsList extends AbstractClcObjectsList {

   private static final long serialVersionUID = 1L;

   /** The gene of each element; the name at index 0 belongs to the isolate. */
   private List<String> geneNames = new ArrayList<String>();

   /** The allelic type found for each gene (a negative one: see {@link AlleleProfile.NotMatchedSequence}). */
   Map<String, Integer> alleleType = new LinkedHashMap<String, Integer>();

   public IsolateClcObjectsList() {
   }

   @Override
   public String getClassKey() {
      return "isolate_clc_objects_list";
   }

   /**
    * @return the number of genes typed
    */
   public int getGeneCount() {
      // Index 0 is the isolate, so the genes number one fewer. An empty list gives 0, not -1.
      return Math.max(0, geneNames.size() - 1);
   }

   /**
    * @param index the index of the element (1 for the first gene)
    */
   public String getGeneName(int index) {
      // Index 0 gives the isolate's name, not a gene's.
      return geneNames.get(index);
   }

   @Override
   public Object writeReplace() throws ObjectStreamException {
      IsolateClcObjectsListValue value = new IsolateClcObjectsListValue();
      // Fills the base fields before this class's own.
      writeReplace(value);
      // The same list and map objects go into the value; they are not copied.
      value.geneNames = geneNames;
      value.alleleType = alleleType;
      return value;
   }

   @Override
   public void restoreState(Object o) throws ObjectStreamException {
      IsolateClcObjectsListValue value = (IsolateClcObjectsListValue) o;
      restoreStateClcObject(value);
      // Null collections from the stored value become empty ones, so later calls never meet null.
      geneNames = value.geneNames == null ? new ArrayList<String>() : value.geneNames;
      alleleType = value.alleleType == null ? new LinkedHashMap<String, Integer>() : value.alleleType;
   }
}
