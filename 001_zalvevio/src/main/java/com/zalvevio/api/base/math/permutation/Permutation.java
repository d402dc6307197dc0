/*
 * Contract for a mapping from an old sequence of getOldLength elements to a new one of
 * getNewLength, with ids that may be inserted or removed. The permute overloads act on the given
 * list or array in place, and the getPermuted overloads return a result container instead.
 * getInverse gives the mapping that undoes this one.
 */
package com.zalvevio.api.base.math.permutation;

import java.util.List;

public interface Permutation
{
  public abstract boolean isIdentity();

  /**
   * IdentityPermutation returns true here, and InsertPermutation, which changes the length,
   * returns false.
   */
  public abstract boolean isRearrangement();

  public abstract int getOldLength();

  public abstract int getNewLength();

  public abstract int getRemoveCount();

  public abstract int getInsertCount();

  public abstract int[] getRemovedIds();

  public abstract int[] getInsertedIds();

  /**
   * Maps a position in the old sequence to its position in the new one.
   */
  public abstract int getNewId( int i );

  public abstract void permute( List<?> list );

  public abstract void permute( Object o[] );

  public abstract void permute( double ad[] );

  public abstract void permute( float af[] );

  public abstract void permute( long al[] );

  public abstract void permute( int ai[] );

  /**
   * The int argument is an offset into the array; IdentityPermutation requires offset plus the old
   * length entries.
   */
  public abstract void permute( int ai[], int i );

  public abstract void permute( char ac[] );

  public abstract void permute( short as[] );

  public abstract void permute( byte abyte[] );

  public abstract void permute( boolean aflag[] );

  public abstract <T> T[] getPermuted( T[] t );

  public abstract <T> List<T> getPermuted( List<T> list );

  public abstract boolean[] getPermuted( boolean aflag[] );

  public abstract int[] getPermuted( int ai[] );

  public abstract Permutation getInverse();
}
