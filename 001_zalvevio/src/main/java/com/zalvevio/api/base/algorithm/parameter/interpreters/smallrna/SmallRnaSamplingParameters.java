/*
 * Holds two small RNA sampling settings, a custom-trim switch and a minimum sampling count, as
 * keys gathered in one KeyContainer. setToDefault, getKeys and getKeyObjects delegate to that
 * container. Typed getters and setters read and write the keys. The count key is private, so
 * callers reach it only through those accessors.
 */
package com.zalvevio.api.base.algorithm.parameter.interpreters.smallrna;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.algorithm.parameter.keys.BooleanKey;
import com.zalvevio.api.base.algorithm.parameter.keys.IntegerKey;
import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.algorithm.parameter.keys.KeyContainer;
import com.zalvevio.api.base.algorithm.parameter.keys.Keys;

import java.util.Collection;
import java.util.Set;

public class SmallRnaSamplingParameters extends AlgoParametersInterpreter {

	private static final String KEY_DO_CUSTOM_TRIM = decode("");

	/**
	 * Index 0 is the class key, and index 1 is both the trim key name and its option key. Indexes
	 * 2 to 4 are the count's label, option key and description, and index 5 is its key name.
	 */
	private static final String[] strings = {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("")
	};

    public final BooleanKey keyCustomTrim = Keys.newBooleanKey(this, strings[1])
			.defaultsTo(true)
			.withOptionKey(strings[1])
			.describedAs(KEY_DO_CUSTOM_TRIM)
			.labelled(KEY_DO_CUSTOM_TRIM)
			.done();

	/**
	 * Defaults to 1, which matches its lower bound, and is marked optional.
	 */
	private final IntegerKey keyMinimumSamplingCount = Keys.newIntegerKey(this , strings[5])
			.withOptionKey(strings[3])
			.defaultsTo(1)
			.minMax(1,null)
			.labelled(strings[2])
			.describedAs(strings[4])
			.optional().done();

	/**
	 * Declared after both keys so that they are already built when the container captures them.
	 */
	private KeyContainer container = new KeyContainer(
			keyCustomTrim,
			keyMinimumSamplingCount
			);

	// Strings are stored XOR-masked and unmasked once at class load
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			// Same five-step cycle as the output parameters but with its own masks; indexes 4 and
			// 9 both use 93.
			switch (index % 5) {
				case 0:
					mask = 117;
					break;
				case 1:
					mask = 4;
					break;
				case 2:
					mask = 85;
					break;
				case 3:
					mask = 30;
					break;
				default:
					mask = 93;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	public SmallRnaSamplingParameters(AlgoParameters algoParameters) {
		super(algoParameters);
	}

	@Override
	public Set<String> getKeys() {
		return container.getKeySet();
	}

	public boolean getDoCustomTrim() {
		return keyCustomTrim.get();
	}

    public void setDoCustomTrim(boolean value) {
        keyCustomTrim.put(value);
    }

	public int getMinimumSamplingCount() {
		return keyMinimumSamplingCount.get();
	}

	public void setMinimumSamplingCount(int minimumcount) {
		keyMinimumSamplingCount.put(minimumcount);
	}

	@Override
	public Collection<Key<?>> getKeyObjects() {
		return container.getKeys();
	}

	@Override
	public void setToDefault() {
		container.setToDefault();
	}

	@Override
	public String getClassKey() {
		return strings[0];
	}
}
