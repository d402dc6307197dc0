/*
 * Stores the thread count for a local BLAST run in the client's parameter set and turns it into a
 * command-line flag followed by a capped thread count. setNumberOfThreads stores the value under a
 * fixed key, and getNumberOfThreads and getCommands read it back. setToDefault chooses one thread
 * and sets a hit limit of 250 through a BlastParametersHelper built over this helper.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers;

import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.Commandable;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.base.util.CreateSet;
import com.zalvevio.api.base.util.StringTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class LocalBlastParametersHelper extends AlgoParametersInterpreter implements Commandable {
	/**
	 * Hit limit for local runs, larger than the external helper's 100.
	 */
	public static final int MAX_NUMBER_OF_HITS = 250;
	private AlgoParametersInterpreter client;
	/**
	 * Empty unless the constructor asks for a prefix, then the trimmed, lower-cased client class
	 * key placed before the option name.
	 */
	private String optionPrefix = "";
	private static final String UKEY_NUM_THREADS;

	private static final String[] strings;

	static {
		UKEY_NUM_THREADS = decode("");

		// strings[0] is the thread option's name and strings[1] is the flag that getCommands emits
		// first.
		strings = new String[]{decode(""), decode("")};
	}

	// the stored strings are XOR-ed with a key cycling over five values
	private static String decode(String s) {
		char[] c = s.toCharArray();
		for (int r = 0, l = c.length; r < l; r++) {
			int k;
			switch (r % 5) {
				case 0:
					k = 96;
					break;
				case 1:
					k = 90;
					break;
				case 2:
					k = 126;
					break;
				case 3:
					k = 88;
					break;
				default:
					k = 8;
					break;
			}
			c[r] = (char) (c[r] ^ k);
		}
		return new String(c).intern();
	}

	public LocalBlastParametersHelper(AlgoParametersInterpreter client, boolean addOptionNameClassPrefix) {
		super(client.getAlgoParameters());
		this.client = client;
		if (addOptionNameClassPrefix) {
			optionPrefix = StringTools.trim(client.getClassKey()).toLowerCase() + "";
		}
	}

	private String getOptionPrefix() {
		return optionPrefix;
	}

	@Override
	public Set<String> getKeys() {
		return CreateSet.of(LocalBlastParametersHelper.UKEY_NUM_THREADS);
	}


	@Override
	public String getClassKey() {
		return client.getClassKey();
	}

	@Override
	public void setToDefault() {
		setNumberOfThreads(1);

		// Passes this helper, whose parameter set is the client's, with the same prefix choice.
		BlastParametersHelper lph = new BlastParametersHelper(this, optionPrefix.length()>0);
		lph.setMaxNumHits(MAX_NUMBER_OF_HITS);
	}

	public void setNumberOfThreads(int i) {
		// Replaces any earlier thread count; the value definition is given 1 as its first
		// argument.
		putIntegerParameter(LocalBlastParametersHelper.UKEY_NUM_THREADS, pf.createIntegerParameter(getOptionPrefix() + strings[0], LocalBlastParametersHelper.UKEY_NUM_THREADS, null, pf.createIntegerParameterValueDefinition(1, null), false, i));
	}

	public int getNumberOfThreads() {
		return (Integer) getIntegerParameter(LocalBlastParametersHelper.UKEY_NUM_THREADS).getValue();
	}

	@Override
	public List<String> getCommands() {
		List<String> list = new ArrayList<String>();
		list.add(strings[1]);

		// Caps the thread count at the processor count: 8 requested on a 4-processor machine gives
		// 4, while 2 requested gives 2.
		int min = Math.min(getNumberOfThreads(), Platform.getMaxProcessorCount());
		// Concatenation with an empty string gives the decimal text of the count.
		list.add("" + min);

		return list;
	}

}
