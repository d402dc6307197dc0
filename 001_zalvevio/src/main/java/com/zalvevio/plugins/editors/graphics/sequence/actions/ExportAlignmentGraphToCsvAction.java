/*
 * Abstract action for exporting an alignment graph as CSV. It keeps the indexer and info provider
 * for subclasses. The name, class key and header text come from three strings decoded in the
 * static initializer with a five-character cycling XOR key. The version is 1, and no icon is
 * created.
 */
package com.zalvevio.plugins.editors.graphics.sequence.actions;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractAlignmentPlotInfoProvider;
import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.gui.icon.ClcIcon;

public abstract class ExportAlignmentGraphToCsvAction extends DefaultClcAction {
	public static int UNOBFUSCATED;
	private static final long serialVersionUID = 552930871982292464L;
	protected MultiIndexer indexer = null;
	protected AbstractAlignmentPlotInfoProvider infoProvider = null;
	private static final String[] strings;
	

	// Decodes the XOR-encoded strings
	static {
		// Character j is XORed with the key at j % 5: j = 9 gives 4, the default case.
		String[] encoded = { "", "", "" };
		strings = new String[encoded.length];
		for(int n = 0; n < encoded.length; n++) {
			char ac[] = encoded[n].toCharArray();
			for(int j = 0; j < ac.length; j++) {
				char c1;
				switch(j % 5) {
				case 0:
					c1 = 't';
					break;

				case 1:
					c1 = 'e';
					break;

				case 2:
					c1 = '`';
					break;

				case 3:
					c1 = '1';
					break;

				default:
					c1 = 'F';
					break;
				}
				ac[j] = (char)(ac[j] ^ c1);
			}
			strings[n] = (new String(ac)).intern();
		}
	}

	public void configure(MultiIndexer indexer, AbstractAlignmentPlotInfoProvider infoProvider) {
		// It stores the indexer's concurrent instance rather than the indexer passed in. A null
		// indexer therefore throws NullPointerException at this point.
		this.indexer = indexer.getConcurrentInstance();
		this.infoProvider = infoProvider;
	}

	public double getVersion() {
		return 1;
	}

		public String getClassKey() {
		return strings[1];
	}

	public String getName() {
		return strings[0];
	}

	public ClcIcon createIcon() {
		return null;
	}
	

	/**
	 * The header is the third decoded string, for subclasses writing the CSV.
	 */
	protected String getHeader() {
		return strings[2];
	}
}
