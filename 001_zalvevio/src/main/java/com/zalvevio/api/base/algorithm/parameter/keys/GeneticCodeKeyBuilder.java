/*
 * Builds a string-valued key whose values are the string forms of translation table entries, and
 * supplies the static conversions between those strings, entries and entry numbers that
 * GeneticCodeKeyImpl reuses. The default is the first entry of the RNA-to-protein table until
 * defaultsTo, defaultsToCode or defaultsToCodeNumber replaces it. done() hands the configured
 * builder to a new GeneticCodeKeyImpl. Every lookup scans the table in order and returns the first
 * match.
 */
package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.translation.TranslationTableEntry;
import com.zalvevio.api.base.translation.TranslatorTools;
import com.zalvevio.api.base.util.MapperTools;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Please refer to {@link GeneticCodeKey}
 */
public final class GeneticCodeKeyBuilder extends AbstractKeyBuilder<String, GeneticCodeKeyBuilder>  {

	private static final String DESCRIPTION = decode("", 86, 111, 14, 75, 90);

	// Decodes a string literal stored in XOR-scrambled form
	private static String decode(String encoded, int... key) {
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			// The key index wraps with the modulo, so a key shorter than the input is reused
			// cyclically; interning makes equal results share one instance.
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		return new String(chars).intern();
	}
	
	public static List<TranslationTableEntry> getAvailableCodes() {
		return TranslatorTools.getRnaToProteinTranslationTable();
	}

	public GeneticCodeKeyBuilder(AlgoParameters parameters, String uniqueKey) {
		super(parameters, uniqueKey);
		this.userFormatter = MapperTools.idMapper();
		// get(0) needs a non-empty table; an empty one would make construction throw.
		this.defaultValues = Collections.singletonList(getAvailableCodes().get(0).toString());
		this.shortDescription = DESCRIPTION;
		
	}

	@Override
	public GeneticCodeKeyBuilder defaultsTo(String ... values) {
		// Cloning the varargs array keeps later edits to the caller's array out of the stored
		// defaults.
		this.defaultValues = Arrays.asList(values.clone());
		return this;
	}

	public GeneticCodeKeyBuilder defaultsToCode(TranslationTableEntry entry) {
		if(entry != null) {
			this.defaultValues = Collections.singletonList(fromEntry(entry));
		} else {
			// A null entry clears the defaults instead of storing a null value.
			this.defaultValues = Collections.emptyList();
		}
		return this;
	}

	public GeneticCodeKeyBuilder defaultsToCodeNumber(int codeNumber) {
		String code = fromCodeNumber(codeNumber);
		if(code != null) {
			this.defaultValues = Collections.singletonList(code);
		} else {
			// Zero or a number with no matching entry also leaves no default.
			this.defaultValues = Collections.emptyList();
		}
		return this;
	}

	@Override
	public GeneticCodeKey done() {
		return new GeneticCodeKeyImpl(this);
	}	
	
	static String fromEntry(TranslationTableEntry entry) {
		if(entry == null) {
			return null;
		}
		return entry.toString();
	}
	
	/**
	 * Returns 0 for a null or unknown id, the same value fromCodeNumber treats as "no code".
	 */
	static int toCodeNumber(String id) {
		TranslationTableEntry entry = toEntry(id);
		if(entry == null) {
			return 0;
		}
		return entry.number;
	}
	
	static TranslationTableEntry toEntry(String id) {
		if(id == null) {
			return null;
		}
		for(TranslationTableEntry entry : getAvailableCodes()) {
			// Matching is by exact toString equality, so ids must be stored in that same form.
			if(entry.toString().equals(id)) {
				return entry;
			}
		}
		return null;
	}
	
	static String fromCodeNumber(int codeNumber) {
		// Zero short-circuits to null without scanning, so no table entry numbered 0 can ever be
		// found here.
		if(codeNumber == 0) {
			return null;
		}
		for(TranslationTableEntry entry : getAvailableCodes()) {
			if(entry.number == codeNumber) {
				return fromEntry(entry);
			}
		}
		return null;
	}
	
	
	
}
