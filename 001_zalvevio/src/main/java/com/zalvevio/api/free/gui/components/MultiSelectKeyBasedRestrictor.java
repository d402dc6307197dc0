package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.base.algorithm.parameter.keys.ClcObjectKey;
import com.zalvevio.api.base.algorithm.selection.MaxElementCountAddConstraint;
import com.zalvevio.api.base.algorithm.selection.MinElementCountDoneConstraint;
import com.zalvevio.api.base.algorithm.selection.SelectionAddConstraint;
import com.zalvevio.api.base.math.misc.DoubleInt;

/**
 * An implementation of the {@link MultiSelectRestrictor}
 * interface that restricts the objects that are allowed to be
 * selected, depending on the allowed class and sub class for a
 * {@link ClcObjectKey}.
 */
public class MultiSelectKeyBasedRestrictor extends MultiSelectClassRestrictor {
  /**
   * The original key for restricting a selection. We need to keep this
   * around for checking if it is mandatory or not.
   */
  private final ClcObjectKey key;

  /**
   * Creates a default restrictor based on a key. Using {@link
   * com.zalvevio.api.free.gui.icon.EmptyIcon} as the ClcIcon and using
   * the {@link ClcObjectKey#getUrlValueDefinition} to describe the action.
   *
   * @param key the object based key to ensure the type testing for the key.
   */
  public MultiSelectKeyBasedRestrictor(final ClcObjectKey key) {
    this(key, key.getUrlValueDefinition());
  }

  /**
   * Creates a default restrictor based on a key. Using {@link
   * com.zalvevio.api.free.gui.icon.EmptyIcon} as the ClcIcon and using the
   * description argument to describe the action.
   *
   * @param key the object based key to ensure the type testing for the key.
   * @param description a description.
   */
  public MultiSelectKeyBasedRestrictor(final ClcObjectKey key, final String description) {
    super(key.getTypeConstraints(), description);
    this.key = key;
    addConstraints.addAll(key.getSelectionAddConstraints());
    doneConstraints.addAll(key.getSelectionDoneConstraints());
    final DoubleInt multiplicity = key.getMultiplicity();
    if (multiplicity.n1 == 1 && multiplicity.n2 == 1) {
      addConstraints.add(SelectionAddConstraint.SINGLE_ELEMENT);
    } else if (multiplicity.n2 != Integer.MAX_VALUE) {
      addConstraints.add(new MaxElementCountAddConstraint(multiplicity.n2));
    }
    if (multiplicity.n1 > 0) {
      doneConstraints.add(new MinElementCountDoneConstraint(multiplicity.n1));
    }
  }

  @Override
  protected boolean isMandatory() {
    return key.isMandatory();
  }
}
