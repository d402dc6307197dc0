package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.base.algorithm.selection.MinElementCountDoneConstraint;
import com.zalvevio.api.base.algorithm.selection.SelectionAddConstraint;
import com.zalvevio.api.base.algorithm.selection.SelectionDoneConstraint;
import com.zalvevio.api.base.math.misc.ListTarget;
import com.zalvevio.api.base.math.misc.Targets;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.persistence.model.PersistenceUtil;
import com.zalvevio.api.clc.gui.wizard.WizardState;
import com.zalvevio.api.free.algorithm.wizard.AlgoWizardStepModel;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.lazyreference.ClcObjectHolder;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An implementation of the Restrictor that allows you to restrict the
 * elements of a selection to allowed classes (and possible sub
 * classes). Additionally it allows you to restrict the users in the way
 * a selection can be modified.
 */
public class MultiSelectClassRestrictor extends DefaultMultiSelectRestrictor {
  /**
   * Only one element can be selected.
   *
   * @deprecated Use
   *   {@link #allowAddWhen(com.zalvevio.api.base.algorithm.selection.SelectionAddConstraint)}
   *   and add a instance of SelectionAddConstraint.SINGLE_ELEMENT.
   */
  @Deprecated
  public static final int SINGLE = 1;

  /**
   * A specific class can only be added to the selection one time.
   *
   * @deprecated Use
   *   {@link #allowAddWhen(com.zalvevio.api.base.algorithm.selection.SelectionAddConstraint)}
   *   and add a instance of SelectionAddConstraint.UNIQUE_TYPE.
   */
  @Deprecated
  public static final int UNIQUE = 1 << 1;

  /**
   * At least two elements must be selected.
   *
   * @deprecated Use
   *   {@link #allowDoneWhen(com.zalvevio.api.base.algorithm.selection.SelectionDoneConstraint)}
   *   and add a instance of MinElementCountDoneConstraint(2).
   */
  @Deprecated
  public static final int AT_LEAST_TWO_ELEMENTS = 1 << 2;

  /**
   * The add constraints to apply to a selection.
   */
  protected final List<SelectionAddConstraint> addConstraints;

  /**
   * The done constraints to apply to a selection.
   */
  protected final List<SelectionDoneConstraint> doneConstraints;

  /**
   * A outside wizard that can return state dependant information
   * about the elements allowed as the input list.
   */
  private WizardState wizardState = null;

  /**
   * An optional specialized description.
   */
  private String description;

  /**
   * The default (and start) description.
   */
  private final String defaultDescription;

  /**
   * These are the classes that can be used.
   */
  private final Map<Class<?>, Set<String>> typesAndSubTypes;

  /**
   * The description used when a recycled object is offered.
   */
  private static final String recycledMessage;

