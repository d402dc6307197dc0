package com.zalvevio.api.clc.datatypes.bioinformatics.primer;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.primer.PrimerValue;

import java.io.ObjectStreamException;

/**
 * A primer designed on a template sequence: its residues and position on the template, its
 * direction, and its thermodynamic properties (melting temperature, GC content, self annealing,
 * secondary structure).
 */
public class Primer implements Replaceable {

	private static final long serialVersionUID = 4102372286409765216L;

	private String name;
	private String seqString;
	private String templateId;
	private int startPosition;
	private int endPosition;
	/**
	 * Forward until restoreState sets the saved direction.
	 */
	private boolean forward = true;
	private double meltTemp;
	private double gcContent;
	private int selfAnneal;
	private String selfAnnealAlignment;
	private int selfEndAnneal;
	private int secondaryStructureScore;
	private String secondaryStructure;

	/**
	 * Constructor for use by the save/load mechanism and by subclasses.
	 */
	public Primer() {
	}

	public String getName() {
		return name;
	}

	/**
	 * @return the residues of the primer, 5' to 3'
	 */
	public String getSeqString() {
		return seqString;
	}

	/**
	 * @return the template sequence the primer was designed on, or null if it cannot be fetched
	 */
	public Sequence getTemplate() {
		// Without a template id, persistence is not asked at all.
		if (templateId == null) {
			return null;
		}
		try {
			// The template is fetched again on every call and nothing is cached, so callers get
			// the object as it is stored now.
			PersistenceStructure ps = PersistenceModelManager.getInstance().fetch(templateId);
			// The object stored under the id must be a Sequence, or the cast throws
			// ClassCastException.
			return ps == null ? null : (Sequence) ps.getObject();
		} catch (PersistenceException e) {
			// A failed fetch returns null, just like a missing template, so callers cannot tell
			// the two apart.
			return null;
		}
	}

	/**
	 * @return the first position of the primer on the template
	 */
	public int getStartPosition() {
		return startPosition;
	}

	/**
	 * @return the last position of the primer on the template
	 */
	public int getEndPostition() {
		return endPosition;
	}

	/**
	 * @return true for a forward primer, false for a reverse one
	 */
	public boolean isForward() {
		return forward;
	}

	public double getMeltTemp() {
		return meltTemp;
	}

	public double getGcContent() {
		return gcContent;
	}

	public int getSelfAnneal() {
		return selfAnneal;
	}

	/**
	 * @return the alignment of the primer with itself at its strongest self annealing
	 */
	public String getSelfAnnealAlignment() {
		return selfAnnealAlignment;
	}

	public int getSelfEndAnneal() {
		return selfEndAnneal;
	}

	public int getSecondaryStructureScore() {
		return secondaryStructureScore;
	}

	public String getSecondaryStructure() {
		return secondaryStructure;
	}

	/**
	 * Fills the fields of the persisted form that all primers have.
	 */
	protected void writeReplace(PrimerValue value) {
		value.name = name;
		value.seqString = seqString;
		value.templateId = templateId;
		value.startPosition = startPosition;
		value.endPosition = endPosition;
		value.forward = forward;
		value.meltTemp = meltTemp;
		value.gcContent = gcContent;
		value.selfAnneal = selfAnneal;
		value.selfAnnealAlignment = selfAnnealAlignment;
		value.selfEndAnneal = selfEndAnneal;
		value.secondaryStructureScore = secondaryStructureScore;
		value.secondaryStructure = secondaryStructure;
	}

	public Object writeReplace() throws ObjectStreamException {
		// This and restoreState have to list the same fields; a field missing from either is lost
		// on a save and load.
		PrimerValue value = new PrimerValue();
		writeReplace(value);
		return value;
	}

	public void restoreState(Object o) {
		PrimerValue value = (PrimerValue) o;
		name = value.name;
		seqString = value.seqString;
		templateId = value.templateId;
		startPosition = value.startPosition;
		endPosition = value.endPosition;
		forward = value.forward;
		meltTemp = value.meltTemp;
		gcContent = value.gcContent;
		selfAnneal = value.selfAnneal;
		selfAnnealAlignment = value.selfAnnealAlignment;
		selfEndAnneal = value.selfEndAnneal;
		secondaryStructureScore = value.secondaryStructureScore;
		secondaryStructure = value.secondaryStructure;
	}

	@Override
	public String toString() {
		// A null name or residue string is printed as "null".
		return name + " " + seqString;
	}
}
