package com.zalvevio.api.clc.plugins.editors.graphics.cloning;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;

/**
 * Contains convenience methods for handling
 * vectors in List().
 */
public class VectorTools {

	/** Message prefix for IllegalArgumentExceptions. */
	private static final String messagePrefix = decode("");

	/** Key for annotation in List() where id of vector is stored. */
	private static final String VECTOR_KEY = decode("");

	private VectorTools() { }

	// Strings are stored XOR-ed with a repeating five-value key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 119;
					break;
				case 1:
					key = 2;
					break;
				case 2:
					key = 57;
					break;
				case 3:
					key = 42;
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
	 * Return the id of the vector.
	 * Returns null if vector has not be defined 
	 * or if vector id does not match a sequence id.
	 * If vector is returned it is actually included
	 * in the List(). 
	 * <p>
	 * The vector is stored as an annotation in the list. 
	 * <p>
	 * 
	 * @param sl
	 * @return  id of vector or null.
	 */
	public static String getVectorId (SequenceList sl) throws IllegalArgumentException {
		Object v = sl.getAnnotation(VECTOR_KEY);
		if (!(v instanceof String))
			return null;

		String vString = (String) v;

		if (sl.getSequenceNumber(vString) < 0)
			return null;
		else 
			return vString;
	} 

	/**
	 * Set a vector in the List(). The id argument can be null
	 * in which case the vector is removed (if any).
	 * In any other case the id is interpreted as a sequence id and the sequence
	 * should be present in the list.
	 * 
	 * @param sl
	 * @param vectorId
	 * @exception IllegalArgumentException if sequence id non-null and does not exist in list.
	 */
	public static void setVectorId (SequenceList sl, String vectorId) throws IllegalArgumentException {
		if (vectorId == null) {
			sl.removeAnnotation(VECTOR_KEY);
			return;
		}

		if (sl.getSequenceNumber(vectorId) < 0)
			throw new IllegalArgumentException(messagePrefix + vectorId);

		sl.addAnnotation(VECTOR_KEY, vectorId);
	}
}
