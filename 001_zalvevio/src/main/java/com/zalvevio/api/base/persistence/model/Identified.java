package com.zalvevio.api.base.persistence.model;

public interface Identified {
  /**
   * The unique ID of this object within the persistence model
   * @return unique ID (GUID)
   */
  public String getId();
}
