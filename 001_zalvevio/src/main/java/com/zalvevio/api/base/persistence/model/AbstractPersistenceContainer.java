package com.zalvevio.api.base.persistence.model;

import com.zalvevio.api.base.persistence.OperationNotAllowedException;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.persistence.accesscontrol.Authenticator;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.project.FolderObject;
import com.zalvevio.api.free.datatypes.project.LocationObject;
import com.zalvevio.api.free.framework.searching.SearchExpression;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.swing.SwingUtilities;

/**
 * Base of the persistence containers: the calls with a result handler run the plain call on a
 * worker thread and hand its result (or its exception) to the handler; changes are reported to the
 * listeners that the persistence model keeps for the container, at once or, within a transaction,
 * when the transaction commits.
 */
public abstract class AbstractPersistenceContainer implements PersistenceContainer {

  /**
   * Threads are made when needed and reused when free. They are daemons, so calls still pending do
   * not keep the JVM alive when the application exits.
   */
  private static final ExecutorService WORKER = Executors.newCachedThreadPool(new ThreadFactory() {
    public Thread newThread(Runnable r) {
      Thread thread = new Thread(r, "");
      thread.setDaemon(true);
      return thread;
    }
  });

  protected PersistenceContainer parent;

  /** The folder object that stands for this container, created when first asked for. */
  protected FolderObject folderObject;

  /**
   * Write an object to the storage of this container, before the given sibling.
   *
   * @param object the object to write
   * @param beforeSibling the structure to insert before, or null to insert last
   * @param activity the Activity for progress information, may be null
   */
  protected abstract void writeObjectToMedia(ClcObject object, PersistenceStructure beforeSibling,
                                             Activity activity) throws PersistenceException;

  /* Runs the call on a worker thread and hands its result or exception to the handler */
  private void runLater(final ResultHandler handler, final Call call) {
    // The handler always gets one value: the result, or the exception as a checked
    // PersistenceException. Unchecked persistence exceptions are wrapped so that the handler has a
    // single type to test.
    WORKER.execute(new Runnable() {
      public void run() {
        Object result;
        try {
          result = call.call();
        } catch (PersistenceException e) {
          result = e;
        } catch (PersistenceExceptionUnchecked e) {
          result = new PersistenceException(e.getMessage(), e);
        }
        // With no handler the call still runs, and its result is dropped.
        if (handler != null) {
          handler.callHandler(result);
        }
      }
    });
  }

  /**
   * Unlike Runnable, a call may throw the checked PersistenceException, so runLater can catch it
   * and pass it on.
   */
  private interface Call {
    Object call() throws PersistenceException;
  }

  // The structure

  public PersistenceContainer getParent() {
    return parent;
  }

  public void setParent(PersistenceContainer parent) {
    this.parent = parent;
  }

  public PersistenceModel getPersistenceModel() {
    // A model is its own model. Any other container asks its parent, and a container with no
    // parent has no model.
    if (this instanceof PersistenceModel) {
      return (PersistenceModel) this;
    }
    return parent == null ? null : parent.getPersistenceModel();
  }

  /**
   * @return the folder object that stands for this container (a location object for a persistence model)
   */
  public ClcObject getObject() {
    // The object is made once and reused, so its usage is counted on the same instance.
    if (folderObject == null) {
      folderObject = this instanceof PersistenceModel ? new LocationObject((PersistenceModel) this) : new FolderObject(this);
    }
    return folderObject;
  }

  public Class<?> getType() {
    // Gives the type that getObject would make, without making the object.
    return this instanceof PersistenceModel ? LocationObject.class : FolderObject.class;
  }

  /**
   * @return the usage of the folder object that stands for this container (0 while none has been made)
   */
  public int getUsage() {
    // Asking for the usage never creates the folder object.
    return folderObject == null ? 0 : folderObject.getUsage();
  }

  // Listeners, kept by the persistence model

  public void addListener(PersistenceListener listener) {
    // Listeners are stored by the model per container. A container with no model fails here with a
    // NullPointerException.
    getPersistenceModel().addListener(this, listener);
  }

  public void removeListener(PersistenceListener listener) {
    getPersistenceModel().removeListener(this, listener);
  }

  /**
   * @return the listeners on this container
   */
  protected List<PersistenceListener> getListeners() {
    return getPersistenceModel().getListeners(this);
  }

  public void notifyListenersContent() {
    for (PersistenceListener listener : getListeners()) {
      listener.contentChanged();
    }
  }

  public void notifyListenersMetaData() {
    for (PersistenceListener listener : getListeners()) {
      listener.metaDataChanged();
    }
  }

  public void notifyListenersRemoved(PersistenceStructure[] removed) {
    for (PersistenceListener listener : getListeners()) {
      listener.structuresRemoved(removed);
    }
  }

