/*
 * Holds an auto-annotation output sequence as a named reference with an assembly name, adding no
 * fields of its own. writeReplace and restoreState exchange a ResultSequenceValue and leave all
 * field copying to the parent, so the value type must match on both sides.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.data.bioinformatics.autoannotation.ResultSequenceValue;

import java.io.ObjectStreamException;

/**
 * A sequence produced by an auto-annotation
 *
 */
public class ResultSequence extends AbstractReferenceToSequence {

	private static final long serialVersionUID = -9165187659637949097L;

	public ResultSequence(String name, Sequence seq, String assemblyName) {
		super(name, seq, assemblyName);
	}

	/**
	 * @deprecated
	 */
	public ResultSequence() { }

	@Deprecated
	public void restoreState(Object value) throws ObjectStreamException {
		ResultSequenceValue v = (ResultSequenceValue) value;
		super.restoreState(v);
	}

	@Deprecated
	public Object writeReplace() throws ObjectStreamException {
		ResultSequenceValue v = new ResultSequenceValue();
		super.writeReplace(v);
		return v;
	}


}
