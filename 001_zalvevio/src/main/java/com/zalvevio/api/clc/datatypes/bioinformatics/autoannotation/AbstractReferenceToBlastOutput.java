package com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.data.bioinformatics.autoannotation.AbstractReferenceToBlastOutputValue;

/**
 * A reference to a BLAST output of an {@link AutoAnnotationObject}, remembering whether the search
 * found any hits.
 */
public abstract class AbstractReferenceToBlastOutput extends AbstractReferenceToClcObject {
	private static final long serialVersionUID = 3130962563012407335L;

	private boolean noHitsFound;

	protected AbstractReferenceToBlastOutput(String name, BlastOutput blastOutput, String assemblyName, boolean autoRemove) {
		super(name, blastOutput, assemblyName, autoRemove);
		// Taken once from the last iteration, so isNoHitsFound needs no call to getBo, which can
		// throw PersistenceException.
		noHitsFound = blastOutput.getLastIteration().getHits().length == 0;
	}

	/**
	 * Constructor for use by the save/load mechanism only.
	 */
	protected AbstractReferenceToBlastOutput() {
	}

	/**
	 * @return the referenced BLAST output
	 */
	public BlastOutput getBo() throws PersistenceException {
		return (BlastOutput) getRefObject();
	}

	/**
	 * @return true if the last iteration of the BLAST search found no hits
	 */
	public boolean isNoHitsFound() {
		return noHitsFound;
	}

	/**
	 * The base fields are filled first. Each field written here must be read back in restoreState.
	 */
	protected void writeReplace(AbstractReferenceToBlastOutputValue value) {
		super.writeReplace(value);
		value.noHitsFound = noHitsFound;
	}

	/**
	 * Must read back exactly what writeReplace wrote. Until this runs, an object made by the
	 * no-argument constructor reports false.
	 */
	protected void restoreState(AbstractReferenceToBlastOutputValue value) {
		super.restoreState(value);
		noHitsFound = value.noHitsFound;
	}
}
