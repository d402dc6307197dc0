/*
 * Presents a whole persistence model as read-only and acts as the root of the wrapper tree:
 * getPersistenceModel returns this instance, so wrapAsReadOnly maps any model it meets onto it.
 * Queries, listeners, transactions, index status, attributes and lazy data go to the wrapped
 * model, and fetch results pass through wrapAsReadOnly. Attribute changes throw
 * OperationNotAllowedException. The icons add an overlay, the parent is always the model manager
 * singleton, and create rebuilds an instance from the arguments that getArgumentsToStaticCreate
 * returns.
 */
package com.zalvevio.api.clc.persistence.readonly;

import com.zalvevio.api.base.attribute_custom.CustomAttribute;
import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.base.icon.MixedIcon;
import com.zalvevio.api.base.persistence.OperationNotAllowedException;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.persistence.model.IndexStatus;
import com.zalvevio.api.base.persistence.model.IteratorResultHandler;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceListener;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.persistence.model.PersistenceStructureScore;
import com.zalvevio.api.base.persistence.model.PersistenceTransaction;
import com.zalvevio.api.base.persistence.model.PersistenceUtil;
import com.zalvevio.api.base.persistence.model.RecycleBin;
import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.project.LocationObject;
import com.zalvevio.api.free.framework.persistence.model.PersistenceModelDescriptionBean;