  static {
    final char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      final int keyValue;
      switch (i % 5) {
        case 0:
          keyValue = 54;
          break;
        case 1:
          keyValue = 19;
          break;
        case 2:
          keyValue = 95;
          break;
        case 3:
          keyValue = 78;
          break;
        default:
          keyValue = 95;
          break;
      }
      chars[i] = (char) (chars[i] ^ keyValue);
    }
    recycledMessage = new String(chars).intern();
  }

  /**
   * Creates an instance that only allow subtypes of one of the
   * classes in the types array. No constraints on the selection
   * and general purpose UI for the selection -> using
   * {@link com.zalvevio.api.free.gui.icon.EmptyIcon} internally
   *
   * @param types the classes that can be chosen.
   * @param description the text to display in the interface
   */
  public MultiSelectClassRestrictor(final Class<?>[] types, final String description) {
    this(createTypesMap(types), description);
  }

  private static Map<Class<?>, Set<String>> createTypesMap(final Class<?>[] types) {
    final Map<Class<?>, Set<String>> typesMap = new LinkedHashMap<Class<?>, Set<String>>(types.length);
    for (Class<?> type : types) {
      typesMap.put(type, Collections.<String>emptySet());
    }
    return typesMap;
  }

  /**
   * Creates an instance that only allow subtypes of a restricted set
   * of subTypes of a specific class. No constraints on the selection and
   * general purpose UI for the selection -> using
   * {@link com.zalvevio.api.free.gui.icon.EmptyIcon} internally
   *
   * @param typesAndSubTypes a mapping from type to a set of allowed sub
   * types of that type.
   * @param description the text to display in the interface
   */
  public MultiSelectClassRestrictor(final Map<Class<?>, Set<String>> typesAndSubTypes, 
                                    final String description) {
    this.typesAndSubTypes = typesAndSubTypes;
    this.description = description;
    this.defaultDescription = description;
    addConstraints = new ArrayList<SelectionAddConstraint>();
    doneConstraints = new ArrayList<SelectionDoneConstraint>();
  }

  /**
   * Creates an instance that only allow subtypes of classes in the types
   * array.
   *
   * @param types a type to use for restriction control. Object selection will
   * simply return true if the selected object is an instance of the specified class.
   * @param description the text to display in the interface
   * @param icon the icon to use for the selection button
   *
   * @deprecated Use
   *   {@link #MultiSelectClassRestrictor(Class [],String)}
   */
  @Deprecated
  public MultiSelectClassRestrictor(final Class<?>[] types, final String description,
                                    final ClcIcon icon) {
    this(createTypesMap(types), description);
  }

  /**
   * Creates an instance that only allow subtypes of classes in the types
   * array, but restricts the element of elements.
   *
   * @param types a type to use for restriction control. Object selection will
   * simply return true if the selected object is an instance of the specified class.
   * @param description the text to display in the interface
   * @param icon the icon to use for the selection button
   * @param flags a bitmask consisting of SINGLE, UNIQUE, AT_LEAST_TWO_ELEMENTS.
   *
   * @deprecated Use
   *   {@link #MultiSelectClassRestrictor(Class [],String)} and the
   *   addition methods to further restrict the class.
   */
  @Deprecated
  public MultiSelectClassRestrictor(final Class<?>[] types, final String description,
                                    final ClcIcon icon, final int flags) {
    this(createTypesMap(types), description, icon, flags);
  }

  /**
   * Creates an instance that only allow subtypes of a restricted set
   * of subTypes of a specific class.
   *
   * @param typesAndSubTypes a mapping from type to a set of allowed sub
   * types of that type.
   * @param description the text to display in the interface
   * @param icon the icon to use for the selection button
   *
   * @deprecated Use
   *   {@link #MultiSelectClassRestrictor(Map, String)}
   */
  @Deprecated
  public MultiSelectClassRestrictor(final Map<Class<?>, Set<String>> typesAndSubTypes, 
                                    final String description,
                                    final ClcIcon icon) {
    this(typesAndSubTypes, description);
  }

  /**
   * Creates an instance that only allow subtypes of a restricted set
   * of subTypes of a specific class, where the selection also is
   * restricted by elements.
   *
   * @param typesAndSubTypes a mapping from type to a set of allowed sub
   * types of that type.
   * @param description the text to display in the interface
   * @param icon the icon to use for the selection button
   * @param flags a bitmask consisting of SINGLE, UNIQUE,
   * AT_LEAST_TWO_ELEMENTS
   *
   * @deprecated Use
   *   {@link #MultiSelectClassRestrictor(Map, java.lang.String)} and add a constraint
   *   by using {@link #allowAddWhen}.
   */
  @Deprecated
  public MultiSelectClassRestrictor(final Map<Class<?>, Set<String>> typesAndSubTypes, 
                                    final String description,
                                    final ClcIcon icon, final int flags) {
    this(typesAndSubTypes, description);
    if ((flags & AT_LEAST_TWO_ELEMENTS) > 0) {
      allowDoneWhen(new MinElementCountDoneConstraint(2));
    }
    if ((flags & SINGLE) > 0) {
      allowAddWhen(SelectionAddConstraint.SINGLE_SEQUENCE);
    }
    if ((flags & UNIQUE) > 0) {
      allowAddWhen(SelectionAddConstraint.UNIQUE_TYPE);
    }
  }

  /**
   * Returns an empty icon.
   */
  @Override
  public ClcIcon getIcon() {
    return EmptyIcon.getInstance();
  }


  /**
   * Returns true if object is instance of any of the initially specified classes, and
   * if the sub type is allowed.
   */
  @Override
  public boolean persistenceStructureSelected(final ClcObject[] inputObjects,
                                              final PersistenceStructure struct) {
    final Class<?> allowedType = getAllowedType(struct.getType());
    if (allowedType == null) {
      return false;
    }
    if (struct instanceof ClcObjectHolder) {
      final String subType = ((ClcObjectHolder) struct).getSubType();
      if (subType != null && !isSubtypeAllowed(allowedType, subType)) {
        return false;
      }
    }
    return true;
  }

  private Class<?> getAllowedType(final Class<?> clz) {
    for (final Class<?> cls : typesAndSubTypes.keySet()) {
      if (cls.isAssignableFrom(clz)) {
        return cls;
      }
    }
    return null;
  }

  private boolean isSubtypeAllowed(final Class<?> allowedType, final String subType) {
    final Set<String> allowedSubTypes = typesAndSubTypes.get(allowedType);
    return allowedSubTypes.isEmpty() || allowedSubTypes.contains(subType);
  }

  /**
   * Returning the input objects depending on the wizard state
   */
  protected ClcObject[] getInputObjects() {
    // get the model
    if (wizardState == null) {
      return null;
    }
    final AlgoWizardStepModel stepModel = wizardState.getStepModel();
    if (!stepModel.knowsSelectedObjects()) {
      return null;
    }
    final ClcObject[] inputObjects = stepModel.getSelectedObjects();
    return inputObjects;
  }

  /**
   * Calls all addition constraints from left to right. Will return false as soon
   * as one of the constraints reports a message, and true if none does or if the
   * list of addConstraints is empty.
   *
   * @param selection the current selection of objects.
   * @param object the object to consider for adding.
   *
   * @return true if none of the constraints reports a message.
   */
  @Override
  public boolean canAddObject(final ClcObject[] selection, final ClcObject object) {
    if (PersistenceUtil.isRecycled(object)) {
      description = recycledMessage;
      return false;
    }
    final ClcObject[] inputObjects = getInputObjects();
    for (final SelectionAddConstraint addConstraint : addConstraints) {
      final ListTarget<String> messages = Targets.listTarget();
      addConstraint.check(inputObjects, selection, object, messages);
      if (!messages.getList().isEmpty()) {
        description = messages.getList().get(0);
        return false;
      }
    }
    description = defaultDescription;
    return true;
  }

  /**
   * Returns a description of the restriction.
   */
  @Override
  public String getRestrictionDescription() {
    return description;
  }

  protected boolean isMandatory() {
    return true;
  }

  /**
   * Returns true if a selection is allowed. The method run all constraints
   * from left to right.
   */
  @Override
  public boolean verifySelection(final ClcObject[] selection) {
    if (isMandatory() && selection.length == 0) {
      return false;
    }
    final ClcObject[] inputObjects = getInputObjects();
    for (final SelectionDoneConstraint doneConstraint : doneConstraints) {
      final ListTarget<String> messages = Targets.listTarget();
      doneConstraint.check(inputObjects, selection, messages);
      if (!messages.getList().isEmpty()) {
        description = messages.getList().get(0);
        return false;
      }
    }
    description = defaultDescription;
    return true;
  }

  /**
   * Allows you to add a constraint for anything added to the restrictor.
   * The constraint will be add a link in a chain of minimum sequences of
   * constraints, as if there were a "and" binding between the constraints,
   * using left to right in the sequence of addition.
   *
   * @param addConstraint the constraint to apply.
   *
   * @return this object to help building the code
   */
  public MultiSelectClassRestrictor allowAddWhen(final SelectionAddConstraint addConstraint) {
    addConstraints.add(addConstraint);
    return this;
  }

  /**
   * Allows you to add a constraint for how the selection should happen.
   * The constraint will be add a link in a chain of minimum sequences of
   * constraints, as if there were a "and" binding between the constraints,
   * using left to right in the sequence of addition.
   *
   * @param doneConstraint the constraint to apply.
   *
   * @return this object to help building the code
   */
  public MultiSelectClassRestrictor allowDoneWhen(final SelectionDoneConstraint doneConstraint) {
    doneConstraints.add(doneConstraint);
    return this;
  }

  /**
   * If you use the restrictors in a wizard situation where you part of your
   * elements returned are dependant on user input from earlier steps, it is
   * possible to add a {@link WizardState} that can provide the needed
   * input for the restrictors.
   *
   * @param wizardState the state to use for providing the
   * input list to the restrictor.
   *
   * @return this object
   */
  public MultiSelectClassRestrictor getInputObjectsFrom(final WizardState wizardState) {
    this.wizardState = wizardState;
    return this;
  }
}
