package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * <p>
 * A container holding a list of keys together with the ordered set of their key names.
 * 
 * @see Key
 */
/*
 * Implicit contract:
 * 
 * 1. keySet is ordered 
 * 
 */

public final class KeyContainer {
	
	private List<Key<?>> keys;
	private final Set<String> keySet;
	
	public KeyContainer(Key<?> ... keys) {
		this.keys = new ArrayList<Key<?>>(keys.length);
		this.keySet = new LinkedHashSet<String>(this.keys.size());
		addKeys(keys);
	}
	
	public void addKeys(Key<?> ... keys) {
		for(Key<?> key : keys) {
			this.keys.add(key);
			this.keySet.add(key.getKey());
		}
	}
	
	public void addKeys(Iterable<? extends Key<?>> keys) {
		for(Key<?> key : keys) {
			this.keys.add(key);
			this.keySet.add(key.getKey());
		}
	}
	
	public Set<String> getKeySet() {
		return Collections.unmodifiableSet(keySet);
	}
	
	public void setToDefault() { 
		for(Key<?> key : keys) {
			key.putDefault();
		}
	}
	
	public List<Key<?>> getKeys() {
		return Collections.unmodifiableList(keys);
	}
	
	/**
	 * Lets every contained key enrich the given history entry.
	 * 
	 * @param entry HistoryEntry
	 */
	public void enrichHistoryEntry(HistoryEntry entry) {
		for(Key<?> key : keys) {
			key.enrichHistoryEntry(entry);
		}
	}
	
	

}
