package com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.autoannotation.AbstractReferenceToClcObjectValue;

import java.io.Serializable;

/**
 * A reference from an {@link AutoAnnotationObject} to one of the objects it works on or produced:
 * the object itself, the name (or folder) it is kept under, the name of the assembly it belongs to
 * and whether it is removed together with the annotation object.
 */
public abstract class AbstractReferenceToClcObject implements Replaceable, Serializable {
	private static final long serialVersionUID = 4660329719355380937L;

	public static boolean disabled;

	private String name;
	private String assemblyName;
	private boolean autoRemove;
	private ClcObject refObject;

	protected AbstractReferenceToClcObject(String name, ClcObject refObject, String assemblyName, boolean autoRemove) {
		this.name = name;
		this.refObject = refObject;
		this.assemblyName = assemblyName;
		this.autoRemove = autoRemove;
	}

	/**
	 * Constructor for use by the save/load mechanism only.
	 */
	protected AbstractReferenceToClcObject() {
	}

	/**
	 * @return the referenced object
	 */
	protected ClcObject getRefObject() throws PersistenceException {
		return refObject;
	}

	/**
	 * Fills the fields of the persisted form that all references have.
	 */
	protected void writeReplace(AbstractReferenceToClcObjectValue value) {
		value.name = name;
		value.assemblyName = assemblyName;
		value.autoRemove = autoRemove;
		value.refObject = refObject;
	}

	/**
	 * Takes the fields that all references have back from the persisted form.
	 */
	protected void restoreState(AbstractReferenceToClcObjectValue value) {
		name = value.name;
		assemblyName = value.assemblyName;
		autoRemove = value.autoRemove;
		// A stored object that is not a ClcObject fails here with a ClassCastException.
		refObject = (ClcObject) value.refObject;
	}
}
