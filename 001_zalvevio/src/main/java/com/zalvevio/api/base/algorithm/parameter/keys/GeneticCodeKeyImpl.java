/*
 * Stores a genetic code as a string parameter and converts it to and from translation table
 * entries and entry numbers through the builder's static helpers. putCode and putCodeNumber turn
 * their argument into the string form and pass it to put; getCode and getCodeNumber read it with
 * get() and look it up again. Validation rejects any string that matches no table entry.
 */
package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.ParameterValidationHandler;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.translation.TranslationTableEntry;

import java.util.List;

class GeneticCodeKeyImpl extends AbstractKey<String> implements GeneticCodeKey {

	private static final String VALUE_DEFINITION = decode("", 79, 50, 105, 60, 51);
	private static final String INVALID_CODE_MESSAGE = decode("", 79, 50, 105, 60, 51);

	// Decodes a string literal stored in XOR-scrambled form
	private static String decode(String encoded, int... key) {
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		return new String(chars).intern();
	}

	GeneticCodeKeyImpl(GeneticCodeKeyBuilder builder) {
		super(String.class, builder);
	}

	@Override
	protected void write(String value) {
		// Each write builds a fresh parameter from the key's settings and replaces whatever was
		// stored under uniqueKey.
		parameters.putStringParameter(uniqueKey, 
				pf.createStringParameter(option, shortDescription, longDescription,
						pf.createParameterValueDefinition(VALUE_DEFINITION),
								isMandatory, value));
	}

	@Override
	protected void writeAll(List<String> values) {
		parameters.putStringParameter(uniqueKey, 
				pf.createStringParameter(option, shortDescription, longDescription,
						pf.createParameterValueDefinition(VALUE_DEFINITION),
								isMandatory, values));
	}

	@Override
	public void putCode(TranslationTableEntry value) {
		put(GeneticCodeKeyBuilder.fromEntry(value));
	}
	
	@Override
	public void putCodeNumber(int codeNumber) {
		// Zero or an unknown number becomes null before it reaches put.
		put(GeneticCodeKeyBuilder.fromCodeNumber(codeNumber));
	}

	@Override
	public String get() {
		return (String) parameters.getStringParameter(uniqueKey).getValue();
	}

	@Override
	public List<String> getAll() {
		return parameters.getStringParameter(uniqueKey).getValues();
	}
	
	@Override
	public TranslationTableEntry getCode() {
		final String str = get();
		return GeneticCodeKeyBuilder.toEntry(str);
	}
	
	@Override
	public TranslationTableEntry getCodeNotNull() {
		TranslationTableEntry code = getCode();
		if(code == null) {
			// Falls back to the table's first entry, the same default the builder sets, so a
			// missing or unknown stored string still yields a code.
			code = GeneticCodeKeyBuilder.getAvailableCodes().get(0);
		}
		return code;
	}

	@Override
	public int getCodeNumber() {
		final String str = get();
		// Gives 0 when the stored string is null or matches no entry.
		return GeneticCodeKeyBuilder.toCodeNumber(str);
	}
	
	@Override
	protected void validateNotNull(String value, ParameterValidationHandler v,
			ApplicationContext context) {
		// The string must equal an entry's toString exactly; e.g. a value with different case or
		// extra spaces is reported invalid.
		if(GeneticCodeKeyBuilder.toEntry(value) == null) {
			v.postInvalidParameter(INVALID_CODE_MESSAGE, this);
		}
	}

		
}
