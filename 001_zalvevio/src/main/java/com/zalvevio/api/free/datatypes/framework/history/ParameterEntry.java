/*
 * Holds one name/value pair from a history entry's parameter list; the value may be null. The pair
 * does not change after construction, except through restoreState. restoreState and writeReplace
 * convert the pair from and to a ParameterEntryValue for serialization.
 */
package com.zalvevio.api.free.datatypes.framework.history;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.ParameterEntryValue;

import java.io.ObjectStreamException;

public final class ParameterEntry implements Replaceable {
	private String name;
	private String value;

	public ParameterEntry(String name, String value){
		this.name = name;
		this.value = value;
	}

	public String getParameterName() {
		return name;
	}

	public String getParameterValue() {
		return value;
	}

	public String toString() {
		// A null value prints as the text null here, whereas HistoryEntry's parameter string
		// leaves a null value out.
		return name + SEPARATOR + value;
	}

	/**
	 * @deprecated  
	 */
	public ParameterEntry() {
	}

	/**
	 * @deprecated  
	 */
	public Object writeReplace() throws ObjectStreamException {
		// Both fields are copied into the value object that is written in place of this one.
		ParameterEntryValue approved = new ParameterEntryValue();
		approved.name = this.name;
		approved.value = this.value;
		return approved;
	}

	/**
	 * @deprecated  
	 */
	public void restoreState(Object ao) throws ObjectStreamException {
		ParameterEntryValue approved = (ParameterEntryValue)ao;
		this.name = approved.name;
		this.value = approved.value;
	}
	
	/**
	 * Set once by the static initializer below and shared by every toString call.
	 */
	private static final String SEPARATOR;

	// decodes the XOR-encoded literal
	static {
		String text = "";
		char[] chars = text.toCharArray();
		int length = chars.length;
		for(int i = 0; i < length; i++)
		{
			int ch = chars[i];
			char key;
			switch(i % 5) {
			case 0:
				key = 'N';
				break;

			case 1:
				key = '/';
				break;

			case 2:
				key = '\032';
				break;

			case 3:
				key = 'z';
				break;

			default:
				key = 'u';
				break;
			}
			chars[i] = (char)(ch ^ key);
		}
		
		text = (new String(chars).intern());
		SEPARATOR = text;
	}
}
