/*
 * Modifiable ImmutableCharSet that overrides each mutator to act on the inherited LinkedHashSet
 * and return that set's changed flag. Bulk operations first convert the argument with hashSetFrom,
 * so any CharCollection works.
 */
package com.zalvevio.api.base.util.primitive.chars;

import java.util.Collection;

/**
 * Modifiable version of {@link ImmutableCharSet}.
 *
 */
final class MutableCharSet extends ImmutableCharSet {

	public MutableCharSet() {
		super();
	}
	public MutableCharSet(char b) {
		super(b);
	}
	public MutableCharSet(char... b) {
		super(b);
	}
	public MutableCharSet(CharCollection c) {
		super(c);
	}
	public MutableCharSet(Collection<Character> c) {
		super(c);
	}

	@Override
	public boolean add(char b) {
		return set.add(b);
	}
	@Override
	public boolean addAll(CharCollection s) {
		// Adding [b, c] to {a, b} returns true and iterates a, b, c.
		return set.addAll(hashSetFrom(s));
	}
	@Override
	public boolean remove(char b) {
		return set.remove(b);
	}
	@Override
	public boolean removeAll(CharCollection s) {
		return set.removeAll(hashSetFrom(s));
	}
	@Override
	public boolean retainAll(CharCollection s) {
		return set.retainAll(hashSetFrom(s));
	}
	@Override
	public void clear() {
		set.clear();
	}
}
