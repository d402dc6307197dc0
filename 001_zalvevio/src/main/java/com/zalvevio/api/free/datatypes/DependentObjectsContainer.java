package com.zalvevio.api.free.datatypes;

/**
 * This interface is used to maintain information about used DependentObjects.
 *
 */
public interface DependentObjectsContainer{

  /**
   * @param dep The new DependentObject being set.
   */
  public void addDependentObject(DependentObject dep);
}
