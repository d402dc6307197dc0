/*
 * Maps each old position to a new position, or drops it, and applies that map to lists and arrays.
 * The ids array and newLength together define the permutation; the counts, the removed and
 * inserted ids and the inverse are all derived from them, and oldIds turns the map around to give,
 * for each new slot, the old index that fills it. The getPermuted methods return new containers of
 * the new length. The in-place array permute methods require a rearrangement, since an array
 * cannot change length.
 */
package com.zalvevio.api.base.math.permutation;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.util.GeneralPermutationValue;

import java.io.ObjectStreamException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A permutation given by the new id of each old piece: ids[oldId] is the new id of the piece, or -1 if the
 * piece is removed. New ids that no old piece maps to are inserted pieces (null, zero or false in the result).
 */
final class GeneralPermutation implements Permutation, Replaceable {
	// State
	private int[] ids;
	private int newLength;

	GeneralPermutation(int[] ids) {
		this(ids, ids.length);
	}

	GeneralPermutation(int[] ids, int newLength) {
		// Cloned so that later changes to the caller's array do not alter the permutation; each id
		// must lie between -1 and newLength - 1.
		this.ids = ids.clone();
		this.newLength = newLength;
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] < -1 || ids[i] >= newLength) {
				throw new IllegalArgumentException("" + ids[i] + "" + i + "" + newLength);
			}
		}
	}

	/**
	 * Creates an empty permutation, to be filled by restoreState.
	 */
	GeneralPermutation() {
	}

	// For each new id, the old id that maps to it (-1 for inserted pieces)
	private int[] oldIds() {
		// Example: ids {1, -1} with newLength 3 gives {-1, 0, -1}: old piece 0 fills new slot 1,
		// and slots 0 and 2 are inserted.
		int[] old = new int[newLength];
		Arrays.fill(old, -1);
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] >= 0) {
				old[ids[i]] = i;
			}
		}
		return old;
	}

	public boolean isIdentity() {
		if (ids.length != newLength) {
			return false;
		}
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] != i) {
				return false;
			}
		}
		return true;
	}

	public boolean isRearrangement() {
		// Requires equal lengths and no removed piece; the in-place array permute methods check
		// this before moving values.
		return ids.length == newLength && getRemoveCount() == 0;
	}

	public int getOldLength() {
		return ids.length;
	}

	public int getNewLength() {
		return newLength;
	}

	public int getRemoveCount() {
		int count = 0;
		for (int id : ids) {
			if (id < 0) {
				count++;
			}
		}
		return count;
	}

	public int getInsertCount() {
		// Kept pieces are the old length minus the removals; the remaining new slots are inserted.
		// For ids {1, -1} and newLength 3 this is 3 - (2 - 1) = 2.
		return newLength - (ids.length - getRemoveCount());
	}

	public int[] getRemovedIds() {
		int[] result = new int[getRemoveCount()];
		int n = 0;
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] < 0) {
				result[n++] = i;
			}
		}
		return result;
	}

	public int[] getInsertedIds() {
		int[] old = oldIds();
		int[] result = new int[getInsertCount()];
		int n = 0;
		// Stops as soon as the expected number of inserted slots has been found.
		for (int i = 0; i < old.length && n < result.length; i++) {
			if (old[i] < 0) {
				result[n++] = i;
			}
		}
		return result;
	}

	public int getNewId(int oldId) {
		if (oldId < 0 || ids.length <= oldId) {
			throw new IllegalArgumentException("" + oldId + "" + ids.length);
		}
		return ids[oldId];
	}

	private void checkPermute(int operandLength) {
		if (operandLength != ids.length) {
			throw new IllegalArgumentException("" + operandLength + "" + ids.length);
		}
	}

	private void checkRearrangement() {
		if (!isRearrangement()) {
			throw new IllegalStateException("");
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void permute(List<?> list) {
		// Builds the permuted list, then clears and refills the given one, so that list takes the
		// new length and must support clear and addAll.
		List permuted = getPermuted((List) list);
		((List) list).clear();
		((List) list).addAll(permuted);
	}

	public <T> List<T> getPermuted(List<T> list) {
		checkPermute(list.size());
		int[] old = oldIds();
		List<T> result = new ArrayList<T>(newLength);
		for (int i = 0; i < newLength; i++) {
			result.add(old[i] < 0 ? null : list.get(old[i]));
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	public <T> T[] getPermuted(T[] array) {
		checkPermute(array.length);
		// Array.newInstance keeps the runtime component type, so a String[] gives a String[];
		// inserted slots stay null.
		T[] result = (T[]) Array.newInstance(array.getClass().getComponentType(), newLength);
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] >= 0) {
				result[ids[i]] = array[i];
			}
		}
		return result;
	}

	public boolean[] getPermuted(boolean[] array) {
		checkPermute(array.length);
		boolean[] result = new boolean[newLength];
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] >= 0) {
				result[ids[i]] = array[i];
			}
		}
		return result;
	}

	public int[] getPermuted(int[] array) {
		checkPermute(array.length);
		int[] result = new int[newLength];
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] >= 0) {
				result[ids[i]] = array[i];
			}
		}
		return result;
	}

	public void permute(Object[] array) {
		// getPermuted checks the length. The copy back covers the whole array because the old and
		// new lengths are equal.
		checkRearrangement();
		System.arraycopy(getPermuted(array), 0, array, 0, array.length);
	}

	public void permute(double[] array) {
		checkRearrangement();
		checkPermute(array.length);
		// Reading from a copy keeps values from being overwritten before they move: for ids {1,
		// 0}, array[1] takes copy[0] and array[0] takes copy[1].
		double[] copy = array.clone();
		for (int i = 0; i < ids.length; i++) {
			array[ids[i]] = copy[i];
		}
	}

	public void permute(float[] array) {
		checkRearrangement();
		checkPermute(array.length);
		float[] copy = array.clone();
		for (int i = 0; i < ids.length; i++) {
			array[ids[i]] = copy[i];
		}
	}

	public void permute(long[] array) {
		checkRearrangement();
		checkPermute(array.length);
		long[] copy = array.clone();
		for (int i = 0; i < ids.length; i++) {
			array[ids[i]] = copy[i];
		}
	}

	public void permute(int[] array) {
		checkRearrangement();
		System.arraycopy(getPermuted(array), 0, array, 0, array.length);
	}

	/**
	 * Permutes the part of the array from the offset on that has the length of this permutation.
	 */
	public void permute(int[] array, int offset) {
		checkRearrangement();
		// The permuted part must fit in the array: with three ids, offset 2 and array length 4, 3
		// + 2 > 4 throws.
		if (ids.length + offset > array.length) {
			throw new IllegalArgumentException("" + array.length + "" + offset);
		}
		int[] copy = new int[ids.length];
		System.arraycopy(array, offset, copy, 0, ids.length);
		for (int i = 0; i < ids.length; i++) {
			array[offset + ids[i]] = copy[i];
		}
	}

	public void permute(char[] array) {
		checkRearrangement();
		checkPermute(array.length);
		char[] copy = array.clone();
		for (int i = 0; i < ids.length; i++) {
			array[ids[i]] = copy[i];
		}
	}

	public void permute(short[] array) {
		checkRearrangement();
		checkPermute(array.length);
		short[] copy = array.clone();
		for (int i = 0; i < ids.length; i++) {
			array[ids[i]] = copy[i];
		}
	}

	public void permute(byte[] array) {
		checkRearrangement();
		checkPermute(array.length);
		byte[] copy = array.clone();
		for (int i = 0; i < ids.length; i++) {
			array[ids[i]] = copy[i];
		}
	}

	public void permute(boolean[] array) {
		checkRearrangement();
		System.arraycopy(getPermuted(array), 0, array, 0, array.length);
	}

	public Permutation getInverse() {
		// Inserted slots (-1 in oldIds) become removed pieces of the inverse, and the pieces this
		// permutation removes become its insertions.
		return new GeneralPermutation(oldIds(), ids.length);
	}

	//
	// Replaceable
	//

	public void restoreState(Object object) throws ObjectStreamException {
		GeneralPermutationValue value = (GeneralPermutationValue) object;
		// Takes the arrays from the value as they are, without the clone and range check that the
		// constructor performs.
		this.ids = value.ids;
		this.newLength = value.newLength;
	}

	public Object writeReplace() throws ObjectStreamException {
		GeneralPermutationValue value = new GeneralPermutationValue();
		// The value shares this permutation's ids array.
		value.ids = this.ids;
		value.newLength = this.newLength;
		return value;
	}
}
