/*
 * A save handler that keeps a fixed reference to the OpenToolbarActionTask it was created for,
 * adding nothing else to CanSaveObject.SaveHandler.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.framework.navigation.CanSaveObject;

class OpenToolbarActionSaveHandler extends CanSaveObject.SaveHandler {
  final OpenToolbarActionTask parent;       
                                          
  OpenToolbarActionSaveHandler(OpenToolbarActionTask parent) {
    super();
    this.parent = parent;
  }                                       
}
