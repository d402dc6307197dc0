package com.zalvevio.api.free.datatypes.project;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.persistence.ProjectObjectValue;

import java.io.ObjectStreamException;

import javax.swing.Icon;

/**
 * ProjectObject contains all metadata describing a project.
 */
public final class ProjectObject extends AbstractClcObject implements Replaceable {


  //Constants:
  private static final String iconName;
  public static final String CLASS_KEY;

  static {
    String obfuscated[] = new String[]{
      "",
      ""
    };
    int n = obfuscated.length;
    String strings[] = new String[n];
    for (int i = 0; i < n; i++) {
      char[] cs = obfuscated[i].toCharArray();
      for (int j = 0; j < cs.length; j++) {
        int interval;
        switch (j % 5) {
          case 0: {
            interval = 88;
            break;
          }
          case 1: {
            interval = 40;
            break;
          }
          case 2: {
            interval = 106;
            break;
          }
          case 3: {
            interval = 108;
            break;
          }
          default: {
            interval = 91;
            break;
          }
        }
        cs[j] = (char) (cs[j] ^ interval);
      }
      strings[i] = new String(cs).intern();
    }
    iconName = strings[0];
    CLASS_KEY = id(strings[1]);
  }

  /**
   * The user that has created the project.
   */
  protected String creator;
  /**
   * The origin of the project.
   */
  protected String origin;
  //Attributes:
  private transient Icon icon = null;
  static final long serialVersionUID = 2047360697329920093L;

//Static methods:
  /**
   * Returns the corresponding identifier for a string identifiying the class.
   */
  private static String id(String key) {
    return key;
  }


//Constructors:
  /**
   * Constructor.
   */
  public ProjectObject(String id, String name, String creator, String origin) {
    super();
    setId(id);
    getObjectHolder().setName(name);
    this.creator = creator;
    this.origin = origin;
    if (FolderObject.b) {
      AbstractClcObject.a = !AbstractClcObject.a;
    }
  }

  /**
   * Get the creator of this ProjectObject.
   *
   * @return User profile name of the user
   * that created the project into which this ProjectObject is stored.
   */
  public String getCreator() {
    return creator;
  }

  /**
   * Set the creator of this ProjectObject.
   *
   * @param creator User profile name of the user that created the
   * project into which this ProjectObject is stored.
   *
   * @see #getCreator
   */
  public void setCreator(String creator) {
    this.creator = creator;
  }

  /**
   * Get the origin of this ProjectObject.
   *
   * @return Origin of the project that holds this ProjectObject.
   */
  public String getOrigin() {
    return origin;
  }

  /**
   * Set the origin of this ProjectObject.
   *
   * @param origin Origin of the project that holds this ProjectObject.
   * @see #getOrigin
   */
  public void setOrigin(String origin) {
    this.origin = origin;
  }

  /**
   * Get an icon representing this ProjectObject.
   *
   * @return Icon representing ProjectObject
   */
  @Override
  public Icon getIcon() {
    if (FolderObject.b)
      return icon;
    if (icon == null) {
      icon = IconLoader.loadIcon(iconName);
    }
    return icon;
  }

  /**
   * Returns the class key of ProjectObjects.
   */
  @Override
  public String getClassKey() {
    return CLASS_KEY;
  }

  /**
   * Constructor.
   */
  @Deprecated
  public ProjectObject() {
    super();
  }

  /**
   * Write object.
   *
   * @return Object to be written.
   */
  @Override
  @Deprecated
  public Object writeReplace() throws ObjectStreamException {
    boolean flag = FolderObject.b;
    ProjectObjectValue psv = new ProjectObjectValue();
    super.writeReplaceClcObject(psv);
    psv.creator = creator;
    psv.origin = origin;
    if (AbstractClcObject.a) {
      FolderObject.b = !flag;
    }
    return psv;
  }

  /**
   * Restore object state.
   *
   * @param o Object holding state to be restored.
   */
  @Deprecated
  public void restoreState(Object o) {
    ProjectObjectValue psv = (ProjectObjectValue) o;
    super.restoreStateClcObject(psv);
    creator = psv.creator;
    origin = psv.origin;
  }
}
