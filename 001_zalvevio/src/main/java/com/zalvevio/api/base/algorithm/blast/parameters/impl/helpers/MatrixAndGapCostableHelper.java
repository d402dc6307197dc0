/*
 * Stores the protein scoring matrix together with its gap costs as the name of a
 * ProteinMatrixAndGapCost constant in the client's parameter set. It builds local command
 * arguments and external option maps from that constant. A caller can set the pair directly, or
 * pick only a matrix, in which case the matrix's default pair is stored. setToDefault does this
 * for BLOSUM62. The getter and both command methods decode the stored name with valueOf on every
 * call.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers;

import com.zalvevio.api.base.algorithm.blast.BlastParameterDefinitions;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.Commandable;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.ExternalCommandable;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.MatrixAndGapCostable;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.util.CreateSet;
import com.zalvevio.api.base.util.StringTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class MatrixAndGapCostableHelper extends AlgoParametersInterpreter implements MatrixAndGapCostable, ExternalCommandable, Commandable {
	public static final String UKEY_PROTEINMATRIXANDGAPCOSTS;
	private AlgoParametersInterpreter client;
	private String optionPrefix = "";

	public MatrixAndGapCostableHelper(AlgoParametersInterpreter client, boolean addOptionNameClassPrefix) {
		super(client.getAlgoParameters());
		this.client = client;
		if (addOptionNameClassPrefix) {
			// With the flag set, the trimmed, lower-cased client class key prefixes the option
			// name, e.g. " Foo " gives "foo".
			optionPrefix = StringTools.trim(client.getClassKey()).toLowerCase() + "";
		}
	}

	private String getOptionPrefix() {
		return optionPrefix;
	}

	private static final String optionSuffix;

	static {
		optionSuffix = decode("");
		UKEY_PROTEINMATRIXANDGAPCOSTS = decode("");
	}

	// the stored strings are XOR-ed with a key cycling over five values
	private static String decode(String s) {
		char[] c = s.toCharArray();
		for (int r = 0, l = c.length; r < l; r++) {
			int k;
			switch (r % 5) {
				case 0:
					k = 111;
					break;
				case 1:
					k = 58;
					break;
				case 2:
					k = 89;
					break;
				case 3:
					k = 20;
					break;
				default:
					k = 63;
					break;
			}
			c[r] = (char) (c[r] ^ k);
		}
		return new String(c).intern();
	}

	@Override
	public String getClassKey() {
		return client.getClassKey();
	}

	@Override
	public void setMatrixAndGapCosts(BlastParameterDefinitions.ProteinMatrixAndGapCost pmagc) {
		// Stores pmagc.name() under a fixed key, replacing any earlier pair, so the getter can map
		// it back with valueOf.
		putStringParameter(
				UKEY_PROTEINMATRIXANDGAPCOSTS, 
				pf.createStringParameter(getOptionPrefix() + optionSuffix, UKEY_PROTEINMATRIXANDGAPCOSTS, null, pf.createEnumParameterValueDefinition(BlastParameterDefinitions.ProteinMatrixAndGapCost.class), false, pmagc.name())
		);
	}

	@Override
	public BlastParameterDefinitions.ProteinMatrixAndGapCost getMatrixAndGapCosts() {
		// Any stored text that is not an exact constant name makes valueOf throw
		// IllegalArgumentException.
		return BlastParameterDefinitions.ProteinMatrixAndGapCost.valueOf((String)getStringParameter(UKEY_PROTEINMATRIXANDGAPCOSTS).getValue());
	}

	@Override
	public void setMatrix(BlastParameterDefinitions.ProteinMatrix pm) {
		// Picking only a matrix stores that matrix's default gap-cost pair, replacing gap costs
		// chosen earlier.
		setMatrixAndGapCosts(BlastParameterDefinitions.ProteinMatrixAndGapCost.getDefaultForMatrix(pm));
	}

	@Override
	public Set<String> getKeys() {
		return CreateSet.of(UKEY_PROTEINMATRIXANDGAPCOSTS);
	}

	@Override
	public void setToDefault() {
		setMatrix(BlastParameterDefinitions.ProteinMatrix.BLOSUM62);
	}

	@Override
	public List<String> getCommands() {
		List<String> list = new ArrayList<String>();
		// Copies into a new list, so the caller owns the returned list rather than sharing the one
		// the constant returns.
		list.addAll(getMatrixAndGapCosts().getCommands());
		return list;
	}

	@Override
	public TreeMap<String, String> getExternalCommands() {
		TreeMap<String, String> toRet = new TreeMap<String, String>();
		// Copies into a new TreeMap, which keeps the entries sorted by option name and gives the
		// caller its own map.
		toRet.putAll(getMatrixAndGapCosts().getExternalCommands());
		return toRet;
	}
}
