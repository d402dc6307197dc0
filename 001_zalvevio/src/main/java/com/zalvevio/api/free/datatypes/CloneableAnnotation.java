package com.zalvevio.api.free.datatypes;

/**
 * An interface indicating that an annotation can be cloned.
 *
 * Cloneable annotations should be deep cloned as appropriate.
 *
 * Go through each field - if it is not cloneable to begin with, simply add it to the clone. If it
 * is cloneable add a clone of it.
 */
public interface CloneableAnnotation extends Cloneable{
  /**
   * Clones the current instance of this class, returning the clone.
   * @return The cloned instance.
   */
  public Object clone();
}
