package com.zalvevio.api.clc.datatypes.bioinformatics.motif;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.data.Replaceable;

import java.io.ObjectStreamException;

/**
 * A saved list of motifs. Only the common object data (name, description, history, attributes) are
 * kept; the save/load mechanism restores it through {@link MotifListValue}.
 */
public class MotifList extends AbstractClcObject implements Replaceable {

	private static final long serialVersionUID = -4471739102530126544L;

	/**
	 * Constructor for use by the save/load mechanism only.
	 */
	public MotifList() {
	}

	/**
	 * The key this object type is stored under; objects already saved depend on it staying the
	 * same.
	 */
	public String getClassKey() {
		return "motif_list";
	}

	@Override
	public Object writeReplace() throws ObjectStreamException {
		MotifListValue value = new MotifListValue();
		// Only the common object data is saved; MotifListValue adds nothing to it.
		writeReplaceClcObject(value);
		return value;
	}

	public void restoreState(Object object) throws ObjectStreamException {
		// Any other value type fails here with a ClassCastException.
		restoreStateClcObject((MotifListValue) object);
	}
}
