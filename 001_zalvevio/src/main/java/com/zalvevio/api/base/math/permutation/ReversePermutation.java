/*
 * Describes reversing a sequence of a fixed length: position i moves to length - i - 1, nothing is
 * inserted or removed, and the permutation is its own inverse. The in-place methods check the
 * operand length and delegate to Collections.reverse or ArrayTools.reverse. The getPermuted
 * methods return a reversed copy and leave the operand unchanged. An offset variant reverses a
 * window of an int array, and only the length is serialized, through a ReversePermutationValue.
 */
package com.zalvevio.api.base.math.permutation;

import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.util.ReversePermutationValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Permutation for reversing all elements.
 * 
 * @see PermutationTools
 */
final class ReversePermutation implements Permutation, Replaceable {
	// State
	private int length;

	// Empty array for the inserted and removed ids
	private static final int[] EMPTY = new int [0];

	//
	// Instantiation
	//

	ReversePermutation (int length) {
		this.length = length;
	}

	//
	// Properties
	//

	public boolean isIdentity () {
		return false;
	}

	public boolean isRearrangement () {
		return true;
	}

	public int getOldLength () {
		return length;
	}

	public int getNewLength () {
		return length;
	}

	public int getRemoveCount () {
		return 0;
	}

	public int getInsertCount () {
		return 0;
	}

	public int[] getRemovedIds () {
		return EMPTY;
	}

	public int[] getInsertedIds () {
		return EMPTY;
	}

	public int getNewId (int oldId) {
		// For length 5, old id 1 becomes 3, and old id 2, the middle one, stays at 2.
		return length - oldId - 1;
	}

	//
	// Applying transition
	//

	public void permute (List<?> list) {
		checkOperandLength (list.size ());
		// The size check runs first, so a list of the wrong size is left in its original order.
		Collections.reverse (list);
	}

	public <T> List<T> getPermuted (List<T> list) {
		// Unlike the other applying methods, this one does no length check; copying into a new
		// ArrayList before reversing keeps the argument's order intact.
		List<T> result = new ArrayList<T> (list);
		Collections.reverse (result);
		return result;
	}

	public void permute (Object[] operand) {
		checkOperandLength (operand.length);
		ArrayTools.reverse (operand);
	}

	public void permute (double[] operand) {
		checkOperandLength (operand.length);
		ArrayTools.reverse (operand);
	}

	public void permute (float[] operand) {
		checkOperandLength (operand.length);
		ArrayTools.reverse (operand);
	}

	public void permute (long[] operand) {
		checkOperandLength (operand.length);
		ArrayTools.reverse (operand);
	}

	public void permute (int[] operand) {
		checkOperandLength (operand.length);
		ArrayTools.reverse (operand);
	}
	
	public void permute (int[] array, int offset) {
		// Only the window from offset to offset + length - 1 is reversed, so the array may be
		// longer than length and elements outside the window stay put.
		if (array.length < length + offset) {
			throw new IllegalArgumentException (strings [1]+array.length+strings [0]+offset);
		}
		// Swaps pairs inward up to length/2; for length 4 at offset 2 it swaps indices 2 with 5
		// and 3 with 4, and for an odd length the middle element is not moved.
		for (int i=0, count=length/2; i < count; ++i) {
			int tmp = array [offset+i];
			array [offset+i] = array [offset+length-i-1];
			array [offset+length-i-1] = tmp;
		}
	}

	public void permute (char[] operand) {
		checkOperandLength (operand.length);
		ArrayTools.reverse (operand);
	}

	public void permute (short[] operand) {
		checkOperandLength (operand.length);
		ArrayTools.reverse (operand);
	}

	public void permute (byte[] operand) {
		checkOperandLength (operand.length);
		ArrayTools.reverse (operand);
	}

	public void permute (boolean[] operand) {
		checkOperandLength (operand.length);
		ArrayTools.reverse (operand);
	}

	//
	// Similar, but return a reversed copy and leave the operand unchanged.
	//

	public <T> T[] getPermuted (T[] operand) {
		checkOperandLength (operand.length);
		@SuppressWarnings ("unchecked")
		T[] result = (T[]) operand.clone ();
		for (int i=0, count=result.length/2; i < count; ++i) {
			T tmp = result [i];
			result [i] = result [result.length - i - 1];
			result [result.length - i - 1] = tmp;
		}
		return result;
	}

	public boolean[] getPermuted (boolean[] operand) {
		checkOperandLength (operand.length);
		boolean[] result = operand.clone ();
		for (int i=0, count=result.length/2; i < count; ++i) {
			boolean tmp = result [i];
			result [i] = result [result.length - i - 1];
			result [result.length - i - 1] = tmp;
		}
		return result;
	}

	public int[] getPermuted (int[] operand) {
		checkOperandLength (operand.length);
		int[] result = operand.clone ();
		for (int i=0, count=result.length/2; i < count; ++i) {
			int tmp = result [i];
			result [i] = result [result.length - i - 1];
			result [result.length - i - 1] = tmp;
		}
		return result;
	}

	//
	// Inverse
	//

	public Permutation getInverse () {
		// Reversing twice restores the original order, so the same instance serves as its own
		// inverse.
		return this;
	}

	//
	// Help
	//

	private void checkOperandLength (int length) {
		// The message joins strings[3], the operand length, strings[2] and the expected length.
		if (this.length != length) throw new IllegalArgumentException (
			strings [3]+length+strings [2]+ this.length);
	}

	//
	// Serialization
	//

	ReversePermutation () {}

	public void restoreState (Object object) throws ObjectStreamException {
		// Anything other than a ReversePermutationValue makes this cast throw ClassCastException.
		ReversePermutationValue value = (ReversePermutationValue) object;
		this.length = value.length;
	}

	public Object writeReplace () throws ObjectStreamException {
		ReversePermutationValue value = new ReversePermutationValue ();
		// Only the length is stored, since it fully defines a reversal.
		value.length = this.length;
		return value;
	}

	// Message strings, decoded by XOR with a repeating five-character key
	private static final String[] strings;
	static {
		String[] encoded = { "", "", "", "" };
		strings = new String [encoded.length];
		for (int stringIndex = 0; stringIndex < encoded.length; ++stringIndex) {
			char[] chars = encoded [stringIndex].toCharArray ();
			for (int charIndex = 0; charIndex < chars.length; ++charIndex) {
				// Each character is XORed with one of five fixed characters chosen by its position
				// modulo 5; the result is interned like the strings in RemovePermutation.
				chars [charIndex] = (char) (chars [charIndex] ^ (charIndex % 5 == 0 ? 'F' : charIndex % 5 == 1 ? '[' : charIndex % 5 == 2 ? '\026' : charIndex % 5 == 3 ? 'Q' : 'W'));
			}
			strings [stringIndex] = new String (chars).intern ();
		}
	}
}
