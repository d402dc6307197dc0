/*
 * Records a PersistenceModel's runtime class name and the arguments it reports for static creation
 * as plain bean data; the empty constructor and setters let bean-style code fill it field by
 * field.
 */
package com.zalvevio.api.free.framework.persistence.model;

import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.free.datatypes.AbstractClcObject;

public final class PersistenceModelDescriptionBean {


//Attributes:
  private String modelClass;
  private Object[] arguments;
  public static int a;

//Constructors:

  /**
   * Empty constructor.
   */
  public PersistenceModelDescriptionBean() {
  }

  /**
   * Constructor.
   */
  public PersistenceModelDescriptionBean(PersistenceModel m) {
    // The runtime class is used, so a subclass records its own name rather than PersistenceModel.
    modelClass = m.getClass().getName();
    arguments = m.getArgumentsToStaticCreate();
    // This constructor flips the shared flag AbstractClcObject.a when the shared counter a is
    // nonzero, while the other constructor raises a when that flag is set.
    if (a != 0) {
      AbstractClcObject.a = !AbstractClcObject.a;
    }
  }

  /**
   * Constructor.
   */
  public PersistenceModelDescriptionBean(String c, Object args[]) {
    modelClass = c;
    arguments = args;
    if (AbstractClcObject.a) {
      a++;
    }
  }

//Instance methods:

  /**
   * Get class name.
   */
  public String getModelClass() {
    return modelClass;
  }

  /**
   * Set class name.
   */
  public void setModelClass(String m) {
    modelClass = m;
  }

  /**
   * Get arguments.
   */
  public Object[] getArguments() {
    return arguments;
  }

  /**
   * Set arguments.
   */
  public void setArguments(Object[] args) {
    arguments = args;
  }

}