import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ReadOnlyPersistenceModel extends ReadOnlyPersistenceContainer implements PersistenceModel {

  /**
   * This class's own message table, separate from the superclass's: index 0 is used for refused
   * attribute changes, 1 as the description suffix and 2 as the overlay icon name.
   */
  private static final String[] strings;

  /**
   * Created on first request and reused afterwards, so every caller of getRecycleBin receives the
   * same wrapper.
   */
  private RecycleBin rBin = null;

  @Override
  public void addListener(PersistenceStructure structure, PersistenceListener listener) {
    ((PersistenceModel) wrapped).addListener(structure, listener);
  }

  @Override
  public PersistenceTransaction beginTransaction() {
    return ((PersistenceModel) wrapped).beginTransaction();
  }

  @Override
  public boolean exists(String sql) {
    return ((PersistenceModel) wrapped).exists(sql);
  }

  @Override
  public PersistenceStructure fetch(String sql) throws PersistenceException {
    // fetch may return null; wrapAsReadOnly then returns null too while controlFlag is false.
    return wrapAsReadOnly(((PersistenceModel) wrapped).fetch(sql));
  }

  @Override
  public String getLongDescription() {
    // The wrapped model's string form followed by a fixed suffix from the table.
    return wrapped + strings[1];
  }

  @Override
  public RecycleBin getRecycleBin() {
    try {
      if (!controlFlag && rBin == null) {
        rBin = new ReadOnlyRecycleBin(((PersistenceModel) wrapped).getRecycleBin(), this);
      }
    } catch (PersistenceExceptionUnchecked e) {
      throw e;
    }

    return rBin;
  }

  @Override
  public ClcObject getObject() {
    try {
      // With the flag set, the existing object is returned as is, which is null if none has been
      // created yet.
      if (controlFlag) {
        return folderObject;
      }
      if (folderObject == null) {
        folderObject = new LocationObject(this);
      }
    } catch (PersistenceExceptionUnchecked e) {
      throw e;
    }

    // Refreshed on every call, so the location object always points at the model manager that
    // getParent returns.
    folderObject.setParent(getParent());

    return folderObject;
  }

  @Override
  public boolean isActive() {
    return ((PersistenceModel) wrapped).isActive();
  }

  @Override
  public void removeListener(PersistenceStructure structure, PersistenceListener listener) {
    ((PersistenceModel) wrapped).removeListener(structure, listener);
  }

  @Override
  public void updateActive() {
    ((PersistenceModel) wrapped).updateActive();
  }

  /**
   * The null parent is ignored in practice, because getParent is overridden to return the manager.
   */
  public ReadOnlyPersistenceModel(PersistenceModel modelToWrap) {
    super(modelToWrap, null);
  }

  public Object[] getArgumentsToStaticCreate() {
    return new Object[]{new PersistenceModelDescriptionBean((PersistenceModel) wrapped)};
  }

  @SuppressWarnings({"unused"})
  public static PersistenceModel create(Object[] arguments) {
    // arguments[0] must be the PersistenceModelDescriptionBean that getArgumentsToStaticCreate
    // puts there. If no model can be built from it, create returns null instead of a wrapper.
    PersistenceModel persistenceModel =
        PersistenceUtil.createPersistenceModel((PersistenceModelDescriptionBean) arguments[0]);
    try {
      if (persistenceModel != null) {
        return new ReadOnlyPersistenceModel(persistenceModel);
      }
    } catch (PersistenceExceptionUnchecked e) {
      throw e;
    }

    return null;
  }

  @Override
  public PersistenceModel getPersistenceModel() {
    return this;
  }

  @Override
  public Icon getIcon() {
    Icon data = wrapped.getIcon();
    // Loaded again on each call; the wrapped icon is kept underneath and the table entry is drawn
    // as an overlay.
    ImageIcon overlay = IconLoader.loadIcon(strings[2]);

    return new MixedIcon(data, overlay);
  }

  @Override
  public Icon getOpenIcon() {
    Icon data = wrapped.getOpenIcon();
    ImageIcon overlay = IconLoader.loadIcon(strings[2]);

    return new MixedIcon(data, overlay);
  }

  @Override
  public PersistenceContainer getParent() {
    // Ignores the stored parent: upward navigation from the model always reaches the manager
    // singleton.
    return PersistenceModelManager.getInstance();
  }

  @Override
  public Iterator<PersistenceStructureScore> searchWithScore(String s,
                                                             int resultsPerPage,
                                                             int requestedPage)
      throws PersistenceException {
    return ((PersistenceModel) wrapped).searchWithScore(s, resultsPerPage, requestedPage);
  }

  @Override
  public List<PersistenceListener> getListeners(PersistenceStructure structure) {
    return ((PersistenceModel) wrapped).getListeners(structure);
  }

  @Override
  public IndexStatus getIndexStatus() {
    return ((PersistenceModel) wrapped).getIndexStatus();
  }

  @Override
  public void list(IteratorResultHandler handler) {
    try {
      if (!controlFlag) {
        // An inactive model hands the handler an empty iterator and returns without asking the
        // superclass to list anything.
        boolean active = isActive();

        if (!active) {
          handler.callHandler(IteratorTools.getEmptyIterator());

          return;
        }
      }
    } catch (PersistenceExceptionUnchecked e) {
      throw e;
    }
    // Reached when the model is active or the flag is set. The superclass decides how listing
    // works from here, presumably through this class's list().
    super.list(handler);
  }

  @Override
  public CustomAttribute[] getAllAttributes() throws PersistenceException {
    return ((PersistenceModel) wrapped).getAllAttributes();
  }

  @Override
  public CustomAttribute getAttribute(String id) throws PersistenceException {
    return ((PersistenceModel) wrapped).getAttribute(id);
  }

  public void insertAttribute(CustomAttribute attribute) throws PersistenceException {
    throw new OperationNotAllowedException(strings[0]);
  }

  public void removeAttribute(CustomAttribute attribute) throws PersistenceException {
    throw new OperationNotAllowedException(strings[0]);
  }

  @Override
  public byte[] fetchLazyByteArray(String filename, int lazyObjectId)
      throws PersistenceExceptionUnchecked {
    return ((PersistenceModel) wrapped).fetchLazyByteArray(filename, lazyObjectId);
  }

  @Override
  public void addLazyObject(byte[] data, String filename, int lazyObjectId)
      throws PersistenceException {
    ((PersistenceModel) wrapped).addLazyObject(data, filename, lazyObjectId);
  }

  @Override
  public boolean permissionsSupport() {
    return ((PersistenceModel) wrapped).permissionsSupport();
  }

  // Decodes the message table
  static {
    // The same staged fill of slots 0, 1 and 2 as in the superclass, with keys 75, 113, 44, 86 and
    // 119 chosen by position mod 5.
    String[] decoded = new String[3];
    String[] target = decoded;
    int index = 0;
    String encoded = "";
    int stage = -1;
    outer:
    while (true) {
      int currentStage = stage;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int position = 0;
      int limit = length;
      boolean decodeNext = length == 1;
      while (true) {
        if (decodeNext) {
          int at = position;
          while (true) {
            char c = chars[at];
            int key;
            switch (position % 5) {
              case 0:
                key = 75;
                break;
              case 1:
                key = 113;
                break;
              case 2:
                key = 44;
                break;
              case 3:
                key = 86;
                break;
              default:
                key = 119;
                break;
            }
            chars[at] = (char) (c ^ key);
            position++;
            if (limit != 0) {
              break;
            }
            at = limit;
          }
          decodeNext = false;
          continue;
        }
        if (limit <= position) {
          String value = new String(chars).intern();
          switch (currentStage) {
            case 0:
              target[index] = value;
              target = decoded;
              index = 2;
              encoded = "";
              stage = 1;
              continue outer;
            case 1:
              target[index] = value;
              break outer;
            default:
              target[index] = value;
              target = decoded;
              index = 1;
              encoded = "";
              stage = 0;
              continue outer;
          }
        }
        decodeNext = true;
      }
    }
    strings = decoded;
  }

}
