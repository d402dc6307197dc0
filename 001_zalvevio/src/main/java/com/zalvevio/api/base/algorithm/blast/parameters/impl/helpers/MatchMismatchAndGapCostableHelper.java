/*
 * Stores one match, mismatch and gap-cost choice as the name of a MatchMismatchAndGapCost constant
 * in the client's parameter set. The setter writes cost.name(), and the getter turns the stored
 * text back into the constant with valueOf. Both command methods delegate to that constant, so
 * every command this helper returns comes from the enum.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers;

import com.zalvevio.api.base.algorithm.blast.BlastParameterDefinitions;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.Commandable;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.ExternalCommandable;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.MatchMismatchAndGapCostable;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.util.CreateSet;
import com.zalvevio.api.base.util.StringTools;

import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class MatchMismatchAndGapCostableHelper extends AlgoParametersInterpreter implements MatchMismatchAndGapCostable, ExternalCommandable, Commandable {
	private static final String UKEY_MatchMismatchGapCosts;
	/**
	 * Decoded option name that follows the optional class-key prefix.
	 */
	private static final String optionSuffix;

	/**
	 * Supplies the parameter set and the class key this helper reports.
	 */
	private AlgoParametersInterpreter client;
	private String optionPrefix = "";
	
	@Override
	public void setToDefault() {
		setMatchMismatchAndGapCost(BlastParameterDefinitions.MatchMismatchAndGapCost.Match_1_Mismatch_3_Existence_5_Extension_2);
	}


	@Override
	public Set<String> getKeys() {
		return CreateSet.of(UKEY_MatchMismatchGapCosts);
	}

	@Override
	public String getClassKey() {return client.getClassKey();}
	
	public MatchMismatchAndGapCostableHelper(AlgoParametersInterpreter client, boolean addOptionNameClassPrefix) {
		super(client.getAlgoParameters());
		this.client = client;
		if (addOptionNameClassPrefix) {
			// With the flag set, the trimmed, lower-cased class key prefixes the option name, e.g.
			// " Foo " gives "foo".
			optionPrefix = StringTools.trim(client.getClassKey()).toLowerCase() + "";
		}
	}

	private String getOptionPrefix() {
		return optionPrefix;
	}

	@Override
	public List<String> getCommands() {
		// Re-reads the stored value on each call, so a later setMatchMismatchAndGapCost shows up
		// at once.
		return getMatchMismatchAndGapCosts().getCommands();
	}

	@Override
	public TreeMap<String, String> getExternalCommands() {
		return getMatchMismatchAndGapCosts().getExternalCommands();
	}

	@Override
	public BlastParameterDefinitions.MatchMismatchAndGapCost getMatchMismatchAndGapCosts() {
		// valueOf needs the exact constant name; any other stored text throws
		// IllegalArgumentException.
		return BlastParameterDefinitions.MatchMismatchAndGapCost.valueOf((String)(getStringParameter(UKEY_MatchMismatchGapCosts).getValue()));
	}

	@Override
	public void setMatchMismatchAndGapCost(BlastParameterDefinitions.MatchMismatchAndGapCost cost) {
		// Replaces any earlier choice under the same key, storing cost.name() so the getter's
		// valueOf can map it back.
		putStringParameter(
				UKEY_MatchMismatchGapCosts,
				pf.createStringParameter(
						getOptionPrefix() + optionSuffix,
						UKEY_MatchMismatchGapCosts,
						null,
						pf.createEnumParameterValueDefinition(BlastParameterDefinitions.MatchMismatchAndGapCost.class),
						false,
						cost.name()
				)
		);
	}

	static {
		optionSuffix = decode("");
		UKEY_MatchMismatchGapCosts = decode("");
	}

	// the stored strings are XOR-ed with a key cycling over five values
	private static String decode(String s) {
		char[] c = s.toCharArray();
		for (int r = 0, l = c.length; r < l; r++) {
			int k;
			switch (r % 5) {
				case 0:
					k = 60;
					break;
				case 1:
					k = 94;
					break;
				case 2:
					k = 104;
					break;
				case 3:
					k = 10;
					break;
				default:
					k = 34;
					break;
			}
			c[r] = (char) (c[r] ^ k);
		}
		return new String(c).intern();
	}
}
