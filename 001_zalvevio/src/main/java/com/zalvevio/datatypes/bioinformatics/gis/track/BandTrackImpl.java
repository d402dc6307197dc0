/*
 * Genome-level track whose per-chromosome tracklets are returned as BandTracklet. A clone gets its
 * state only from copyFields on a blank instance. For serialization, writeReplace packs the
 * inherited state into a BandTrackValue, and on reading the Resolvable makes a blank instance that
 * restoreState then fills from that value.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.AbstractTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.BandTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.BandTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.BandTrackValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;

/**
 * Track implementation for band tracks
 * 
 * 
 */
public class BandTrackImpl extends AbstractTrack<Feature> implements BandTrack, Replaceable {

	private static final long	serialVersionUID	= 1L;

	/**
	 * Creates a track contained by the given genome and containing a tracklet for each
	 * chromosome in the genome
	 * 
	 * @param parent
	 *            the genome containing this track
	 */
	BandTrackImpl(Genome parent) {
		super(parent);
	}

	@Override
	public BandTracklet getTracklet(Chromosome chromosome) {
		// Throws ClassCastException if the chromosome's tracklet is not a BandTracklet.
		return (BandTracklet) getTrackletFor(chromosome);
	}
	
	@Override
	protected Track<Feature> createObjectInner(Activity process) throws InterruptedException {
		// Starts from the blank serialization constructor, so all state comes from copyFields.
		BandTrackImpl clone = new BandTrackImpl();
		copyFields(clone);
		return clone;
	}

	/**
	 * Pairs the blank-instance factory with the value class that restoreState expects.
	 */
	public static final Resolvable	resolvable	= new Resolvable() {

													@Override
													public Replaceable getReplaceable() {
														return new BandTrackImpl();
													}

													@Override
													public Class<?> getValueObjectClass() {
														return BandTrackValue.class;
													}
												};

	public String getClassKey() {
		return classKey;
	}

	private static final String classKey;

	// the class key is stored XOR-encoded with a repeating five-value key
	static {
		char[] chars = "{M@HBJ[@OCV`A)]Ro=]^KP[CL_<DT1FZ4GC3".toCharArray();
		// Position i uses the mask for i % 5, so index 7 takes the case-2 value.
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 59;
					break;
				case 1:
					mask = 114;
					break;
				case 2:
					mask = 92;
					break;
				case 3:
					mask = 65;
					break;
				default:
					mask = 64;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Runs once at class load; the result is interned.
		classKey = new String(chars).intern();
	}

	/**
	 * Reached only through resolvable and createObjectInner; restoreState or copyFields must fill
	 * it before use.
	 */
	private BandTrackImpl() { // For serialization only
	}
	
	/**
	 * @param input
	 *            must be an instance of BandTrackValue
	 */
	public void restoreState(Object input) throws ObjectStreamException {
		// A non-BandTrackValue input throws ClassCastException here.
		final BandTrackValue bandTrackValue = (BandTrackValue) input;
		super.restoreStateAbstractTrack(bandTrackValue);
	}

	@Override
	public Object writeReplace() throws ObjectStreamException {
		BandTrackValue bandTrackValue = new BandTrackValue();
		super.writeReplaceAbstractTrack(bandTrackValue);
		return bandTrackValue;
	}

}
