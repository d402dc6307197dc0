package com.zalvevio.api.base.persistence.model;

import com.zalvevio.api.base.util.Described;
import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * Persistence element, which is an actual, not directly shipped persistence
 * element. This will be initially any kind of leaf element.
 * :: meta stuff - name, description, icons
 * :: ClcObject - the "real" object may be different.
 */
public interface PersistenceElement extends PersistenceStructure, Described {
  public ClcObject getContainerObject();

  public boolean isDirty();
}
