package com.zalvevio.api.clc.datatypes.bioinformatics.patterns;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.searchforpatterns.SequenceWrapperValue;

import java.io.ObjectStreamException;

/**
 * A match of a pattern search: the sequence it was found in, where, the matching residues, the
 * accuracy of the match and whether it lies on the reverse strand.
 */
public class SequenceWrapper implements Replaceable {
	private static final long serialVersionUID = -2290787254327862153L;

	private String sequenceId;
	private String sequenceName;
	private int startPosition;
	private int endPosition;
	private String matchString;
	/**
	 * 0 until a value is set or restored, which the getter reads as not computed.
	 */
	private double accuracy;
	private boolean reverse;

	/**
	 * Constructor for use by the save/load mechanism only.
	 */
	public SequenceWrapper() {
	}

	public String getSequenceId() {
		return sequenceId;
	}

	public String getSequenceName() {
		return sequenceName;
	}

	public int getStartPosition() {
		return startPosition;
	}

	public int getEndPosition() {
		return endPosition;
	}

	/**
	 * @return the residues that matched
	 */
	public String getMatchString() {
		return matchString;
	}

	/**
	 * @return the accuracy of the match, between 0 and 1; 0 if not computed
	 */
	public double getAccuracy() {
		return accuracy;
	}

	/**
	 * @return true if the match lies on the reverse strand
	 */
	public boolean isReverse() {
		return reverse;
	}

	public Object writeReplace() throws ObjectStreamException {
		// Each field is copied one to one. A field added to this class has to be added here and in
		// restoreState, or it is lost on load.
		SequenceWrapperValue value = new SequenceWrapperValue();
		value.sequenceId = sequenceId;
		value.sequenceName = sequenceName;
		value.startPosition = startPosition;
		value.endPosition = endPosition;
		value.matchString = matchString;
		value.accuracy = accuracy;
		value.reverse = reverse;
		return value;
	}

	public void restoreState(Object object) throws ObjectStreamException {
		// Fields are taken as saved, with no defaults: a missing id, name or match string stays
		// null.
		SequenceWrapperValue value = (SequenceWrapperValue) object;
		sequenceId = value.sequenceId;
		sequenceName = value.sequenceName;
		startPosition = value.startPosition;
		endPosition = value.endPosition;
		matchString = value.matchString;
		accuracy = value.accuracy;
		reverse = value.reverse;
	}
}
