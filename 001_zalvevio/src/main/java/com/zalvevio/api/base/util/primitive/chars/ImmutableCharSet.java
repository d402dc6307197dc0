/*
 * Char set stored as a LinkedHashSet of boxed Characters, so iteration, toArray and toList follow
 * first-insertion order and duplicate inputs collapse. Mutators throw
 * UnsupportedOperationException. MutableCharSet subclasses this and overrides them to write the
 * same set field. hashSetFrom turns any CharCollection or boxed Collection into a fresh
 * LinkedHashSet for the constructors and bulk operations.
 */
package com.zalvevio.api.base.util.primitive.chars;

import com.zalvevio.api.base.util.iterator.CharIterator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * An immutable {@link CharSet} based on a {@link LinkedHashSet}.
 *
 */
class ImmutableCharSet implements CharSet {

	public static final CharSet EMPTY = new ImmutableCharSet();

	/**
	 * Package-visible so MutableCharSet can modify it. Nothing in this class writes it after
	 * construction.
	 */
	final Set<Character> set;

	public ImmutableCharSet() {
		this.set = new LinkedHashSet<Character>();
	}

	public ImmutableCharSet(char b) {
		this.set = new LinkedHashSet<Character>();
		set.add(b);
	}

	/**
	 * Duplicates are dropped: ('a','b','a') gives a set of size 2 that iterates a then b.
	 */
	public ImmutableCharSet(char... b) {
		set = new LinkedHashSet<Character>();
		for (char a : b) {
			set.add(a);
		}
	}

	public ImmutableCharSet(CharCollection c) {
		this.set = hashSetFrom(c);
	}

	public ImmutableCharSet(Collection<Character> c) {
		this.set = hashSetFrom(c);
	}

	@Override
	public boolean add(char b) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean addAll(CharCollection s) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean contains(char b) {
		return set.contains(b);
	}

	@Override
	public boolean containsAll(CharCollection s) {
		// Copies s into a set first; an empty s gives true.
		return set.containsAll(hashSetFrom(s));
	}

	@Override
	public CharIterator iterator() {
		return new CharIterator() {
			private Iterator<Character> inner = set.iterator();
			@Override
			public boolean hasNext() {
				return inner.hasNext();
			}
			@Override
			public char next() {
				return inner.next();
			}
		};
	}

	@Override
	public boolean remove(char b) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean removeAll(CharCollection s) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean retainAll(CharCollection s) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void clear() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isEmpty() {
		return set.isEmpty();
	}

	@Override
	public int size() {
		return set.size();
	}

	@Override
	public char[] toArray() {
		// Fills exactly size() slots from the set iterator, in insertion order.
		char[] b = new char[size()];
		Iterator<Character> iter = set.iterator();
		for (int i = 0; i < b.length; i++) {
			b[i] = iter.next();
		}
		return b;
	}

	@Override
	public List<Character> toList() {
		return new ArrayList<Character>(set);
	}

	@Override
	public Set<Character> toSet() {
		return new LinkedHashSet<Character>(set);
	}

	////////////////////////////////////////////////////////////////////////////////
	/// Helpers

	static Set<Character> hashSetFrom(CharCollection s) {
		// For an ImmutableCharSet or its mutable subclass, copies the backing set directly instead
		// of iterating. The result is a new set, so later changes to it leave the source
		// untouched.
		if (s instanceof ImmutableCharSet) {
			return new LinkedHashSet<Character>(((ImmutableCharSet) s).set);
		}

		Set<Character> m = new LinkedHashSet<Character>();
		CharIterator iter = s.iterator();
		while (iter.hasNext()) {
			m.add(iter.next());
		}
		return m;
	}

	static Set<Character> hashSetFrom(Collection<Character> s) {
		return new LinkedHashSet<Character>(s);
	}
}
