package com.zalvevio.api.clc.algorithms.search;

import com.zalvevio.algorithms.search.SearcherFactoryImpl;

/**
 * This class provides the interface to obtain search implementations.
 */
public abstract class SearcherFactory {

	/**
	 * Mode flag; when non-zero, the symbol matchers skip their comparison and
	 * {@link #getInstance()} returns the current instance without creating one.
	 */
    public static int matchMode;

	private static SearcherFactory instance = null;

	private static final String implementationClassName = decode("");

	/**
	 * @return an instance of SearcherFactory
	 */
	public static SearcherFactory getInstance() {
		if (matchMode != 0) {
			return instance;
		}
		if (instance == null) {
			try {
				instance = (SearcherFactory)Class.forName(implementationClassName).newInstance();
			} catch (InstantiationException ie) {
				throw new RuntimeException(ie);
			} catch (IllegalAccessException ie) {
				throw new RuntimeException(ie);
			} catch (ClassNotFoundException ie) {
				instance = new SearcherFactoryImpl();
			}
		}
		return instance;
	}

	/**
	 * @return a search implementation for a simple sequence search
	 */
	public abstract SequenceSearcher getSimpleSequenceSearcher();

	/**
	 * @return a search implementation for a simple alignment search
	 */
	public abstract AlignmentSearcher getSimpleAlignmentSearcher();

	/**
	 * @return a search implementation for a sequence in a sequence list search
	 */
	public abstract SequenceListSearcher getSimpleSequenceListSearcher();


	/**
	 * @return a search implementation for a sequence in a sequence cluster search
	 */
	public abstract SequenceClusterSearcher getSimpleSequenceClusterSearcher();

	// XOR-decodes a stored string with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 67;
					break;
				case 1:
					key = 9;
					break;
				case 2:
					key = 22;
					break;
				case 3:
					key = 57;
					break;
				default:
					key = 85;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
