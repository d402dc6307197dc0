/*
 * Describes adding one new slot at insertedIndex to a sequence of length elements, which gives
 * length + 1 elements. getNewId shifts each old id at or after insertedIndex up by one, and
 * getPermuted builds a new list or array with a gap at that position holding null, false or 0.
 * Only the List overload of permute works in place, because a Java array cannot grow, so every
 * array overload throws IllegalStateException. getInverse pairs this with a RemovePermutation, and
 * writeReplace and restoreState carry both fields through an InsertPermutationValue.
 */
package com.zalvevio.api.base.math.permutation;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.util.InsertPermutationValue;

import java.io.ObjectStreamException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

final class InsertPermutation implements Permutation, Replaceable
{
  /**
   * This is the position in the new sequence where the gap appears; the copies rely on 0 <=
   * insertedIndex <= length, which the constructor does not check.
   */
  private int insertedIndex;
  private int length;

  InsertPermutation( final int insertedIndex, final int length )
  {
    this.insertedIndex = insertedIndex;
    this.length = length;
  }

  public boolean isIdentity()
  {
    return false;
  }

  public boolean isRearrangement()
  {
    return false;
  }

  public int getOldLength()
  {
    return length;
  }

  public int getNewLength()
  {
    return length + 1;
  }

  public int getRemoveCount()
  {
    return 0;
  }

  public int getInsertCount()
  {
    return 1;
  }

  /**
   * Unlike IdentityPermutation, a fresh array is returned on each call.
   */
  public int[] getRemovedIds()
  {
    return new int[ 0 ];
  }

  public int[] getInsertedIds()
  {
    return new int[]
    { insertedIndex
    };
  }

  public int getNewId( final int oldId )
  {
    // Valid old ids are 0 to length - 1; e.g. with insertedIndex 2 and length 4, ids 0 and 1 stay
    // as they are while 2 and 3 become 3 and 4.
    if ( oldId < 0 || length <= oldId )
    {
      throw new IllegalArgumentException( messages[ 1 ] + length + messages[ 0 ] + oldId );
    }

    return ( ( oldId >= insertedIndex ) ? oldId + 1 : oldId );
  }

  public void permute( final List< ? > list )
  {
    checkPermute( list.size() );
    // List.add shifts the later elements right, so the list must support add; e.g. [a, b, c] with
    // insertedIndex 1 becomes [a, null, b, c].
    list.add( insertedIndex, null );
  }

  protected void checkPermute( final int operandLength )
  {
    if ( operandLength != length )
    {
      // Unlike the message in getNewId, this one carries no sizes.
      throw new IllegalArgumentException( messages[ 2 ] );
    }
  }

  public <T> List<T> getPermuted( final List<T> list )
  {
    checkPermute( list.size() );
    final List<T> l = new ArrayList<T>( list.size() + 1 );
    // The prefix is copied first, then null is added as the gap, then the suffix; both sublists
    // are views read right away.
    l.addAll( list.subList( 0, insertedIndex ) );
    l.add( null );
    l.addAll( list.subList( insertedIndex, list.size() ) );
    return l;
  }

  @SuppressWarnings ("unchecked")
  public <T> T[] getPermuted( final T[] array )
  {
    checkPermute( array.length );
    // Array.newInstance with the argument's component type keeps the runtime array type, so a
    // String[] input yields a String[] result rather than an Object[].
    final T[] rvArray = (T[]) Array.newInstance( array.getClass().getComponentType(), getNewLength() );
    System.arraycopy( array, 0, rvArray, 0, insertedIndex );
    // The second copy moves the tail of length - insertedIndex elements one place right and leaves
    // rvArray[insertedIndex] at its default; e.g. with length 3 and insertedIndex 1, elements 1
    // and 2 go to 2 and 3.
    System.arraycopy( array, insertedIndex, rvArray, insertedIndex + 1, length - insertedIndex );
    return rvArray;
  }

  public boolean[] getPermuted( final boolean[] array )
  {
    checkPermute( array.length );
    final boolean rvArray[] = new boolean[ getNewLength() ];
    System.arraycopy( array, 0, rvArray, 0, insertedIndex );
    System.arraycopy( array, insertedIndex, rvArray, insertedIndex + 1, length - insertedIndex );
    return rvArray;
  }

  public int[] getPermuted( final int[] array )
  {
    checkPermute( array.length );
    final int rvArray[] = new int[ getNewLength() ];
    System.arraycopy( array, 0, rvArray, 0, insertedIndex );
    System.arraycopy( array, insertedIndex, rvArray, insertedIndex + 1, length - insertedIndex );
    return rvArray;
  }

  public Permutation getInverse()
  {
    // The inverse is built from the same index and the grown length length + 1, which is the size
    // this permutation produces.
    return new RemovePermutation( insertedIndex, length + 1 );
  }

  public void permute( final Object[] array )
  {
    throwIllegalStateException();
  }

  public void permute( final double[] array )
  {
    throwIllegalStateException();
  }

  public void permute( final float[] array )
  {
    throwIllegalStateException();
  }

  public void permute( final long[] array )
  {
    throwIllegalStateException();
  }

  public void permute( final int[] array )
  {
    throwIllegalStateException();
  }

  public void permute( final int[] array, final int offset )
  {
    throwIllegalStateException();
  }

  public void permute( final char[] array )
  {
    throwIllegalStateException();
  }

  public void permute( final short[] array )
  {
    throwIllegalStateException();
  }

  public void permute( final byte[] array )
  {
    throwIllegalStateException();
  }

  public void permute( final boolean[] array )
  {
    throwIllegalStateException();
  }

  /**
   * Every array overload of permute throws through this single method.
   */
  private void throwIllegalStateException()
  {
    throw new IllegalStateException( messages[ 3 ] );
  }

  /**
   * This constructor is used for deserialization; both fields stay 0 until restoreState fills
   * them.
   */
  InsertPermutation()
  {
  }

  private static final String messages[];
  static
  {
    // The same four-step fill as in IdentityPermutation sets slots 0 to 3 in order, and the
    // labelled break then ends the loop.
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
        chars[ index ] ^= ( index % 5 ) == 0 ? 'F' : ( index % 5 ) == 1 ? '\007' : ( index % 5 ) == 2 ? 'g' : ( index % 5 ) == 3 ? 'C' : 'j';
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
    // The argument must be an InsertPermutationValue; restoreState copies both fields from it
    // without checking them.
    final InsertPermutationValue theValue = (InsertPermutationValue) argObject;
    insertedIndex = theValue.insertedIndex;
    length = theValue.length;
  }

  public Object writeReplace()
      throws ObjectStreamException
  {
    InsertPermutationValue theValue = new InsertPermutationValue();
    theValue.insertedIndex = insertedIndex;
    theValue.length = length;
    return theValue;
  }
}
