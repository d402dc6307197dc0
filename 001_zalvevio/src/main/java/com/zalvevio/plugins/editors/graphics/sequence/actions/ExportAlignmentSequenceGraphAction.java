/*
 * Abstract action for exporting a graph of one aligned sequence. configure supplies a BasicIndexer
 * and a SequencePlotInfoProvider for subclasses. The class key and name come from two strings
 * decoded with a five-character cycling XOR key. The version is 1, and no icon is created.
 */
package com.zalvevio.plugins.editors.graphics.sequence.actions;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.SequencePlotInfoProvider;
import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.gui.icon.ClcIcon;

public abstract class ExportAlignmentSequenceGraphAction extends DefaultClcAction {
	public static int UNOBFUSCATED;
	private static final long serialVersionUID = 6193312686339658535L;
	protected BasicIndexer indexer;
	protected SequencePlotInfoProvider infoProvider = null;
	private static final String[] strings;

	public void configure(BasicIndexer indexer, SequencePlotInfoProvider infoProvider) {
		this.indexer = indexer;
		this.infoProvider = infoProvider;
	}

	public double getVersion() {
		return 1;
	}

		/**
		 * The order here is the reverse of the alignment graph actions: entry 0 is the class key
		 * and entry 1 is the name.
		 */
		public String getClassKey() {
		return strings[0];
	}

	public String getName() {
		return strings[1];
	}

	public ClcIcon createIcon() {
		return null;
	}

	// Decodes the XOR-encoded strings
	static {
		// The static initializer runs when the class is initialised, before any instance method,
		// so strings is filled before getClassKey can read it even though it appears last.
		// Position j uses key j % 5, so j = 3 takes the fourth key.
		String[] encoded = { "", "" };
		strings = new String[encoded.length];
		for(int n = 0; n < encoded.length; n++) {
			char ac[] = encoded[n].toCharArray();
			for(int j = 0; j < ac.length; j++) {
				char c1;
				switch(j % 5) {
				case 0:
					c1 = 'X';
					break;

				case 1:
					c1 = '\027';
					break;

				case 2:
					c1 = '5';
					break;

				case 3:
					c1 = 'f';
					break;

				default:
					c1 = 'l';
					break;
				}
				ac[j] = (char)(ac[j] ^ c1);
			}
			strings[n] = (new String(ac)).intern();
		}
	}
}
