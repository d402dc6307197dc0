/*
 * Holds the scores, ranges, frames, counts and aligned strings of one high-scoring segment pair,
 * which the getters hand out unchanged. The three percent getters derive values from the counts
 * and the alignment length. For saving, writeReplace copies every field into a BlastHspValue and
 * restoreState copies them back, so the two must list the same fields. The size estimate counts a
 * fixed base plus the three aligned strings, the only members whose size varies.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.blast;

import com.zalvevio.api.base.algorithm.blast.BlastHspIF;
import com.zalvevio.api.free.datatypes.lazyreference.EstimateSize;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.blast.BlastHspValue;

import java.io.ObjectStreamException;

/**
 * A high-scoring segment pair of a {@link BlastHit}: the scores, the aligned ranges of the query and
 * the hit, and the aligned sequences with the midline.
 */
public class BlastHsp implements Replaceable, SizeEstimateable, BlastHspIF {

	protected int num;
	protected double bitScore;
	protected double score;
	protected double evalue;
	protected int queryFrom;
	protected int queryTo;
	protected int hitFrom;
	protected int hitTo;
	protected int patternFrom;
	protected int patternTo;
	protected int alignLen;
	protected int queryFrame;
	protected int hitFrame;
	protected String reasonWhyIntegrityCheckFailed;
	protected String hseq;
	protected String qseq;
	protected String midline;
	protected int positive;
	protected int identity;
	protected int gaps;
	protected int density;
	protected int hitLength;

	public int getNum() {
		return num;
	}
	public double getBitScore() {
		return bitScore;
	}
	public double getScore() {
		return score;
	}
	public double getEvalue() {
		return evalue;
	}
	public int getQueryFrom() {
		return queryFrom;
	}
	public int getQueryTo() {
		return queryTo;
	}
	public int getHitFrom() {
		return hitFrom;
	}
	public int getHitTo() {
		return hitTo;
	}
	public int getPatternFrom() {
		return patternFrom;
	}
	public int getPatternTo() {
		return patternTo;
	}
	public int getAlignLen() {
		return alignLen;
	}
	public int getQueryFrame() {
		return queryFrame;
	}
	public int getHitFrame() {
		return hitFrame;
	}
	public String getReasonWhyIntegrityCheckFailed() {
		return reasonWhyIntegrityCheckFailed;
	}
	public String getHseq() {
		return hseq;
	}
	public String getQseq() {
		return qseq;
	}
	public String getMidline() {
		return midline;
	}
	public int getPositive() {
		return positive;
	}
	public int getIdentity() {
		return identity;
	}
	public int getGaps() {
		return gaps;
	}
	public int getDensity() {
		return density;
	}
	public int getHitLength() {
		return hitLength;
	}

	/**
	 * @return the identities in percent of the alignment length
	 */
	public double getIdentityPercent() {
		// Shares percentOfAlignment with the positive and gap percentages, so all three use the
		// same zero-length rule.
		return percentOfAlignment(identity);
	}

	/**
	 * @return the positives in percent of the alignment length
	 */
	public double getPositivePercent() {
		return percentOfAlignment(positive);
	}

	/**
	 * @return the gaps in percent of the alignment length
	 */
	public double getGapsPercent() {
		return percentOfAlignment(gaps);
	}

	/**
	 * Multiplying by the double 100.0 first avoids integer truncation: 45 identities over an
	 * alignLen of 50 give 100.0 * 45 / 50 = 90.0. A zero alignLen yields 0.0 instead of dividing
	 * by zero.
	 */
	private double percentOfAlignment(int count) {
		return alignLen == 0 ? 0.0 : 100.0 * count / alignLen;
	}

	/**
	 * The value gets the same String objects, not copies. Any field added to this class has to be
	 * set here as well as in restoreState, or it is lost on a save and load.
	 */
	public Object writeReplace() throws ObjectStreamException {
		BlastHspValue v = new BlastHspValue();
		v.num = num;
		v.bitScore = bitScore;
		v.score = score;
		v.evalue = evalue;
		v.queryFrom = queryFrom;
		v.queryTo = queryTo;
		v.hitFrom = hitFrom;
		v.hitTo = hitTo;
		v.patternFrom = patternFrom;
		v.patternTo = patternTo;
		v.alignLen = alignLen;
		v.queryFrame = queryFrame;
		v.hitFrame = hitFrame;
		v.reasonWhyIntegrityCheckFailed = reasonWhyIntegrityCheckFailed;
		v.hseq = hseq;
		v.qseq = qseq;
		v.midline = midline;
		v.positive = positive;
		v.identity = identity;
		v.gaps = gaps;
		v.density = density;
		v.hitLength = hitLength;
		return v;
	}

	/**
	 * A value that is not a BlastHspValue fails the cast with a ClassCastException before any
	 * field is changed.
	 */
	public void restoreState(Object value) throws ObjectStreamException {
		BlastHspValue v = (BlastHspValue) value;
		num = v.num;
		bitScore = v.bitScore;
		score = v.score;
		evalue = v.evalue;
		queryFrom = v.queryFrom;
		queryTo = v.queryTo;
		hitFrom = v.hitFrom;
		hitTo = v.hitTo;
		patternFrom = v.patternFrom;
		patternTo = v.patternTo;
		alignLen = v.alignLen;
		queryFrame = v.queryFrame;
		hitFrame = v.hitFrame;
		reasonWhyIntegrityCheckFailed = v.reasonWhyIntegrityCheckFailed;
		hseq = v.hseq;
		qseq = v.qseq;
		midline = v.midline;
		positive = v.positive;
		identity = v.identity;
		gaps = v.gaps;
		density = v.density;
		hitLength = v.hitLength;
	}

	private static final long serialVersionUID = 1L;

	/**
	 * A fixed guess for the numeric fields and the object itself; only the three strings below are
	 * measured.
	 */
	private static final int BASE_SIZE = 150;
	public int getEstimatedSizeInBytes() {
		return BASE_SIZE +
			EstimateSize.of(hseq) +
			EstimateSize.of(qseq) +
			EstimateSize.of(midline);
	}
}
