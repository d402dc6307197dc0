/*
 * Describes removing the one element at a fixed index from a sequence of a fixed length. It maps
 * old positions to new ones and builds copies of lists and arrays with that element dropped. Each
 * applying method first checks the operand's size against the stored length. It then either
 * removes in place (lists only) or copies the two slices around the removed index. In-place array
 * methods throw, and the state is serialized through a RemovePermutationValue and read back with
 * restoreState.
 */
package com.zalvevio.api.base.math.permutation;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.util.RemovePermutationValue;

import java.io.ObjectStreamException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * Permutation for removing an element.
 * 
 * @see PermutationTools
 */
final class RemovePermutation implements Permutation, Replaceable {
	// State
	private int removedIndex;
	private int length;

	//
	// Instantiation
	//

	RemovePermutation (int removedIndex, int length) {
		// Neither value is checked here; the applying methods rely on 0 <= removedIndex < length,
		// otherwise subList or arraycopy throws.
		this.removedIndex = removedIndex;
		this.length = length;
	}

	//
	// Properties
	//

	public boolean isIdentity () {
		// The length always shrinks by one, so this permutation is never the identity and never a
		// pure rearrangement.
		return false;
	}

	public boolean isRearrangement () {
		return false;
	}

	public int getOldLength () {
		return length;
	}

	public int getNewLength () {
		return length - 1;
	}

	public int getRemoveCount () {
		return 1;
	}

	public int getInsertCount () {
		return 0;
	}

	public int[] getRemovedIds () {
		// A fresh one-element array is built on each call, so a caller that changes it does not
		// affect later results.
		return new int[] { removedIndex };
	}

	public int[] getInsertedIds () {
		return new int[0];
	}

	//
	// Computed values
	//

	public int getNewId (int oldId) {
		// With removedIndex 2, old id 1 stays 1, old id 3 becomes 2, and old id 2 itself maps to
		// -1 because it has no new position.
		if (oldId < removedIndex) return oldId;
		return oldId > removedIndex ? oldId - 1 : -1;
	}

	//
	// Applying transition
	//

	public void permute (List<?> list) {
		checkPermute (list.size ());
		// Since removedIndex is an int, List.remove(int) is chosen, which drops the element at
		// that position rather than an equal object.
		list.remove (removedIndex);
	}

	protected void checkPermute (int length) {
		// An operand of any other size throws IllegalArgumentException with strings[1] as its
		// message.
		if (length != this.length) throw new IllegalArgumentException (
				strings [1]);
	}

	public <T> List<T> getPermuted (List<T> list) {
		checkPermute (list.size ());
		List<T> result = new ArrayList<T> (list.size () - 1);
		// Copies the elements before and after the index, skipping exactly one; with length 5 and
		// index 2 the result holds old items 0, 1, 3 and 4.
		result.addAll (list.subList (0, removedIndex));
		result.addAll (list.subList (removedIndex + 1, list.size ()));
		return result;
	}

	public <T> T[] getPermuted (T[] array) {
		checkPermute (array.length);

		// Array.newInstance keeps the runtime component type of the input, so a String[] operand
		// yields a String[] rather than an Object[].
		@SuppressWarnings ("unchecked")
		T[] result = (T[]) Array.newInstance (array.getClass ()
				.getComponentType (), getNewLength ());
		System.arraycopy (array, 0, result, 0, removedIndex);
		// The tail count length - removedIndex - 1 is the number of elements after the removed
		// one; it is zero when the last element is removed.
		System.arraycopy (array, removedIndex + 1, result, removedIndex,
				length - removedIndex - 1);
		return result;
	}

	public boolean[] getPermuted (boolean[] array) {
		checkPermute (array.length);

		boolean[] result = new boolean [getNewLength ()];
		System.arraycopy (array, 0, result, 0, removedIndex);
		System.arraycopy (array, removedIndex + 1, result, removedIndex,
				length - removedIndex - 1);
		return result;
	}

	public int[] getPermuted (int[] array) {
		checkPermute (array.length);

		int[] result = new int [getNewLength ()];
		System.arraycopy (array, 0, result, 0, removedIndex);
		System.arraycopy (array, removedIndex + 1, result, removedIndex,
				length - removedIndex - 1);
		return result;
	}

	//
	// Inverse transition
	//

	public Permutation getInverse () {
		// The inverse is built from the same index and the shorter length, which is the size a
		// sequence has after this removal.
		return new InsertPermutation (removedIndex, length - 1);
	}

	//
	// In-place permutation of arrays is not supported; these methods
	// always throw.
	//

	public void permute (Object[] operand) {
		throwIllegalStateException ();
	}

	public void permute (double[] operand) {
		throwIllegalStateException ();
	}

	public void permute (float[] operand) {
		throwIllegalStateException ();
	}

	public void permute (long[] operand) {
		throwIllegalStateException ();
	}

	public void permute (int[] operand) {
		throwIllegalStateException ();
	}
	
	public void permute (int[] array, int offset) {
		throwIllegalStateException ();
	}

	public void permute (char[] operand) {
		throwIllegalStateException ();
	}

	public void permute (short[] operand) {
		throwIllegalStateException ();
	}

	public void permute (byte[] operand) {
		throwIllegalStateException ();
	}

	public void permute (boolean[] operand) {
		throwIllegalStateException ();
	}

	private void throwIllegalStateException () {
		// Every in-place array method above throws this, with strings[0] as the message.
		throw new IllegalStateException (strings [0]);
	}

	//
	// Serialization
	//

	RemovePermutation () {}

	public void restoreState (Object object) throws ObjectStreamException {
		// Anything other than a RemovePermutationValue makes this cast throw ClassCastException.
		RemovePermutationValue value = (RemovePermutationValue) object;
		this.removedIndex = value.removedIndex;
		this.length = value.length;
	}

	public Object writeReplace () throws ObjectStreamException {
		// Copies both state fields into a separate value object that is serialized in place of
		// this instance.
		RemovePermutationValue value = new RemovePermutationValue ();
		value.removedIndex = this.removedIndex;
		value.length = this.length;
		return value;
	}

	// Message strings, decoded by XOR with a repeating five-character key
	private static final String[] strings;
	static {
		String[] encoded = { "", "" };
		strings = new String [encoded.length];
		for (int stringIndex = 0; stringIndex < encoded.length; ++stringIndex) {
			char[] chars = encoded [stringIndex].toCharArray ();
			for (int charIndex = 0; charIndex < chars.length; ++charIndex) {
				// Each character is XORed with one of five fixed characters picked by its position
				// modulo 5; the decoded string is then interned.
				chars [charIndex] = (char) (chars [charIndex] ^ (charIndex % 5 == 0 ? '#' : charIndex % 5 == 1 ? '?' : charIndex % 5 == 2 ? 'I' : charIndex % 5 == 3 ? 'q' : '4'));
			}
			strings [stringIndex] = new String (chars).intern ();
		}
	}
}
