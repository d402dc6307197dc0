/*
 * Represents the do-nothing permutation over a fixed length: every id maps to itself, nothing is
 * inserted or removed, and the inverse is this same instance. The in-place permute calls only
 * check that the operand has exactly length elements and leave it untouched, while getPermuted
 * returns a copy of equal length. Exception texts come from the messages table built once in the
 * static initializer. For serialization, writeReplace stores the length in an
 * IdentityPermutationValue, and restoreState reads it back into an instance made by the
 * no-argument constructor.
 */
package com.zalvevio.api.base.math.permutation;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.util.IdentityPermutationValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

final class IdentityPermutation implements Permutation, Replaceable
{
  /**
   * One shared zero-length array is returned for both inserted and removed ids, so callers get the
   * same instance on every call.
   */
  private static final int EMPTY[] = new int[ 0 ];
  private int             length;

  IdentityPermutation( final int length )
  {
    this.length = length;
  }

  public boolean isIdentity()
  {
    return true;
  }

  public boolean isRearrangement()
  {
    return true;
  }

  public int getInsertCount()
  {
    return 0;
  }

  public int[] getInsertedIds()
  {
    return EMPTY;
  }

  public Permutation getInverse()
  {
    return this;
  }

  /**
   * Unlike InsertPermutation.getNewId there is no range check, so any int, even a negative one, is
   * returned unchanged.
   */
  public int getNewId( final int oldId )
  {
    return oldId;
  }

  public int getNewLength()
  {
    return length;
  }

  public int getOldLength()
  {
    return length;
  }

  public <T> List<T> getPermuted( final List<T> list )
  {
    checkOperandLength( list.size() );
    // A new list is returned even though no element moves, so the caller can change the result
    // without affecting the argument.
    return new ArrayList<T>( list );
  }

  public <T> T[] getPermuted( final T[] list )
  {
    checkOperandLength( list.length );
    // clone copies the element references, not the elements themselves.
    return list.clone();
  }

  public boolean[] getPermuted( final boolean[] array )
  {
    checkOperandLength( array.length );
    return array.clone();
  }

  public int[] getPermuted( final int[] array )
  {
    checkOperandLength( array.length );
    return array.clone();
  }

  public int getRemoveCount()
  {
    return 0;
  }

  public int[] getRemovedIds()
  {
    return EMPTY;
  }

  public void permute( final List< ? > list )
  {
    checkOperandLength( list.size() );
  }

  public void permute( final Object[] array )
  {
    checkOperandLength( array.length );
  }

  public void permute( final double[] array )
  {
    checkOperandLength( array.length );
  }

  public void permute( final float[] array )
  {
    checkOperandLength( array.length );
  }

  public void permute( final long[] array )
  {
    checkOperandLength( array.length );
  }

  public void permute( final int[] array )
  {
    checkOperandLength( array.length );
  }

  public void permute( final int[] array, final int offset )
  {
    // Unlike the other overloads, this one only needs room for length elements starting at offset;
    // e.g. length 3 with offset 2 needs at least 5 entries.
    if ( length + offset > array.length )
    {
      throw new IllegalArgumentException( messages[ 3 ] + array.length + messages[ 2 ] + offset );
    }
  }

  public void permute( final char[] array )
  {
    checkOperandLength( array.length );
  }

  public void permute( final short[] array )
  {
    checkOperandLength( array.length );
  }

  public void permute( final byte[] array )
  {
    checkOperandLength( array.length );
  }

  public void permute( final boolean[] array )
  {
    checkOperandLength( array.length );
  }

  /**
   * This check is shared by every overload except the offset one; its message gives the operand
   * size and then the expected length.
   */
  private void checkOperandLength( final int operandLength )
  {
    if ( length != operandLength )
    {
      throw new IllegalArgumentException( messages[ 0 ] + operandLength + messages[ 1 ] + length );
    }
  }

  /**
   * This constructor is used when restoring from serialized form; length stays 0 until
   * restoreState runs.
   */
  IdentityPermutation()
  {
  }

  private static final String messages[];
  static
  {
    // The loop runs four times as step moves from the default case to 0, then 1, then 2, so slots
    // 0, 1, 2 and 3 are filled in that order before the labelled break exits.
    String[] parts = new String[ 4 ];
    int slot = 0;
    String encoded = "";
    int step = -1;
  l1 : do
    {
      // each character is xor-ed with a five-value key cycle
      char[] chars = encoded.toCharArray();
      int index = 0;
      if (chars.length > 0) do
      {
        chars[ index ] ^= ( index % 5 ) == 0 ? 'v' : ( index % 5 ) == 1 ? 'c' : ( index % 5 ) == 2 ? 0x1d : ( index % 5 ) == 3 ? ';' : '\004';
      }
      while ( ++index < chars.length );
      String decoded = new String( chars ).intern();
      switch ( step )
      {
      case 0:
        parts[ slot ] = decoded;
        slot = 2;
        encoded = "";
        step = 1;
        break;
      case 1:
        parts[ slot ] = decoded;
        slot = 3;
        encoded = "";
        step = 2;
        break;
      case 2:
        parts[ slot ] = decoded;
        break l1;
      default:
        parts[ slot ] = decoded;
        slot = 1;
        encoded = "";
        step = 0;
        break;
      }
    }
    while ( true );
    messages = parts;
  }

  public void restoreState( final Object argObject )
      throws ObjectStreamException
  {
    // The argument must be an IdentityPermutationValue; any other type fails with a
    // ClassCastException.
    final IdentityPermutationValue theValue = (IdentityPermutationValue) argObject;
    length = theValue.length;
  }

  public Object writeReplace()
      throws ObjectStreamException
  {
    IdentityPermutationValue theValue = new IdentityPermutationValue();
    theValue.length = length;
    return theValue;
  }
}
