/*
 * Holds a named URL, optionally tied to a persistence structure, and serializes through a value
 * object. Equality and hashing use only name and url, so two beans that differ only in persistence
 * structure are equal. The structure is transient, left out of writeReplace and not set by
 * restoreState.
 */
package com.zalvevio.api.base.algorithm.parameter;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.algorithm.ClcUrlBeanImplValue;

import java.io.ObjectStreamException;

public class ClcUrlBeanImpl implements ClcUrlBean, Replaceable {

	private String name;
	private String url;

	private transient PersistenceStructure persistenceStructure;

	public ClcUrlBeanImpl(String name, String url, PersistenceStructure persistenceStructure) {
		this.name = name;
		this.url = url;
		// A ClcObject is replaced by its object holder, so the stored structure is the holder
		// rather than the object passed in.
		if(persistenceStructure instanceof ClcObject) {
			ClcObject clcObject = (ClcObject)persistenceStructure;
			this.persistenceStructure = clcObject.getObjectHolder();
		} else {
			this.persistenceStructure = persistenceStructure;
		}
	}

	public ClcUrlBeanImpl() {
	}

	public ClcUrlBeanImpl(String name, String url) {
		this(name, url, null);
	}

	public PersistenceStructure getPersistenceStructure() {
		return persistenceStructure;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public boolean equals(Object o) {
		if(o == this) {
			return true;
		}
		// Any ClcUrlBean implementation can compare equal, since the other side is read through
		// its getters rather than its fields.
		if(!(o instanceof ClcUrlBean)) {
			return false;
		}
		ClcUrlBean other = (ClcUrlBean)o;
		if(!Null.equals(name, other.getName())) {
			return false;
		}
		if(!Null.equals(url, other.getUrl())) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Built from the same two fields as equals, so beans that are equal also have equal
		// hashes.
		int hash = 19;
		hash = hash * 31 + Null.hashCode(name);
		hash = hash * 31 + Null.hashCode(url);
		return hash;
	}

	@Override
	public String toString() {
		return ("") + (name) + ("") + (url);
	}

	// Replaceable

	@Override
	public Object writeReplace() throws ObjectStreamException {
		ClcUrlBeanImplValue value = new ClcUrlBeanImplValue();
		value.name = this.name;
		value.url = this.url;
		return value;
	}

	public void restoreState(Object data) throws ObjectStreamException {
		// An argument that is not a ClcUrlBeanImplValue makes this cast throw ClassCastException.
		ClcUrlBeanImplValue value = (ClcUrlBeanImplValue)data;
		this.name = value.name;
		this.url = value.url;
	}
}
