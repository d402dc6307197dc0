package com.zalvevio.api.clc.datatypes.bioinformatics.blast;

import com.zalvevio.api.base.algorithm.blast.BlastStatisticsIF;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.blast.BlastStatisticsValue;

import java.io.ObjectStreamException;

/**
 * Object for storing statistics used in scoring alignments
 * between blast query and subjects.
 *
 */
public class BlastStatistics implements Replaceable, BlastStatisticsIF {
	
	private static final long serialVersionUID = 1L;
	
	// Fields
	int dbNum;
	long dbLen;
	int hspLen;
	double effSpace;
	double kappa;
	double lambda;
	double entropy;
	
	/**
	 * Gets length of the database.
	 */
	public long getDbLen() {
		return dbLen;
	}
	
	/**
	 * Sets the length of the database.
	 */
	public void setDbLen(long l) {
		dbLen = l;
	}
	
	/**
	 * Gets number of sequences in the database.
	 */
	public int getDbNum() {
		return dbNum;
	}
	
	/**
	 * Sets number of sequences in the database.
	 */
	public void setDbNum(int i) {
		dbNum = i;
	}
	
	/**
	 * Gets effective search space.
	 */
	public double getEffSpace() {
		return effSpace;
	}
	
	/**
	 * Sets effective search space.
	 */
	public void setEffSpace(double v) {
		effSpace = v;
	}
	
	/**
	 * Gets the entropy.
	 */
	public double getEntropy() {
		return entropy;
	}
	
	/**
	 * Sets the entropy.
	 */
	public void setEntropy(double v) {
		entropy = v;
	}
	
	/**
	 * Gets the length of HSP.
	 */
	public int getHspLen() {
		return hspLen;
	}
	
	/**
	 * Sets the length of HSP.
	 */
	public void setHspLen(int i) {
		hspLen = i;
	}
	
	/**
	 * Gets the Karlin-Altschul parameter K.
	 */
	public double getKappa() {
		return kappa;
	}
	
	/**
	 * Sets the Karlin-Altschul parameter K.
	 */
	public void setKappa(double v) {
		kappa = v;
	}
	
	/**
	 * Gets the Karlin-Altschul parameter lambda.
	 */
	public double getLambda() {
		return lambda;
	}
	
	/**
	 * Sets the Karlin-Altschul parameter lambda.
	 */
	public void setLambda(double v) {
		lambda = v;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object writeReplace() throws ObjectStreamException {
		BlastStatisticsValue bsv = new BlastStatisticsValue();
		bsv.dbNum = dbNum;
		bsv.dbLenLong = dbLen;
		bsv.hspLen = hspLen;
		bsv.effSpace = effSpace;
		bsv.kappa = kappa;
		bsv.lambda = lambda;
		bsv.entropy = entropy;
		return bsv;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void restoreState(Object data) throws ObjectStreamException {
		BlastStatisticsValue bsv = (BlastStatisticsValue) data;
		dbNum = bsv.dbNum;

		if (bsv.dbLen > 0) {
			dbLen = bsv.dbLen;
		} else {
			// No length in the old field; use the long db-length.
			dbLen = bsv.dbLenLong;
		}
		hspLen = bsv.hspLen;
		effSpace = bsv.effSpace;
		kappa = bsv.kappa;
		lambda = bsv.lambda;
		entropy = bsv.entropy;
	}
}
