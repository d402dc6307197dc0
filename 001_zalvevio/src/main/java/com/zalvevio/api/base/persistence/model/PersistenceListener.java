/*
 * Callbacks for changes to a persistence structure: metadata, dirty flag, content, and structures
 * inserted before a sibling or removed.
 */
package com.zalvevio.api.base.persistence.model;

public interface PersistenceListener {
  public void metaDataChanged();

  public void dirtyChanged(boolean dirty);

  public void structuresInserted(PersistenceStructure[] PersistenceStructures, PersistenceStructure beforeSibling);

  public void structuresRemoved(PersistenceStructure[] PersistenceStructures);

  public void contentChanged();
}
