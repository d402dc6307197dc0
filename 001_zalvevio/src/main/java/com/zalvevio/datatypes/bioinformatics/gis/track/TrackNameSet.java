/*
 * Named group of distinct track names with a type that can be changed. addAll merges names into
 * the set and then removes the group's own name, so that name is never kept. removeName reports
 * whether the given name was present.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class TrackNameSet {
	private final String name;
	private final Set<String> names = new HashSet<>();
	private Class<?> type;

	public TrackNameSet(String name, Class<?> type) {
		this.name = name;
		this.type = type;
	}

	public void addAll(Set<String> set) {
		for (String s : set) {
			if (!names.contains(s))
				names.add(s);
		}
		names.remove(name);
	}

	public void setType(Class<?> type) {
		this.type = type;
	}

	public boolean removeName(String s) {
		return names.remove(s);
	}

	public int getCount() {
		return names.size();
	}

	public String getName() {
		return name;
	}

	public Class<?> getType() {
		return type;
	}

	public Iterator<String> getNameIterator() {
		return names.iterator();
	}
}
