package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.old;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.EntityValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * An entity of a structure stored in the old format: its asymmetric units. Only read back from
 * saved data, where it becomes the parent of its units again.
 */
public class Entity implements Replaceable {

	private static final long serialVersionUID = 2208474302271380915L;

	private String id;
	private List<AsymetricUnit> units = new ArrayList<AsymetricUnit>();

	/**
	 * Constructor for use by the save/load mechanism only.
	 */
	public Entity() {
	}

	public Object writeReplace() throws ObjectStreamException {
		EntityValue value = new EntityValue();
		value.id = id;
		value.units = units;
		return value;
	}

	public void restoreState(Object object) throws ObjectStreamException {
		EntityValue value = (EntityValue) object;
		id = value.id;
		// Missing units come back as an empty list.
		units = value.units == null ? new ArrayList<AsymetricUnit>() : value.units;
		// The persisted value holds only the id and the units, so each unit gets its parent back
		// here.
		for (AsymetricUnit unit : units) {
			unit.setParent(this);
		}
	}
}
