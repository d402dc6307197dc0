/*
 * Remote algorithm action that converts nucleotide sequences with NucleotideSequenceConverter and
 * appears in the nucleotide analysis action group. Its key, help ID, icon, name and restrictor
 * message come from a table of strings decoded in a static initializer. The restrictor limits the
 * selection to nucleotide sequence lists and to single nucleotide sequences that are not DNA.
 */
package com.zalvevio.wb.actions;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.util.CreateSet;
import com.zalvevio.api.free.actions.publickeys.PublicActionGroupKeys;
import com.zalvevio.api.free.algorithm.AlgoAction;
import com.zalvevio.api.free.algorithm.RemoteAlgoAction;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.NucleotideSequenceList;
import com.zalvevio.api.free.gui.components.MultiSelectClassRestrictor;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.base.algo.NucleotideSequenceConverter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ConvertToDnaAction extends RemoteAlgoAction {

	private static final long serialVersionUID = 1L;

	/**
	 * Restores an obfuscated string constant by XOR-ing each character with a
	 * repeating five-value key.
	 */
	private static String decode(final String s) {
		final char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 37;
				break;
			case 1:
				key = 123;
				break;
			case 2:
				key = 83;
				break;
			case 3:
				key = 13;
				break;
			default:
				key = 53;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Positions: 0 class key, 1 help property ID, 2 icon resource, 3 display name, 4 message
	 * passed to the selection restrictor.
	 */
	private static final String[] strings;
	static {
		String a = decode("'gzg+bww{+pcq(Mtmqeyx}$!`m#");
		String b = decode("'mwo!ukwt$~ym-~or''|qp+os\\|gnm-");
		String c = decode("'Sdws#sk}Q`t-stfsX+)p{~-et,|sx&mt$/c~zxkey|)q,2");
		String d = decode("'Yt/fd{k)");
		String e = decode("'LOECH&C?`puimDomb,>+_n<");
		strings = new String[] { a, b, c, d, e };
	}
	/**
	 * Decoded in its own static block, which runs after the strings table because static
	 * initializers run in source order.
	 */
	public static final String PLUGIN_GROUP;
	static {
		String a = decode("'mvy-h|x(");
		PLUGIN_GROUP = a;
	}

	public String getClassKey() {
		return strings[0];
	}

	protected void addToActionGroup() {
		// This chain assumes the manager, its action manager and the nucleotide analysis group all
		// exist; a missing group would give a NullPointerException on addAction.
		getManager()
				.getActionManager()
				.findActionGroup(
						PublicActionGroupKeys.NUCLEOTIDE_ANALYSIS_ACTIONGROUP_KEY)
				.addAction(this);
	}

	public Algo createAlgo() {
		return new NucleotideSequenceConverter(getManager());
	}

	public MultiSelectRestrictor createRestrictor(
			final AlgoAction.WarningReceptor receptor) {
		// Maps each accepted class to a set of alphabet types: an empty set for
		// NucleotideSequenceList, and the RNA type for a single NucleotideSequence.
		final Map seqTypes = new HashMap();
		seqTypes.put(NucleotideSequenceList.class, Collections.emptySet());
		seqTypes.put(NucleotideSequence.class,
				CreateSet.of(AlphabetTools.RNATYPE));
		return new MultiSelectClassRestrictor(seqTypes, strings[4]) {

			public boolean canAddObject(ClcObject[] aobjects, ClcObject o) {
				boolean result = false;
				// A sequence whose nucleotide type equals DNATYPE is rejected outright, since it
				// is already DNA; every other object, including RNA sequences and non-sequences,
				// falls through to the class-based check in the superclass.
				if (o instanceof NucleotideSequence) {
					NucleotideSequence ne = (NucleotideSequence) o;
					result = ne.getNucleotideType().equals(AlphabetTools.DNATYPE);
					if (result) {
						return false;
					}
				}
				return super.canAddObject(aobjects, o);
			}
		};
	}

	protected String getHelpPropertyID() {
		return strings[1];
	}

	public String getName() {
		return strings[3];
	}

	public double getVersion() {
		return 1.0;
	}

	public int getPreferredMenuLocation() {
		// Returned as the preferred menu position; the meaning of the value 10 is set by whatever
		// reads it.
		return 10;
	}

	public ClcIcon createIcon() {
		return new DefaultClcIcon(strings[2]);
	}
}
