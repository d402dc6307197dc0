package com.zalvevio.api.base.persistence.model;

public interface PersistenceContainerVisitor {
  /**
   * Called for each visited structure.
   */
  public void visit(PersistenceStructure key);
}
