package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * An implementation of a MultiSelectRestrictor that wraps two instances.
 * Implemented so that calls are returned false right at FIRST false value.
 */
public class AndAppendableMultiSelectRestrictor extends AndAppendableTypeRestrictor implements MultiSelectRestrictor  {
  private final MultiSelectRestrictor r1;
  private final MultiSelectRestrictor r2; 
  @SuppressWarnings("hiding")
  public AndAppendableMultiSelectRestrictor(final MultiSelectRestrictor r1, final MultiSelectRestrictor r2) {
    super(r1, r2);
    this.r1 = r1;
    this.r2 = r2;
  }
  public boolean canAddObject(final ClcObject[] selection, final ClcObject cl) { 
    if (!this.r1.canAddObject(selection, cl)) {return false;}
    return this.r2.canAddObject(selection, cl);
  }
  public boolean verifySelection(final ClcObject[] selection) {
    if (!this.r1.verifySelection(selection)) {return false;}
    return this.r2.verifySelection(selection);
  }
}
