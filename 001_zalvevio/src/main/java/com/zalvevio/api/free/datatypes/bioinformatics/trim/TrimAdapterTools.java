/*
 * Defines the factory operations for trim adapters, adapter lists and their table models, and
 * supplies one shared implementation chosen when the class loads. The static block fills NOT_SET
 * and strings, then loads the class named by strings[1] by reflection. It keeps the created object
 * as the instance that getInstance returns. If that class is missing, abstract or inaccessible,
 * the exception is printed and getInstance returns null.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.trim;

import com.zalvevio.api.free.datatypes.ClcTableModel;

import java.text.ParseException;
import java.util.List;

public abstract class TrimAdapterTools {

	private static TrimAdapterTools createInstance(){
		try {
			// Class.newInstance needs an accessible no-argument constructor; an exception thrown
			// by that constructor itself is not among the caught types and propagates.
			return (TrimAdapterTools)Class.forName(strings[1]).newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		return null;
	}					

	private static final TrimAdapterTools instance;

	/**
	 * Instance field, so it is read from strings[0] each time an implementation object is
	 * constructed.
	 */
	public final String UNTITLED = strings[0];
	public static final String NOT_SET;
	
	protected TrimAdapterTools(){};

    public static TrimAdapterTools getInstance(){
		return instance;
	}

    public abstract TrimAdapter createLinker();

    public abstract TrimAdapter createLinker(String name, String sequence, TrimAdapter.TrimStrand strand, TrimAdapter.TrimAction action);

	public abstract TrimAdapter createLinker(String name, String sequence, TrimAdapter.TrimStrand strand, TrimAdapter.TrimAction action, TrimAdapter.TrimAlignScores scores);
	
	public abstract TrimAdapter createLinker(String name, String sequence, TrimAdapter.TrimStrand strand, TrimAdapter.TrimAction action, int match, int mismatch, int gapOpen, int gapExtend);

	public abstract TrimAdapter createLinker(TrimAdapter linker, byte[] sequence);

	public abstract TrimAdapterList createTrimLinkerLibrary(List<TrimAdapter> linkers);
			
	public abstract TrimAdapterList createTrimLinkerLibrary(TrimAdapter linker);

	public abstract TrimAdapterList fromTableModel(ClcTableModel tableModel) throws ParseException;

	public abstract TrimAdapterTableModel createTableModel(TrimAdapterList linkers);
	
	public abstract String getNextUntitledName(TrimAdapterList linkers);

	public abstract boolean isValidName(String newName, TrimAdapterList linkers);

	/**
	 * Decodes an encoded string constant by XOR-ing each character with a repeating five-value key.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 110;
					break;
				case 1:
					key = 81;
					break;
				case 2:
					key = 51;
					break;
				case 3:
					key = 101;
					break;
				default:
					key = 98;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	static{

		NOT_SET = decode("");
		
		strings = new String[]{
				decode(""),
				decode("")
		};
		
		// Must come after strings is assigned, because constructing the implementation runs the
		// UNTITLED initializer, which reads strings[0]. A null array at that point would throw a
		// NullPointerException during class initialization.
		instance = createInstance();
		
	}
	
	/**
	 * Declared after the static block that assigns it; that block's assignment is its only one,
	 * and it happens before any instance is constructed.
	 */
	private static final String[] strings;
	
}
