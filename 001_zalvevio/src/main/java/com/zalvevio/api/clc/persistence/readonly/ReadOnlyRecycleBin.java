/*
 * Presents a recycle bin as read-only: empty() does nothing, count and size read the wrapped bin,
 * and all other behaviour comes from ReadOnlyPersistenceContainer.
 */
package com.zalvevio.api.clc.persistence.readonly;

import com.zalvevio.api.base.persistence.model.RecycleBin;

public class ReadOnlyRecycleBin extends ReadOnlyPersistenceContainer implements RecycleBin {

  public ReadOnlyRecycleBin(RecycleBin wrapped,
                            ReadOnlyPersistenceModel parent) {
    super(wrapped, parent);
  }

  @Override
  public void empty() {
    //Do nothing - read only
  }

  @Override
  public int count() {
    return ((RecycleBin) wrapped).count();
  }

  @Override
  public long size() {
    return ((RecycleBin) wrapped).size();
  }
}
