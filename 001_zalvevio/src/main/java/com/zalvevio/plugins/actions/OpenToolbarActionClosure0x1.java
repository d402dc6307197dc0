package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.framework.navigation.CanSaveObject;

class OpenToolbarActionClosure0x1 extends CanSaveObject.SaveHandler {
  final OpenToolbarActionClosure0 parent;       
                                          
  OpenToolbarActionClosure0x1(OpenToolbarActionClosure0 parent) {
    super();
    this.parent = parent;
  }                                       
}
