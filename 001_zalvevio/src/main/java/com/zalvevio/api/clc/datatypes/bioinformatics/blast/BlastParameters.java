package com.zalvevio.api.clc.datatypes.bioinformatics.blast;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.blast.BlastParametersValue;

import java.io.ObjectStreamException;

/**
 * BLAST parameters.
 */
public class BlastParameters implements Replaceable {
	
	private static final long serialVersionUID = 1L;
	
	// Fields
	protected String matrix;
	protected double expect;
	protected double include;
	protected int scMatch;
	protected int scMismatch;
	protected int gapOpen;
	protected int gapExtend;
	protected String filter;
	protected String pattern;
	protected String entrezQuery;
	
	/**
	 * Gets the Entrez query.
	 */
	public String getEntrezQuery() {
		return entrezQuery;
	}
	
	/**
	 * Sets the Entrez query.
	 */
	public void setEntrezQuery(String query) {
		entrezQuery = query;
	}
	
	/**
	 * Gets the expect value.
	 */
	public double getExpect() {
		return expect;
	}
	
	/**
	 * Sets the expect value.
	 */
	public void setExpect(double v) {
		expect = v;
	}
	
	/**
	 * Gets the filter.
	 */
	public String getFilter() {
		return filter;
	}
	
	/**
	 * Sets the filter.
	 */
	public void setFilter(String f) {
		filter = f;
	}
	
	/**
	 * Gets the gap extend value.
	 */
	public int getGapExtend() {
		return gapExtend;
	}
	
	/**
	 * Sets the gap extend value.
	 */
	public void setGapExtend(int v) {
		gapExtend = v;
	}
	
	/**
	 * Gets the gap open value.
	 */
	public int getGapOpen() {
		return gapOpen;
	}
	
	/**
	 * Sets the gap open value.
	 */
	public void setGapOpen(int v) {
		gapOpen = v;
	}
	
	/**
	 * Gets the include value.
	 */
	public double getInclude() {
		return include;
	}
	
	/**
	 * Sets the include value.
	 */
	public void setInclude(double i) {
		include = i;
	}
	
	/**
	 * Gets the matrix.
	 */
	public String getMatrix() {
		return matrix;
	}
	
	/**
	 * Sets the matrix.
	 */
	public void setMatrix(String v) {
		matrix = v;
	}
	
	/**
	 * Gets the pattern.
	 */
	public String getPattern() {
		return pattern;
	}
	
	/**
	 * Sets the pattern.
	 */
	public void setPattern(String v) {
		pattern = v;
	}
	
	/**
	 * Gets the sc match value.
	 */
	public int getScMatch() {
		return scMatch;
	}
	
	/**
	 * Sets the sc match value.
	 */
	public void setScMatch(int v) {
		scMatch = v;
	}
	
	/**
	 * Gets the sc mismatch value.
	 */
	public int getScMismatch() {
		return scMismatch;
	}
	
	/**
	 * Sets the sc mismatch value.
	 */
	public void setScMismatch(int v) {
		scMismatch = v;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object writeReplace() throws ObjectStreamException {
		BlastParametersValue bpv = new BlastParametersValue();
		bpv.matrix = matrix;
		bpv.expect = expect;
		bpv.include = include;
		bpv.scMatch = scMatch;
		bpv.scMismatch = scMismatch;
		bpv.gapOpen = gapOpen;
		bpv.gapExtend = gapExtend;
		bpv.filter = filter;
		bpv.pattern = pattern;
		bpv.entrezQuery = entrezQuery;
		return bpv;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void restoreState(Object data) throws ObjectStreamException {
		BlastParametersValue bpv = (BlastParametersValue) data;
		matrix = bpv.matrix;
		expect = bpv.expect;
		include = bpv.include;
		scMatch = bpv.scMatch;
		scMismatch = bpv.scMismatch;
		gapOpen = bpv.gapOpen;
		gapExtend = bpv.gapExtend;
		filter = bpv.filter;
		pattern = bpv.pattern;
		entrezQuery = bpv.entrezQuery;
	}
}
