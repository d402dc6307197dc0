package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * A restrictor for selections of multiple objects.
 */
public interface MultiSelectRestrictor extends TypeRestrictor {
  /**
   * Returns true if the restrictor allows the object to be added to the selection.
   *
   * @param selection the current selection of objects.
   * @param object the object to consider for adding.
   *
   * @return true if acceptable selection restraints match.
   */
  boolean canAddObject(final ClcObject[] selection, final ClcObject object);

  /**
   * Returns true if the selection can be used for the algorithm.
   *
   * @param selection the selection to handle.
   */
  boolean verifySelection(final ClcObject[] selection);
}
