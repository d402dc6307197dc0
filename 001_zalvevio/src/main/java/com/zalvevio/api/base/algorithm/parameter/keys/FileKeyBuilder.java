/*
 * Builds file keys. By default it uses a filter made from a one-entry extension array and
 * filterDescription, the NAME_MAPPER formatter, and a multiplicity of 0 to Integer.MAX_VALUE, so a
 * key may hold no file or any number of files. filter() and defaultsTo() override these defaults
 * before done() creates the FileKeyImpl.
 */
package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.ClcUrlBean;
import com.zalvevio.api.base.io.ClcFileFilter;

import java.util.Arrays;

public final class FileKeyBuilder extends AbstractKeyBuilder<ClcUrlBean, FileKeyBuilder> {

	private static final String filterDescription = decode("");
	ClcFileFilter filter;

	// The description is stored XOR-masked and unmasked when the class is loaded.
	private static String decode(String masked) {
		final int[] mask = { 27, 67, 10, 103, 8 };
		final char[] chars = masked.toCharArray();
		// Each character is XORed with the mask entry at its index modulo five, and the result is
		// interned.
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ mask[i % mask.length]);
		}
		return new String(chars).intern();
	}

	public FileKeyBuilder(AlgoParameters theParams, String theUniqueKey) {
		super(theParams, theUniqueKey);
		filter = new ClcFileFilter(new String[] { "" }, filterDescription);
		userFormatter = FileKeyImpl.NAME_MAPPER;
		lowerMultiplicityBound = 0;
		upperMultiplicityBound = Integer.MAX_VALUE;
	}

	/**
	 * The filter must be non-null by the time done() runs, because the FileKeyImpl constructor
	 * calls getDescription on it.
	 */
	public FileKeyBuilder filter(ClcFileFilter f) {
		this.filter = f;
		return this;
	}

	@Override
	public FileKeyBuilder defaultsTo(ClcUrlBean ... values) {
		// The clone keeps later changes to the caller's array out of the defaults list.
		this.defaultValues = Arrays.asList(values.clone());
		return this;
	}

	@Override
	public FileKey done() {
		return new FileKeyImpl(this);
	}

}
