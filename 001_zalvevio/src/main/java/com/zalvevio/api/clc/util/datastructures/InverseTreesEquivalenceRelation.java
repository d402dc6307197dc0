package com.zalvevio.api.clc.util.datastructures;

public final class InverseTreesEquivalenceRelation implements EquivalenceRelation {

	// We use an array of integers as a data structure.  Join two classes
	// by setting the canonical element of one of them to the canonical element
	// of the other.  (i.e. root1.element = root2.element).
	private final int[] canonicals;

	// To speed up the join operation, we keep track of how many items is in each
	// equivalence class in treeSizes.  If treeSizes[i] = j, the equivalence
	// class with canonical element i contains j elements.
	private final int[] treeSizes;

	private int classCount;

	/**
	 * The number of elements in this {@code EquivalenceRelation} is passed to the constructor.
	 * Initially all elements are unrelated.
	 */
	public InverseTreesEquivalenceRelation(final int size) {
		if (size < 0) throw new IllegalArgumentException(exception_1 + size);
		this.canonicals = new int[size];
		this.treeSizes = new int[size];
		for (int i = 0; i < size; ++i) {
			this.canonicals[i] = i;
			this.treeSizes[i] = 1;
		}
		this.classCount = size;
	}

	@Override
	public boolean areEquivalent(int a, int b) {
		return getCanonical(a) == getCanonical(b);
	}

	@Override
	public int getCanonical(int i) {
		if (i < 0 || canonicals.length <= i) throw new IndexOutOfBoundsException(exception_2 + i + exception_3 + canonicals.length);
		if (canonicals[i] != i) {
			canonicals[i] = getCanonical(canonicals[i]);
		}
		// The canonical of {@code i} is now the canonical of its parent,
		// so later lookups go straight to the root.
		return canonicals[i];
	}

	@Override
	public int getClassSize(int i) {
		int canonical = getCanonical(i);
		return treeSizes[canonical];
	}

	@Override
	public int getClassCount() {
		return classCount;
	}

	@Override
	public int join(int m, int n) {
		m = getCanonical(m);
		n = getCanonical(n);
		if (m == n) return m;
		classCount--;
		if (treeSizes[m] > treeSizes[n]) {
			m ^= n;
			n ^= m;
			m ^= n;
		}
		canonicals[m] = n;
		treeSizes[n] += treeSizes[m];
		return n;
	}

	private static final String[] decodedStrings;
	static {
		// Each message string is XOR-encoded with a repeating five-value key.
		String[] encoded = {"", "", ""};
		char[] key = {2, 36, 88, 3, 100};
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ key[i % 5]);
			}
			decoded[n] = new String(chars).intern();
		}
		decodedStrings = decoded;
	}

	private static final String exception_1 = decodedStrings[2];
	private static final String exception_2 = decodedStrings[0];
	private static final String exception_3 = decodedStrings[1];
}