  public void notifyListenersInserted(PersistenceStructure[] inserted, PersistenceStructure beforeSibling) {
    for (PersistenceListener listener : getListeners()) {
      listener.structuresInserted(inserted, beforeSibling);
    }
  }

  /* Reports an insertion now, or with the commit of the transaction */
  private void reportInserted(PersistenceTransaction transOrNull, PersistenceStructure inserted,
                              PersistenceStructure beforeSibling) {
    // A transaction of any other type is treated like no transaction, and the insertion is
    // reported at once.
    if (transOrNull instanceof PersistenceTransactionImpl) {
      ((PersistenceTransactionImpl) transOrNull).inserted(this, inserted, beforeSibling);
      ((PersistenceTransactionImpl) transOrNull).contentChanged(this);
    } else {
      notifyListenersInserted(new PersistenceStructure[] {inserted}, beforeSibling);
      notifyListenersContent();
    }
  }

  // Inserting

  public PersistenceStructure insertBefore(PersistenceStructure el, PersistenceTransaction transOrNull,
                                           PersistenceStructure beforeSibling) throws PersistenceException {
    return insertBefore(el, transOrNull, beforeSibling, null);
  }

  public PersistenceStructure insertBefore(PersistenceStructure el, PersistenceTransaction transOrNull,
                                           PersistenceStructure beforeSibling, Activity activity)
      throws PersistenceException {
    // The permission is checked before anything is written or changed.
    checkWritePermission();
    ClcObject object = el.getObject();
    // Events that the object fires while it is written and reparented are held back until the
    // block ends.
    object.startEventBlock();
    try {
      writeObjectToMedia(object, beforeSibling, activity);
      object.setParent(this);
      // what is stored is the object as it is now
      object.setDirty(false);
    } finally {
      // the events of the object are let out once the insertion has been reported
      SwingUtilities.invokeLater(new EndEventBlockRunnable(this, object));
    }
    // Reached only if the write succeeded. A failed write throws before this, and its block is
    // still ended by the finally.
    reportInserted(transOrNull, object, beforeSibling);
    return object;
  }

  public void insertBefore(PersistenceStructureResultHandler resultHandler, PersistenceStructure el,
                           PersistenceTransaction transOrNull, PersistenceStructure beforeSibling) {
    insertBefore(resultHandler, el, transOrNull, beforeSibling, null);
  }

  public void insertBefore(PersistenceStructureResultHandler resultHandler, final PersistenceStructure el,
                           final PersistenceTransaction transOrNull, final PersistenceStructure beforeSibling,
                           final Activity activity) {
    // Every variant with a handler runs the matching plain method on the worker thread.
    runLater(resultHandler, new Call() {
      public Object call() throws PersistenceException {
        return insertBefore(el, transOrNull, beforeSibling, activity);
      }
    });
  }

  public void createContainerBefore(PersistenceContainerResultHandler handler, final String name,
                                    final PersistenceTransaction transOrNull,
                                    final PersistenceStructure beforeSibling) {
    runLater(handler, new Call() {
      public Object call() throws PersistenceException {
        return createContainerBefore(name, transOrNull, beforeSibling);
      }
    });
  }

  public void insertFileBefore(PersistenceStructureResultHandler resultHandler, final File file,
                               final PersistenceTransaction transOrNull, final PersistenceStructure beforeSibling) {
    runLater(resultHandler, new Call() {
      public Object call() throws PersistenceException {
        return insertFileBefore(file, transOrNull, beforeSibling);
      }
    });
  }

  // Sorting, removing, moving, updating

  public void sort(VoidResultHandler rh, final PersistenceTransaction transOrNull) {
    runLater(rh, new Call() {
      public Object call() throws PersistenceException {
        sort(transOrNull);
        return null;
      }
    });
  }

  /**
   * Remove a structure: it is moved to the recycle bin of the persistence model.
   */
  public void remove(PersistenceStructure el, PersistenceTransaction transOrNull) throws PersistenceException {
    // A write permission is needed, because removing moves the structure into the model's recycle
    // bin.
    checkWritePermission();
    PersistenceModel model = getPersistenceModel();
    if (model == null) {
      throw new OperationNotAllowedException("" + getName() + "");
    }
    model.getRecycleBin().moveBefore(el, transOrNull, null);
    // The move into the recycle bin does its own reporting. This reports that the structure left
    // this container.
    if (transOrNull instanceof PersistenceTransactionImpl) {
      ((PersistenceTransactionImpl) transOrNull).removed(this, el);
      ((PersistenceTransactionImpl) transOrNull).contentChanged(this);
    } else {
      notifyListenersRemoved(new PersistenceStructure[] {el});
      notifyListenersContent();
    }
  }

