package com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.data.bioinformatics.autoannotation.HitSequenceValue;

import java.io.ObjectStreamException;

/**
 * A reference to a sequence found by the BLAST searches of an {@link AutoAnnotationObject},
 * known by its accession.
 */
public class HitSequence extends AbstractReferenceToSequence {

	private static final long serialVersionUID = 1924873569384452313L;

	private String accession;

	public HitSequence(String name, Sequence seq, String assemblyName) {
		super(name, seq, assemblyName);
		// The accession is copied at construction. Later changes to the sequence do not reach it.
		accession = seq.getAccession();
	}

	public HitSequence() { }

	/**
	 * @return the accession of the hit sequence
	 */
	public String getAccession() {
		return accession;
	}

	@Deprecated
	public void restoreState(Object value) throws ObjectStreamException {
		HitSequenceValue v = (HitSequenceValue) value;
		// The base state is restored first, then the accession, mirroring writeReplace.
		super.restoreState(v);
		accession = v.accession;
	}

	@Deprecated
	public Object writeReplace() throws ObjectStreamException {
		HitSequenceValue v = new HitSequenceValue();
		super.writeReplace(v);
		v.accession = accession;
		return v;
	}
}
