/*
 * Marker subtype of PersistenceContainer that adds no methods of its own.
 */
package com.zalvevio.api.base.persistence.model;

public interface FolderContainer extends PersistenceContainer {
  
}
