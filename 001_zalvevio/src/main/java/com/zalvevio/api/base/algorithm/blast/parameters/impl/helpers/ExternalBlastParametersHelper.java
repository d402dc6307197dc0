/*
 * Stores four options for an external BLAST search (human-repeat masking, lookup masking, an
 * Entrez organism query and a database) as named parameters in the client's parameter set. It also
 * turns them into a sorted map of external command options. Each setter builds a parameter and
 * stores it under a fixed key, and the matching getter reads that key back. Option names carry the
 * client's class key as a prefix when the constructor asks for it. setToDefault fills all four
 * options and sets the hit limit through a separate BlastParametersHelper. getExternalCommands
 * reads the stored values back to build its map.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers;

import com.zalvevio.api.base.algorithm.blast.BlastParameterDefinitions;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.ExternalCommandable;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.util.CreateSet;
import com.zalvevio.api.base.util.StringTools;

import java.util.Set;
import java.util.TreeMap;

public class ExternalBlastParametersHelper extends AlgoParametersInterpreter implements ExternalCommandable {
	/**
	 * Hit limit that setToDefault applies for external searches; the local helper uses 250
	 * instead.
	 */
	public static final int MAX_NUMBER_OF_HITS = 100;
	private static final String UKEY_MASK_HUMAN_REPEATS;
	private static final String UKEY_MASK_FOR_LOOKUP;
	private static final String UKEY_ENTREZ_QUERY;
	public static final String UKEY_DB;
	/**
	 * Interpreter whose parameter set this helper builds on and whose class key it reports and
	 * uses as the option prefix.
	 */
	private AlgoParametersInterpreter client;
	/**
	 * Stays empty unless the constructor is asked to prefix, then holds the trimmed, lower-cased
	 * class key, e.g. " Foo " gives "foo", which is put before every option name built here.
	 */
	private String optionPrefix = "";

	public ExternalBlastParametersHelper(AlgoParametersInterpreter client, boolean addOptionNameClassPrefix) {
		// Builds on the client's parameter set instead of a new one.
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
	public String getClassKey() {return client.getClassKey();}
	
	@Override
	public Set<String> getKeys() {
		Set<String> set = CreateSet.of(UKEY_ENTREZ_QUERY);
		set.add(UKEY_DB);
		return set;
	}
	
	@Override
	public void setToDefault() {
		setMaskHumanRepeats(false);
		setMaskForLookup(false);
		setEntrezQuery(BlastParameterDefinitions.PredefinedQuery.All_organisms);
		setDatabase(strings[2]);

		// The hit limit is set through a separate helper built over the same client with the same
		// prefix choice, not under one of this class's keys.
		BlastParametersHelper lph = new BlastParametersHelper(client, optionPrefix.length()>0);
		lph.setMaxNumHits(MAX_NUMBER_OF_HITS);

	}

	public boolean isMaskHumanRepeats () {
		// Unboxes the Boolean stored under the key that setMaskHumanRepeats writes.
		return (Boolean)getBooleanParameter(UKEY_MASK_HUMAN_REPEATS).getValue();
	}

	public void setMaskHumanRepeats( boolean isMaskHumanRepeats ) {
		// Replaces any earlier parameter under this key; the option name is the prefix followed by
		// a decoded name.
		putBooleanParameter(
				UKEY_MASK_HUMAN_REPEATS, 
				pf.createBooleanParameter(getOptionPrefix() + strings[7], UKEY_MASK_HUMAN_REPEATS, null, pf.createBooleanParameterValueDefinition(), false, isMaskHumanRepeats)
		);
	}

	public boolean isMaskForLookup () {
		return (Boolean)getBooleanParameter(UKEY_MASK_FOR_LOOKUP).getValue();
	}

	public void setMaskForLookup( boolean isMaskForLookup ) {
		putBooleanParameter(
				UKEY_MASK_FOR_LOOKUP, 
				pf.createBooleanParameter(getOptionPrefix() + strings[8], UKEY_MASK_FOR_LOOKUP, null, pf.createBooleanParameterValueDefinition(), false, isMaskForLookup)
		);
	}

	public String getEntrezQuery() {
		return (String)getStringParameter(UKEY_ENTREZ_QUERY).getValue();
	}

	public void setEntrezQuery(BlastParameterDefinitions.PredefinedQuery pq) {
		// Stores the constant's getName() text, which is the same form getExternalCommands
		// compares against All_organisms.
		putStringParameter(UKEY_ENTREZ_QUERY, pf.createStringParameter(getOptionPrefix() + strings[1], strings[0], null, pf.createEnumParameterValueDefinition(BlastParameterDefinitions.PredefinedQuery.class), false, pq.getName()));
	}

	public void setEntrezQuery(String s) {
		// Stores the given text unchanged, under the same key and option name as the enum
		// overload.
		putStringParameter(UKEY_ENTREZ_QUERY, pf.createStringParameter(getOptionPrefix() + strings[1], strings[0], null, pf.createEnumParameterValueDefinition(BlastParameterDefinitions.PredefinedQuery.class), false, s));
	}

	@Override
	public TreeMap<String, String> getExternalCommands() {
		// A TreeMap keeps the options sorted by option name, so the output order does not follow
		// the order of the puts below.
		TreeMap<String, String> cmds = new TreeMap<String, String>();

		{
			StringBuilder sb = new StringBuilder();

			if (isMaskForLookup()) {sb.append("");}
			if (isMaskHumanRepeats()) {sb.append("");}

			// The masking entry is added only when something was appended, so an empty buffer adds
			// no key.
			if (sb.length() > 0) {
				cmds.put(strings[5], sb.toString());
			}
		}
		// the entrez query is only passed on when it restricts the organisms
		if (!BlastParameterDefinitions.PredefinedQuery.All_organisms.getName().equals(getEntrezQuery())) {
			cmds.put(strings[6], getEntrezQuery());
		}
		// The database entry is always added, unlike the two conditional entries above.
		cmds.put(strings[4], getDatabase());

		return cmds;
	}

	public void setDatabase(String db) {
		// The database uses a plain string value definition, not an enum one like the Entrez
		// query.
		putStringParameter(UKEY_DB, pf.createStringParameter(getOptionPrefix() + strings[3], UKEY_DB, null, pf.createStringParameterValueDefinition(), false, db));
	}
	public String getDatabase() {
		return (String)getStringParameter(UKEY_DB).getValue();
	}

	private static final String[] strings;

	static {
		UKEY_ENTREZ_QUERY = decode("");
		UKEY_DB = decode("");
		UKEY_MASK_HUMAN_REPEATS = decode("");
		UKEY_MASK_FOR_LOOKUP = decode("");

		// Each entry is decoded into the same position, so strings[i] in the methods above is the
		// decoded form of the i-th entry here.
		String[] t = new String[]{"", "", "", "", "", "", "", "", ""};
		String[] tt = new String[t.length];
		for (int i = 0; i < t.length; i++) {
			tt[i] = decode(t[i]);
		}

		strings = tt;
	}

	// the stored strings are XOR-ed with a key cycling over five values
	private static String decode(String s) {
		char[] c = s.toCharArray();
		for (int r = 0, l = c.length; r < l; r++) {
			int k;
			switch (r % 5) {
				case 0:
					k = 44;
					break;
				case 1:
					k = 96;
					break;
				case 2:
					k = 91;
					break;
				case 3:
					k = 108;
					break;
				default:
					k = 56;
					break;
			}
			c[r] = (char) (c[r] ^ k);
		}
		// Interning makes equal decoded keys share one String instance.
		return new String(c).intern();
	}

}
