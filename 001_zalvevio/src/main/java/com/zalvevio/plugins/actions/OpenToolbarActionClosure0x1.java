package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.framework.navigation.CanSaveObject;

class OpenToolbarActionClosure0x1 extends CanSaveObject.SaveHandler {
  final OpenToolbarActionTask parent;       
                                          
  OpenToolbarActionClosure0x1(OpenToolbarActionTask parent) {
    super();
    this.parent = parent;
  }                                       
}