  public void remove(VoidResultHandler resultHandler, final PersistenceStructure el,
                     final PersistenceTransaction transOrNull) {
    runLater(resultHandler, new Call() {
      public Object call() throws PersistenceException {
        remove(el, transOrNull);
        return null;
      }
    });
  }

  public void moveBefore(VoidResultHandler resultHandler, final PersistenceStructure object,
                         final PersistenceTransaction transOrNull, final PersistenceStructure beforeSibling) {
    runLater(resultHandler, new Call() {
      public Object call() throws PersistenceException {
        moveBefore(object, transOrNull, beforeSibling);
        return null;
      }
    });
  }

  public void update(PersistenceElement el, PersistenceTransaction transOrNull) throws PersistenceException {
    update(el, transOrNull, null);
  }

  public void update(VoidResultHandler rh, PersistenceElement el, PersistenceTransaction transOrNull) {
    update(rh, el, transOrNull, null);
  }

  public void update(VoidResultHandler rh, final PersistenceElement el, final PersistenceTransaction transOrNull,
                     final Activity a) {
    runLater(rh, new Call() {
      public Object call() throws PersistenceException {
        update(el, transOrNull, a);
        return null;
      }
    });
  }

  public void export(VoidResultHandler resultHandler, final PersistenceElement el, final File directory,
                     final PersistenceTransaction transOrNull) {
    runLater(resultHandler, new Call() {
      public Object call() throws PersistenceException {
        export(el, directory, transOrNull);
        return null;
      }
    });
  }

  // Listing and searching

  public void list(IteratorResultHandler containerResultHandler) {
    runLater(containerResultHandler, new Call() {
      public Object call() throws PersistenceException {
        return list();
      }
    });
  }

  /**
   * Read the content again and tell the listeners that it may have changed.
   */
  public void refresh(VoidResultHandler resultHandler) {
    runLater(resultHandler, new Call() {
      public Object call() throws PersistenceException {
        // The listing itself is thrown away. Reading it is what refreshes the content, and
        // listeners are told even if nothing changed.
        list();
        notifyListenersContent();
        return null;
      }
    });
  }

  public int count() {
    int count = 0;
    try {
      // This walks the whole listing, so the cost grows with the number of children.
      for (Iterator<PersistenceStructure> it = list(); it.hasNext(); it.next()) {
        count++;
      }
    } catch (PersistenceException e) {
      // Only the message is carried over into the unchecked exception.
      throw new PersistenceExceptionUnchecked(e.getMessage());
    }
    return count;
  }

  public void search(IteratorResultHandler containerResultHandler, final String query, final int startIndex,
                     final int maxCount) {
    runLater(containerResultHandler, new Call() {
      public Object call() throws PersistenceException {
        return search(query, startIndex, maxCount);
      }
    });
  }

  /**
   * Search by a search expression: the persistence model runs the search.
   */
  public Iterator<PersistenceStructure> search(SearchExpression filter, int startIndex, int maxCount)
      throws PersistenceException {
    PersistenceModel model = getPersistenceModel();
    // For a model, getPersistenceModel is the model itself, so delegating would call this same
    // method again without end. Models do their own search.
    if (model == null || model == this) {
      throw new OperationNotAllowedException("" + getName() + "");
    }
    return model.search(filter, startIndex, maxCount);
  }

  public void search(IteratorResultHandler containerResultHandler, final SearchExpression filter,
                     final int startIndex, final int maxCount) {
    runLater(containerResultHandler, new Call() {
      public Object call() throws PersistenceException {
        return search(filter, startIndex, maxCount);
      }
    });
  }

  // Lazy objects, kept by the persistence model

  public byte[] fetchLazyByteArray(String id, int position) throws PersistenceExceptionUnchecked {
    return modelOtherThanThis().fetchLazyByteArray(id, position);
  }

  public void addLazyObject(byte[] bytes, String id, int pos) throws PersistenceException {
    modelOtherThanThis().addLazyObject(bytes, id, pos);
  }

  /**
   * Same rule as search: a root or a model itself cannot hand these calls to a model.
   */
  private PersistenceModel modelOtherThanThis() {
    PersistenceModel model = getPersistenceModel();
    if (model == null || model == this) {
      throw new PersistenceExceptionUnchecked("" + getName() + "");
    }
    return model;
  }

  // Permissions, as the persistence model has them

  public boolean permissionsSupport() {
    PersistenceModel model = getPersistenceModel();
    // False for a container with no model, and for a model that does not override this.
    return model != null && model != this && model.permissionsSupport();
  }

  public Authenticator getAuthenticator() {
    PersistenceModel model = getPersistenceModel();
    return model == null || model == this ? null : model.getAuthenticator();
  }
}
