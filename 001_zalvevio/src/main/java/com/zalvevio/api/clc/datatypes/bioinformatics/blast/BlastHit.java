/*
 * Holds one BLAST hit: number, identifier, definition, accession, length and its list of HSPs.
 * writeReplace copies the fields into a BlastHitValue, taking a fresh copy of the HSP list, while
 * restoreState adopts the value's list directly. getEstimatedSizeInBytes sums a fixed base with
 * estimates for the definition and the HSP list.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.blast;

import com.zalvevio.api.base.algorithm.blast.BlastHitIF;
import com.zalvevio.api.free.datatypes.lazyreference.EstimateSize;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.blast.BlastHitValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

public class BlastHit implements Replaceable, SizeEstimateable, BlastHitIF {

	protected int num;
	protected String id;
	protected String def;
	protected String accession;
	protected int len;
	protected List<BlastHsp> hsps = new ArrayList<BlastHsp>();

	public String getAccession() {
		return accession;
	}
	public void setAccession(String accession) {
		this.accession = accession;
	}
	public String getDef() {
		return def;
	}
	public void setDef(String def) {
		this.def = def;
	}
	public BlastHsp getHsp(int i) {
		return hsps.get(i);
	}
	/**
	 * Returns a new array, so changes to the array do not reach the hit.
	 */
	public BlastHsp[] getHsps() {
		return hsps.toArray(new BlastHsp[0]);
	}
	public void addHsp(BlastHsp hsp) {
		hsps.add(hsp);
	}
	/**
	 * Keeps the given list itself, so later changes by the caller show here and addHsp appends to
	 * that same list.
	 */
	public void setHsps(List<BlastHsp> hsps) {
		this.hsps = hsps;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getLen() {
		return len;
	}
	public void setLen(int len) {
		this.len = len;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}

	public Object writeReplace() throws ObjectStreamException {
		BlastHitValue v = new BlastHitValue();
		v.num = num;
		v.id = id;
		v.def = def;
		v.accession = accession;
		v.len = len;
		// Copied so that later addHsp calls on this hit do not alter the serialized value.
		v.hsps = new ArrayList<BlastHsp>(hsps);
		return v;
	}

	public void restoreState(Object value) throws ObjectStreamException {
		BlastHitValue v = (BlastHitValue) value;
		num = v.num;
		id = v.id;
		def = v.def;
		accession = v.accession;
		len = v.len;
		hsps = v.hsps;
	}


	private static final long serialVersionUID = 1L;

	private static final int BASE_SIZE = 200;
	public int getEstimatedSizeInBytes() {
		return BASE_SIZE +
			EstimateSize.of(def) +
			EstimateSize.of(hsps);
	}
}
