/*
 * A genome-wide variant track that leaves the per-chromosome data to tracklets, which it casts to
 * VariantTracklet on lookup. Copying, serialization and the resolvable follow the same
 * value-object pattern: writeReplace fills a VariantTrackValue, restoreState reads it back, and
 * resolvable supplies the empty instance to restore into.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.AbstractTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.VariantTableModel;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.VariantTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.VariantTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.variant.Variant;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.VariantTrackValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;

import javax.swing.Icon;

public class VariantTrackImpl extends AbstractTrack<Variant> implements VariantTrack, Replaceable {

	private static final long serialVersionUID = 1L;
	/**
	 * Entry 0 is the icon resource name passed to IconLoader, and entry 1 is the class key.
	 */
	private static final String[] lookupStrings = {
			decode(""),
			decode("")
	};

	// Decodes an obfuscated string by XOR-ing each character with a key cycled over five values.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The keys are fixed here, and index 5 wraps back to 126 because 5 % 5 = 0.
			switch (i % 5) {
				case 0:
					key = 126;
					break;
				case 1:
					key = 2;
					break;
				case 2:
					key = 7;
					break;
				case 3:
					key = 31;
					break;
				default:
					key = 37;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Used when building a track for a genome. The no-argument constructor serves copies and the
	 * resolvable.
	 */
	VariantTrackImpl(Genome genome) {
		super(genome);
	}

	private VariantTrackImpl() {
    }

	public String getClassKey() {
		return lookupStrings[1];
	}

	/**
	 * Any tracklet that is not a VariantTracklet fails the cast with a ClassCastException.
	 */
	@Override
	public VariantTracklet getTracklet(Chromosome chromosome) {
		return (VariantTracklet) getTrackletFor(chromosome);
	}
	
	/**
	 * The copy is an empty instance filled only by copyFields. This class adds nothing of its own.
	 */
	@Override
	protected VariantTrack createObjectInner(Activity activity) throws InterruptedException {
		VariantTrackImpl track = new VariantTrackImpl();
		super.copyFields(track);
		return track;
	}

	@Override
	public Object writeReplace() throws ObjectStreamException {
		VariantTrackValue vo = new VariantTrackValue();
		super.writeReplaceAbstractTrack(vo);
		return vo;
	}

	/**
	 * A value object of any other type fails the cast with a ClassCastException.
	 */
	public void restoreState(Object valueObject) throws ObjectStreamException {
		VariantTrackValue vo = (VariantTrackValue) valueObject;
		super.restoreStateAbstractTrack(vo);
	}

	/**
	 * A new table model is built on each call, with this track as its source.
	 */
	@Override
	public VariantTableModel getTableModel() {
		return new VariantTableModelImpl(this);
	}

	@Override
	public Icon getIcon() {
		// The icon is loaded by resource name on every call.
		return IconLoader.loadIcon(lookupStrings[0]);
	}

	public static final Resolvable resolvable = new Resolvable() {

		@Override
		public Replaceable getReplaceable() {
			return new VariantTrackImpl();
		}

		@Override
		public Class<?> getValueObjectClass() {
			return VariantTrackValue.class;
		}
	};
	
}
