/*
 * Holds the fields of one compound description: a molecule id, name, chain list, fragment,
 * synonyms, EC text, engineered flag, mutation and other details. Both constructors give every
 * string field NOT_STATED, so a missing value is a known sentinel rather than null. toString and
 * makeText print only the fields that differ from NOT_STATED, each behind a label from the decoded
 * labels table. writeReplace and restoreState move the same nine fields to and from a
 * CompoundValue, which is what gets serialized in place of this object.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.macromolecule.CompoundValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

public class Compound implements Replaceable {
   
   private static final long serialVersionUID = 6576076792702598370L;
   /**
    * Sentinel for an absent value. Every printed field is compared to it with equals, so a caller
    * value that equals NOT_STATED is also treated as absent.
    */
   public static final String NOT_STATED;
   
   private String COMPND_MOL_ID; 
	private String COMPND_MOLECULE;
	/**
	 * Raw list of trimmed chain strings. The constructors start it empty, and getChains and
	 * writeReplace pass out this same instance.
	 */
	private ArrayList COMPND_CHAINS;
	private String COMPND_FRAGMENT;
	private String COMPND_SYNONYM;
	private String COMPND_EC;
	private String COMPND_ENGINEERED;
	private String COMPND_MUTATION;
	private String COMPND_OTHER_DETAILS;
	/**
	 * Output prefixes, used by index. toString and makeText hard-code which index goes with which
	 * field, so the order of the encoded array must stay in step with them.
	 */
	private static final String[] labels;

	// Text constants are kept XOR-encoded and decoded when the class is loaded.
	static {
		NOT_STATED = decode("");
		String[] encoded = new String[] {
			"", "", "", "", "", "", "", "", "", ""
		};
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(encoded[i]);
		}
		labels = decoded;
	}

	/**
	 * XORs each character with a key picked by its position modulo 5, so the keys repeat every
	 * five characters. XOR undoes itself, so the same routine also encodes. Interning makes equal
	 * constants share one instance.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 122;
					break;
				case 1:
					key = 117;
					break;
				case 2:
					key = 39;
					break;
				case 3:
					key = 19;
					break;
				default:
					key = 24;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Each null argument becomes NOT_STATED, so the equals checks in toString and makeText always
	 * have a non-null receiver. eng_cc fills the EC field.
	 */
	public Compound( String chains, String mol_id, String molecule, String fragment, String synonym, String eng_cc, String engineered, String mutation, String other_details) {
				
      COMPND_MOL_ID = NOT_STATED;
	   COMPND_MOLECULE = NOT_STATED;	
	   COMPND_CHAINS = new ArrayList();
	   COMPND_FRAGMENT = NOT_STATED;
	   COMPND_SYNONYM = NOT_STATED;
	   COMPND_EC = NOT_STATED;
	   COMPND_ENGINEERED = NOT_STATED;
      COMPND_MUTATION = NOT_STATED;
      COMPND_OTHER_DETAILS = NOT_STATED;	
	
		COMPND_MOL_ID = mol_id == null ? NOT_STATED : mol_id;
		COMPND_MOLECULE = molecule == null ? NOT_STATED : molecule;
		COMPND_FRAGMENT = fragment == null ? NOT_STATED : fragment;
		COMPND_SYNONYM = synonym == null ? NOT_STATED : synonym;
		COMPND_EC = eng_cc == null ? NOT_STATED : eng_cc;
		COMPND_ENGINEERED = engineered == null ? NOT_STATED : engineered;
		COMPND_MUTATION = mutation == null ? NOT_STATED : mutation;
		COMPND_OTHER_DETAILS = other_details == null ? NOT_STATED : other_details;
		// The tokenizer is given an empty delimiter set, so a non-empty chains string comes back
		// as one trimmed token and an empty string adds no entry.
		if (chains != null) {
         StringTokenizer st = new StringTokenizer(chains, "");
		   while (st.hasMoreTokens()) {
  				COMPND_CHAINS.add(st.nextToken().trim());
		   }
		}						
	}

	public Compound() {
      COMPND_MOL_ID = NOT_STATED;
	   COMPND_MOLECULE = NOT_STATED;	
	   COMPND_CHAINS = new ArrayList();
	   COMPND_FRAGMENT = NOT_STATED;
	   COMPND_SYNONYM = NOT_STATED;
	   COMPND_EC = NOT_STATED;
	   COMPND_ENGINEERED = NOT_STATED;
      COMPND_MUTATION = NOT_STATED;
      COMPND_OTHER_DETAILS = NOT_STATED;	
	}
	
	
	public String getMoleculeId () {
	   return COMPND_MOL_ID;
   }
   
   public String getName () {
   	return COMPND_MOLECULE;
   }
   
   /**
    * Returns the live list, so edits by a caller change this object and what writeReplace hands
    * on.
    */
   public ArrayList getChains() {
   	return COMPND_CHAINS;
   }
   
   public String getFragment () {
   	return COMPND_FRAGMENT;
   }

   public String getSynonyms () {
   	return COMPND_SYNONYM;
   }
      
   
   public String getEC () {
   	return COMPND_EC;
   }
   
   public String getEngineered () {
   	return COMPND_ENGINEERED;
   }
   
   public String getMutation () {
   	return COMPND_MUTATION;
   }      

   public String getDetails () {
   	return COMPND_OTHER_DETAILS;
   }

	@Override
	public String toString() {
	   
		// Collects a header label, then each set field in a fixed order: molecule, fragment,
		// synonym, EC, engineered, mutation, details. The id and chains are never printed.
		ArrayList arr = new ArrayList();

		arr.add(labels[7]);

		if (!COMPND_MOLECULE.equals(NOT_STATED)) {
			arr.add(labels[6] + COMPND_MOLECULE);
		}

		if (!COMPND_FRAGMENT.equals(NOT_STATED)) {
			arr.add(labels[2] + COMPND_FRAGMENT);
		}

		if (!COMPND_SYNONYM.equals(NOT_STATED)) {
			arr.add(labels[5] + COMPND_SYNONYM);
		}

		if (!COMPND_EC.equals(NOT_STATED)) {
			arr.add(labels[3]  + COMPND_EC);
		}

		if (!COMPND_ENGINEERED.equals(NOT_STATED)) {
			arr.add(labels[0] + COMPND_ENGINEERED);
		}

		if (!COMPND_MUTATION.equals(NOT_STATED)) {
			arr.add(labels[4] + COMPND_MUTATION);
		}

		if (!COMPND_OTHER_DETAILS.equals(NOT_STATED)) {
			arr.add(labels[1] + COMPND_OTHER_DETAILS);
		}
		// This empty last entry makes commaSeparate put one separator after the last real field,
		// because separators go only between entries.
		arr.add("");
		
		return commaSeparate(arr);
	}
	
	/**
	 * Joins the entries with labels[9] between neighbours. For example, [A, B, ""] gives A + sep +
	 * B + sep. The list is cleared afterwards.
	 */
	private String commaSeparate(ArrayList arr) {
	   
	   String str = "";
	   
	   Iterator iterator = arr.iterator();
	   
	   while (iterator.hasNext()) {
	   	str += iterator.next();
	   	if (iterator.hasNext()) {
	   	   str += labels[9]; 
	   	}	   	   
	   }	  
	   arr.clear(); 
	   return str; 
	}
	
	/**
	 * Prints the header after a single margin. Each set field is then printed on its own line
	 * after a double margin, in the same order as toString.
	 */
	public String makeText(String margin) {

		StringBuffer SB = new StringBuffer();

		String stem;
		
		SB.append(margin + labels[8]);

		if (!COMPND_MOLECULE.equals(NOT_STATED)) {
			SB.append(margin + margin 
			          + labels[6] 
			          + COMPND_MOLECULE + "\n");
		}

		if (!COMPND_FRAGMENT.equals(NOT_STATED)) {
			SB.append(margin + margin 
			          + labels[2] 
			          + COMPND_FRAGMENT + "\n");
		}

		if (!COMPND_SYNONYM.equals(NOT_STATED)) {
			SB.append(margin + margin 
			          + labels[5] 
			          + COMPND_SYNONYM + "\n");
		}

		if (!COMPND_EC.equals(NOT_STATED)) {
			SB.append(margin + margin 
			          + labels[3] 
			          + COMPND_EC + "\n");
		}

		if (!COMPND_ENGINEERED.equals(NOT_STATED)) {
			SB.append(margin + margin 
			          + labels[0]
			          + COMPND_ENGINEERED + "\n");
		}

		if (!COMPND_MUTATION.equals(NOT_STATED)) {
			SB.append(margin + margin 
			          + labels[4]
			          + COMPND_MUTATION + "\n");
		}

		if (!COMPND_OTHER_DETAILS.equals(NOT_STATED)) {
			SB.append(margin + margin 
			          + labels[1]
		             + COMPND_OTHER_DETAILS + "\n");
		}
		stem = SB.toString();
		return stem;
	}
	
	   /**
	    * Copies all nine fields into a new CompoundValue. The chain list goes across by reference,
	    * not as a copy.
	    */
	   @Override
	   public Object writeReplace() throws ObjectStreamException {
	      
	       CompoundValue ih = new CompoundValue();
	       
	       ih.COMPND_MOL_ID = COMPND_MOL_ID;
	       ih.COMPND_MOLECULE = COMPND_MOLECULE;
	       ih.COMPND_CHAINS = COMPND_CHAINS;
	       ih.COMPND_FRAGMENT = COMPND_FRAGMENT;
	       ih.COMPND_SYNONYM = COMPND_SYNONYM;
	       ih.COMPND_EC = COMPND_EC;
	       ih.COMPND_ENGINEERED = COMPND_ENGINEERED;
	       ih.COMPND_MUTATION = COMPND_MUTATION;
	       ih.COMPND_OTHER_DETAILS = COMPND_OTHER_DETAILS;
	      
	      return ih;
	  }
	  
	  /**
	   * Takes the stored values as they are. Unlike the constructors, it does not map null to
	   * NOT_STATED.
	   */
	  public void restoreState(Object o) throws ObjectStreamException {
	  
	      CompoundValue ih = (CompoundValue) o;
	      
	      COMPND_MOL_ID = ih.COMPND_MOL_ID;
	      COMPND_MOLECULE = ih.COMPND_MOLECULE;
	      COMPND_CHAINS =ih.COMPND_CHAINS;
	      COMPND_FRAGMENT = ih.COMPND_FRAGMENT;
	      COMPND_SYNONYM = ih.COMPND_SYNONYM;
	      COMPND_EC = ih.COMPND_EC;
	      COMPND_ENGINEERED = ih.COMPND_ENGINEERED;
	      COMPND_MUTATION = ih.COMPND_MUTATION;
	      COMPND_OTHER_DETAILS = ih.COMPND_OTHER_DETAILS;
		 }	
}
