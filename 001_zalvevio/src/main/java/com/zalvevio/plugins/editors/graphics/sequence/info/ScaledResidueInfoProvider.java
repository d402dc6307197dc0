/*
 * Averages a per-residue value over windows of the given lengths. The averaging is left to the
 * superclass, and this class supplies only the mapping from residue code to value, the 0 to 1
 * limits and the display strings. Residue codes 1 and 2 score 1, codes 0 and 3 score 0, and all
 * other codes score 0.5. It is offered for every sequence whose alphabet type is not protein, and
 * clones keep the same manager, gradients and window lengths.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.graphics.components.ColorGradient;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractAveragingSequenceWindowInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class ScaledResidueInfoProvider extends AbstractAveragingSequenceWindowInfoProvider {

	private static final String[] strings;

	// Decodes the XOR-encoded string table
	static {
		String[] encoded = { "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int keyIndex = pos % 5;
				int key = keyIndex == 2 ? 9 : keyIndex == 3 ? 65 : keyIndex == 1 ? 19 : keyIndex == 0 ? 75 : 114;
				chars[pos] = (char) (chars[pos] ^ key);
			}
			strings[index] = new String(chars).intern();
		}
		// The shared number format is built once, using decoded entry 5 as its pattern.
		userFormat = new DecimalFormat(strings[5]);
	}

	private static final NumberFormat userFormat;

	/**
	 * @param man
	 *           The manager
	 * @param gradientArray
	 *           The colors
	 * @param gapsArray
	 *           The window lengths
	 */
	public ScaledResidueInfoProvider(WorkbenchManager man,
			ColorGradient[] gradientArray, int[] gapsArray) {
		// Entries 3 and 2 go to the superclass constructor as its two string arguments.
		super(man, gradientArray, gapsArray, strings[3], strings[2]);
	}

	@Override
	public InfoProvider createClone(SequenceTypeEditor editor) {
		return new ScaledResidueInfoProvider(getManager(), getGradients(),
				getWindowLengths());
	}

	@Override
	public String getName() {
		return strings[1];
	}

	@Override
	protected float getMinimumLimit() {
		return 0.0f;
	}

	@Override
	protected float getMaximumLimit() {

		return 1.0f;
	}

	@Override
	public String getId() {
		return strings[0];
	}

	@Override
	protected float getResidueValue(int base) {
		// Example: code 2 gives 1, code 3 gives 0 and code 4 gives 0.5, so each window average
		// stays within the 0 to 1 limits.
		if (base == 1 || base == 2)
			return 1f;

		if (base != 0 && base != 3)
			return 0.5f;
		else
			return 0f;
	}

	@Override
	public NumberFormat getUserFormat() {
		return userFormat;
	}

	@Override
	public boolean showForSequence(Sequence sequence) {
		return sequence.getAlphabetType() != AlphabetTools.PROTEINTYPE;
	}

	@Override
	public String getToolTipText() {
		return strings[4];
	}

}
