package com.zalvevio.api.base.persistence.model;

/**
 * Identified objects that also have a method for comparing if the contents are
 * the same is encapsulated in the IdentifiedData interface.
 */
public interface IdentifiedData extends Identified {

  /**
   * This determines if the contents of the two objects are the same, or not.
   * These objects MUST have the same Id, but could face a collision in the
   * database that they are stored.
   *
   * Compare this to Object.equals(Object). This method is used to determine if
   * the content has changed, within a persistence methodology. Every
   * elementwise field must be compared, to make sure the semantical contents of
   * the objects are the same. If possible these comparisons should be made
   * without fetching of lazy objects, or similarly.
   *
   * @param other the object that this one must be exactly identical to, within
   *     the persistence layer. The object MUST NOT be null, since we only
   *     compare existent data. Otherwise, there is no need to decide whether the
   *     data has changed, since it must be inserted into the database.
   * @return true if the contents are the same
   */
  public boolean sameContentsAs(Object other);
}
