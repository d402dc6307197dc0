/*
 * Turns on the ruler ticks of a sequence editor and anchors their start at a chosen region.
 * setContext must run first: it takes the region from the feature, or else from
 * featureInfo.region, and enables or disables the action. execute then reads that region, plus the
 * strand of featureInfo.region, to set the tick start and direction in the layout model.
 */
package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions.AbstractSequenceTypeFeatureAction;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.gui.icon.ClcIcon;

import java.awt.event.ActionEvent;
import java.util.Iterator;

abstract public class AbstractSetTicksAction extends AbstractSequenceTypeFeatureAction {

	private static final long serialVersionUID = 6615765361551284201L;

	/**
	 * Set only by setContext and read by execute, so calling execute before setContext finds it
	 * null.
	 */
	private Region region;

	private static final String[] STRINGS = { decode(""), decode("") };

	/**
	 Restores a string stored XOR-encoded with a repeating five-value key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 84;
				break;
			case 1:
				key = 1;
				break;
			case 2:
				key = 108;
				break;
			case 3:
				key = 32;
				break;
			default:
				key = 85;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public int getPreferredMenuLocation() {
		return 20;
	}

	@Override
	public void setContext(SequenceTypeEditor editor, Sequence sequence, FeatureInfo featureInfo) {
		super.setContext(editor, sequence, featureInfo);

		MultiIndexer mi = editor.getMultiIndexer();
		SequenceLocator seqLoc = mi.getSequenceLocator(sequence);
		// With a main locator, a feature's own region wins over featureInfo.region. Any sequence
		// other than the main one gets the action disabled, with STRINGS[1] stored under key
		// STRINGS[0].
		if (mi.getMainLocator() != null) {
			Feature feature = featureInfo.feature;
			region = feature != null ? feature.getRegion() : featureInfo.region;
			if (seqLoc != mi.getMainLocator()) {
				putValue(STRINGS[0], STRINGS[1]);
				setEnabled(false);
				return;
			}
		} else {
			region = featureInfo.region;
		}
		// Clears a value left by an earlier disabled context, since the same action object can be
		// given a new context.
		putValue(STRINGS[0], null);
		setEnabled(true);
	}

	/**
	 This method finds the selected Feature and updates the
	 <code>LayoutModel</code>.
	 */
	protected void execute(ActionEvent event) {
		editor.getLayoutModel().setTicked(true);

		// The strand comes from featureInfo.region even when region was taken from the feature.
		Object s = featureInfo.region.getStrand();
		int pos = 0;
		Interval interval;
		// Minus strand: the loop keeps the end of the last interval, so intervals ending at 100
		// and 250 give pos 250 and a tick start of 249. With no intervals, pos stays 0 and the
		// start becomes -1.
		if (s == Region.STRAND_MINUS) {
			Iterator it = region.getIntervalIterator();
			while (it.hasNext()) {
				interval = (Interval) it.next();
				pos = interval.getLastPos().getMax(); // Not zero-based
			}
			editor.getLayoutModel().setTickStart(pos - 1); // Zero-based
			editor.getLayoutModel().setTicksOnPositiveStrand(false);
		} else {
			// Plus strand starts at the minimum of the first interval; an empty iterator makes
			// next() throw NoSuchElementException.
			interval = (Interval) region.getIntervalIterator().next();
			editor.getLayoutModel().setTickStart(interval.getFirstPos().getMin()); // zero based
			editor.getLayoutModel().setTicksOnPositiveStrand(true);
		}
	}

	@Override
	public ClcIcon createIcon() {
		return null;
	}
}
