package com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * A reference to a sequence of an {@link AutoAnnotationObject}.
 */
public abstract class AbstractReferenceToSequence extends AbstractReferenceToClcObject {
	private static final long serialVersionUID = -5207727140963391093L;

	protected AbstractReferenceToSequence(String name, Sequence seq, String assemblyName) {
		// References to sequences are never removed together with the annotation object.
		super(name, seq, assemblyName, false);
	}

	/**
	 * Constructor for use by the save/load mechanism only.
	 */
	protected AbstractReferenceToSequence() {
	}

	/**
	 * @return the referenced sequence
	 */
	public Sequence getSeq() throws PersistenceException {
		return (Sequence) getRefObject();
	}
}
