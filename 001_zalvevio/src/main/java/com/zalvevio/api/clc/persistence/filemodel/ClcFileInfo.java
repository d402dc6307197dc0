package com.zalvevio.api.clc.persistence.filemodel;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.persistence.ClcFileInfoValue;

import java.io.ObjectStreamException;

/**
 * The first object in a file of the file system persistence model: it marks the file as one that
 * holds a stored object. It carries no state of its own.
 */
public class ClcFileInfo implements Replaceable {

	private static final long serialVersionUID = 1L;

	public ClcFileInfo() {
	}

	@Override
	public Object writeReplace() throws ObjectStreamException {
		// Only the marker value is written, since this object has no state to keep.
		return new ClcFileInfoValue();
	}

	@Override
	public void restoreState(Object value) throws ObjectStreamException {
		// Any other value means the file's first object is not this marker, so the file is refused
		// as a stored object.
		if (!(value instanceof ClcFileInfoValue)) {
			throw new java.io.InvalidObjectException("" + value);
		}
	}
}
