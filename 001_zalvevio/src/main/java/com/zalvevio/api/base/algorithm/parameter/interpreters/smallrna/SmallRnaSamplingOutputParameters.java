/*
 * Holds four on/off switches that choose which outputs small RNA sampling writes. Each switch is a
 * BooleanKey in the output options group, and all four are collected in one KeyContainer.
 * Resetting and key listing go through that container, while the getters and setters read and
 * write the individual keys. isValid accepts a configuration only when at least one switch is on.
 */
package com.zalvevio.api.base.algorithm.parameter.interpreters.smallrna;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.algorithm.parameter.ParameterGroup;
import com.zalvevio.api.base.algorithm.parameter.keys.BooleanKey;
import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.algorithm.parameter.keys.KeyContainer;
import com.zalvevio.api.base.algorithm.parameter.keys.Keys;

import java.util.Collection;
import java.util.Set;

public class SmallRnaSamplingOutputParameters extends AlgoParametersInterpreter  {
	/**
	 * Labels and descriptions for the four switches come from decode during static initialization,
	 * so they are ready before any instance field is built.
	 */
	private static final String KEY_CREATE_SAMPLE = decode("");
	private static final String KEY_CREATE_REPORT = decode("");
	private static final String KEY_CREATE_TRIM_DISCARDED_READS_LIST = decode("");
	private static final String KEY_CREATE_NON_SAMPLED_TRIMMED_READS_LIST = decode("");

	/**
	 * Holds the key names and, at index 4, the class key; index 0 belongs to the report switch and
	 * index 1 to the sample switch.
	 */
	private static final String[] strings = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};
	
	public final BooleanKey keyCreateSample = Keys.newBooleanKey(this, strings[1])
			.defaultsTo(true)
			.inGroup(ParameterGroup.OUTPUT_OPTIONS)
			.describedAs(KEY_CREATE_SAMPLE)
			.labelled(KEY_CREATE_SAMPLE)
			.done();
	public final BooleanKey keyCreateReport = Keys.newBooleanKey(this, strings[0])
			.defaultsTo(true)
			.inGroup(ParameterGroup.OUTPUT_OPTIONS)
			.describedAs(KEY_CREATE_REPORT)
			.labelled(KEY_CREATE_REPORT)
			.done();
	
	public final BooleanKey keyCreateTrimDiscardedReads = Keys.newBooleanKey(this, strings[2])
			.defaultsTo(false)
			.inGroup(ParameterGroup.OUTPUT_OPTIONS)
			.describedAs(KEY_CREATE_TRIM_DISCARDED_READS_LIST)
			.labelled(KEY_CREATE_TRIM_DISCARDED_READS_LIST)
			.done();
	
	public final BooleanKey keyCreateNonSampledReads = Keys.newBooleanKey(this, strings[3])
			.defaultsTo(false)
			.inGroup(ParameterGroup.OUTPUT_OPTIONS)
			.describedAs(KEY_CREATE_NON_SAMPLED_TRIMMED_READS_LIST)
			.labelled(KEY_CREATE_NON_SAMPLED_TRIMMED_READS_LIST)
			.done();

	/**
	 * Must stay below the four key fields: instance initializers run in textual order, so the keys
	 * already exist when the container is built.
	 */
	private KeyContainer container =  new KeyContainer(
		keyCreateSample,
		keyCreateReport,
		keyCreateTrimDiscardedReads,
		keyCreateNonSampledReads
	);

	// Strings are stored XOR-masked and unmasked once at class load
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			// The mask repeats every five chars; for index 7, 7 % 5 = 2 picks 88, and index 12
			// picks 88 again.
			switch (index % 5) {
				case 0:
					mask = 87;
					break;
				case 1:
					mask = 111;
					break;
				case 2:
					mask = 88;
					break;
				case 3:
					mask = 62;
					break;
				default:
					mask = 60;
					break;
			}
			// Each char is changed in place, so the result has the same length as the input, and
			// applying the same mask twice restores a char.
			chars[index] = (char) (chars[index] ^ mask);
		}
		// intern returns the pooled instance, so equal results share one String object.
		return new String(chars).intern();
	}

	public SmallRnaSamplingOutputParameters(AlgoParameters algoParameters) {
		super(algoParameters);
	}

	/**
	 * Returns false only when all four switches are off; with the defaults, sample and report are
	 * on, so it returns true.
	 */
	public boolean isValid() {
		return keyCreateReport.get() || keyCreateSample.get() || keyCreateNonSampledReads.get() || keyCreateTrimDiscardedReads.get();
	}

	@Override
	public void setToDefault() {
		container.setToDefault();
	}

	@Override
	public Collection<Key<?>> getKeyObjects() {
		return container.getKeys();
	}

	@Override
	public Set<String> getKeys() {
		return container.getKeySet();
	}

	@Override
	public String getClassKey() {
		return strings[4];
	}
	
	public boolean getCreateSample() {
		return keyCreateSample.get();
	}
	
	public boolean getCreateReport() {
		return keyCreateReport.get();
	}
	
	public boolean getCreateTrimDiscardedReadsList() { return keyCreateTrimDiscardedReads.get(); }
	
	public boolean getCreateNonSampledTrimmedReadsList() { return keyCreateNonSampledReads.get(); }
	
	public void setCreateSample(boolean createSample) {
		keyCreateSample.put(createSample);
	}
	
	public void setCreateReport(boolean createReport) {
		keyCreateReport.put(createReport);
	}
	
	public void setCreateTrimDiscardedReadsList(boolean createList) {
		keyCreateTrimDiscardedReads.put(createList);
	}
	
	public void setCreateNonSampledTrimmedReadsList(boolean createList) {
		keyCreateNonSampledReads.put(createList);
	}
}
