/*
 * Holds one BLAST iteration: its number, the query's id, definition and length, the hits found,
 * statistics and a message. Hits are appended with addHit and read by index or as a new array.
 * writeReplace fills a BlastIterationValue that shares the hit list with this object instead of
 * copying it, and restoreState adopts the value's fields the same way.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.blast;

import com.zalvevio.api.base.algorithm.blast.BlastIterationIF;
import com.zalvevio.api.free.datatypes.lazyreference.EstimateSize;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.blast.BlastIterationValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

public class BlastIteration implements Replaceable, SizeEstimateable, BlastIterationIF {

	protected int iterNum;
	protected String queryID;
	protected String queryDef;
	protected int queryLen;
	protected List<BlastHit> hits = new ArrayList<BlastHit>();
	protected BlastStatistics stat;
	protected String message;

	/**
	 * Throws IndexOutOfBoundsException unless i lies from 0 to the hit count minus one.
	 */
	public BlastHit getHit(int i) {
		return hits.get(i);
	}
	public BlastHit[] getHits() {
		return hits.toArray(new BlastHit[0]);
	}
	public void addHit(BlastHit h) {
		hits.add(h);
	}
	public int getIterNum() {
		return iterNum;
	}
	public void setIterNum(int iterNum) {
		this.iterNum = iterNum;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getQueryDef() {
		return queryDef;
	}
	public void setQueryDef(String queryDef) {
		this.queryDef = queryDef;
	}
	public String getQueryID() {
		return queryID;
	}
	public void setQueryID(String queryID) {
		this.queryID = queryID;
	}
	public int getQueryLen() {
		return queryLen;
	}
	public void setQueryLen(int queryLen) {
		this.queryLen = queryLen;
	}
	public BlastStatistics getStat() {
		return stat;
	}
	public void setStat(BlastStatistics stat) {
		this.stat = stat;
	}

	public Object writeReplace() throws ObjectStreamException {
		BlastIterationValue v = new BlastIterationValue();
		v.iterNum = iterNum;
		v.queryID = queryID;
		v.queryDef = queryDef;
		v.queryLen = queryLen;
		// The cast holds because hits is only assigned a new ArrayList at declaration or the
		// value's list in restoreState; the value and this object then share one list, so later
		// addHit calls change both.
		v.hits = (ArrayList<BlastHit>) hits;
		v.stat = stat;
		v.message = message;
		return v;
	}

	public void restoreState(Object value) throws ObjectStreamException {
		BlastIterationValue v = (BlastIterationValue) value;
		iterNum = v.iterNum;
		queryID = v.queryID;
		queryDef = v.queryDef;
		queryLen = v.queryLen;
		hits = v.hits;
		stat = (BlastStatistics) v.stat;
		message = v.message;
	}


	private static final long serialVersionUID = 1L;

	private static final int BASE_SIZE = 200;
	/**
	 * Sums a fixed 200-byte base with estimates of the three strings and the hit list.
	 */
	public int getEstimatedSizeInBytes() {
		return BASE_SIZE +
			EstimateSize.of(queryID) +
			EstimateSize.of(queryDef) +
			EstimateSize.of(message) +
			EstimateSize.of(hits);
	}
}
