/*
 * Mutable pairing of a structure with its float search score, the item type that searchWithScore
 * yields.
 */
package com.zalvevio.api.base.persistence.model;

public class PersistenceStructureScore {

  public PersistenceStructureScore(PersistenceStructure s, float score) {
    this.s = s;
    this.score = score;
  }
  public PersistenceStructure s;
  public float score;
}
