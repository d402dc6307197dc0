package com.zalvevio.api.base.persistence.model;

/**
 * Enables the possibility to temporarily change the Id-response of Identified
 * objects.
 */
public interface IdentityMutator {
  /**
   * Sets a new ID. It is arbitrary whether this operation is persistent or not.
   * It is also possible that it is idempotent.
   */
  public void setId(String newId);
}
