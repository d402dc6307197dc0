package com.zalvevio.api.free.editors.framework;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;

/**
 * <p>
 *     A class used for storing CLC object in tables.
 * </p>
 *
 */

public class ClcTableCellObject implements Comparable {

	private Object object;
	private String toolTip;
	private PersistenceStructure rowObject;

	private final static String nullObjectMessage = decode("");

	public ClcTableCellObject(Object obj, String toolTip, PersistenceStructure rowObject) {
		if (obj == null)
			throw new IllegalArgumentException (nullObjectMessage);
		this.object = obj;
		this.toolTip = toolTip;
		this.rowObject = rowObject;
	}

	/**
	 * <p>
	 *     An object representing the row of this cell
	 * </p>
	 *
	 * @return the row object of this cell
	 */

	public PersistenceStructure getRowObject() {
		return rowObject;
	}

	public Object getObject() {
		return object;
	}

	public Class getRepresentationClass() {
		return object.getClass();
	}

	public String getToolTip() {
		try {
			if (toolTip != null)
				return toolTip;
			else
				return object.toString();
		} catch (IllegalArgumentException e) {
			throw e;
		}
	}

	/**
	 * {@inheritDoc}
	 * A simple sorting implementation using the wrapped object for comparison.
	 */
	@Override
	public int compareTo(Object o) {
		Object compareObject = o;
		if (compareObject==null)
			return 0;

		if (object instanceof Comparable) {
			return (((Comparable)object)).compareTo(((ClcTableCellObject) o).getObject());
		}

		// persistence structures are compared by type name
		if(object instanceof PersistenceStructure) {
			String typeName = ((PersistenceStructure) object).getType().toString();
			String othersTypeName = ((PersistenceStructure) ((ClcTableCellObject) o).getObject()).getType().toString();
			return String.CASE_INSENSITIVE_ORDER.compare(typeName, othersTypeName);
		}


		// Otherwise, case insensitive comparison of String object.
		String str = object.toString();
		String other = o.toString();
		if (str != null && other != null)
			return String.CASE_INSENSITIVE_ORDER.compare(str, other);
		else
			return 0;
	}

	public boolean equals(Object obj) {
		return obj instanceof ClcTableCellObject && object.equals(((ClcTableCellObject) obj).getObject());
	}

	public int hashCode() {
		return object.hashCode();
	}

	public String toString() {
		return object.toString();
	}

	// Strings are stored XOR-encoded with a repeating five-value key.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 44;
					break;
				case 1:
					key = 57;
					break;
				case 2:
					key = 118;
					break;
				case 3:
					key = 59;
					break;
				default:
					key = 79;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
