package com.zalvevio.api.base.persistence.model;

import com.zalvevio.api.base.persistence.OperationNotAllowedException;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.persistence.RebuildIndexProcess;
import com.zalvevio.api.base.persistence.accesscontrol.PersistencePermissions;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.lazyreference.ClcObjectHolder;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;
import javax.swing.UIManager;

import org.apache.lucene.document.Document;

/**
 * The root of all persistence models: a container whose children are the persistence models that
 * the application has opened. Objects are fetched by id from whichever model holds them. The root
 * itself holds no objects, so everything that would write to it is refused.
 */
public final class PersistenceModelManager extends AbstractPersistenceContainer {

  /**
   * There is one root, and every model added becomes its child.
   */
  private static final PersistenceModelManager INSTANCE = new PersistenceModelManager();

  private static final String ID = "PersistenceModelManager";

  private static final String NOT_ALLOWED = "";

  /**
   * Copy-on-write lists give each loop a snapshot, so models and listeners can be added while
   * other threads fetch or search.
   */
  private final List<PersistenceModel> models = new CopyOnWriteArrayList<PersistenceModel>();

  private final List<PersistenceListener> listeners = new CopyOnWriteArrayList<PersistenceListener>();

  private PersistenceModelManager() {
  }

  public static PersistenceModelManager getInstance() {
    return INSTANCE;
  }

  /**
   * Add an opened persistence model; the first model added is the default one.
   *
   * @param model the persistence model
   */
  public void addPersistenceModel(PersistenceModel model) {
    // Adding the same model again does nothing, and nothing is sent to the listeners.
    if (models.contains(model)) {
      return;
    }
    models.add(model);
    model.setParent(this);
    notifyListenersInserted(new PersistenceStructure[] {model}, null);
    notifyListenersContent();
  }

  /**
   * @param id the id of a persistence model
   * @return the persistence model with that id, or null if none has it
   */
  public PersistenceModel getPersistenceModel(String id) {
    for (PersistenceModel model : models) {
      // A null id matches no model.
      if (model.getId().equals(id)) {
        return model;
      }
    }
    return null;
  }

  /**
   * @return the first active persistence model, else the first model, or null if there is none
   */
  public PersistenceModel getDefaultPersistenceModel() {
    // The order in which the models were added decides among several active models.
    for (PersistenceModel model : models) {
      if (model.isActive()) {
        return model;
      }
    }
    return models.isEmpty() ? null : models.get(0);
  }

  /**
   * @param id the id of an object
   * @return true if one of the persistence models holds an object with that id
   */
  public boolean exists(String id) {
    for (PersistenceModel model : models) {
      if (model.exists(id)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Fetch the structure with the given id from the model that holds it.
   *
   * @param id the id of the object
   * @return the structure
   * @throws PersistenceException if no persistence model holds an object with that id
   */
  public PersistenceStructure fetch(String id) throws PersistenceException {
    // The first model that holds the id wins, and the later models are not asked.
    for (PersistenceModel model : models) {
      if (model.exists(id)) {
        return model.fetch(id);
      }
    }
    throw new PersistenceException("" + id);
  }

  /**
   * Fetch the structure with the given id, looking in the given model first.
   *
   * @param id the id of the object
   * @param model the model to look in first, may be null
   * @return the structure
   * @throws PersistenceException if no persistence model holds an object with that id
   */
  public PersistenceStructure fetch(String id, PersistenceModel model) throws PersistenceException {
    // If the given model does not hold the id, all models are searched, the given one included.
    if (model != null && model.exists(id)) {
      return model.fetch(id);
    }
    return fetch(id);
  }

  /**
   * @return the icon of the model, greyed when the model is not active
   */
  public Icon getIcon(PersistenceModel model) {
    return activeLook(model, model.getIcon());
  }

  /**
   * @return the open icon of the model, greyed when the model is not active
   */
  public Icon getOpenIcon(PersistenceModel model) {
    return activeLook(model, model.getOpenIcon());
  }

  private Icon activeLook(PersistenceModel model, Icon icon) {
    if (icon == null || model.isActive()) {
      return icon;
    }
    // The current look and feel makes the greyed icon. If it gives none, the plain icon is kept.
    Icon disabled = UIManager.getLookAndFeel().getDisabledIcon(null, icon);
    return disabled == null ? icon : disabled;
  }

  // The root as a structure

  public String getId() {
    return ID;
  }

  public String getName() {
    return "";
  }

  public Icon getIcon() {
    return null;
  }

  public Icon getOpenIcon() {
    return null;
  }

  /**
   * The root belongs to no model. So the inherited code gives no authenticator, reports no
   * permission support and refuses a search by expression.
   */
  @Override
  public PersistenceModel getPersistenceModel() {
    return null;
  }

  @Override
  public PersistenceContainer getParent() {
    return null;
  }

  /**
   * The root keeps its own listeners, since it has no model to keep them. A listener already added
   * is not added twice.
   */
  @Override
  public void addListener(PersistenceListener listener) {
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  @Override
  public void removeListener(PersistenceListener listener) {
    listeners.remove(listener);
  }

  @Override
  protected List<PersistenceListener> getListeners() {
    return listeners;
  }

  // Reading

  public Iterator<PersistenceStructure> list() throws PersistenceException {
    // The caller gets its own copy of the models as they are now.
    return new ArrayList<PersistenceStructure>(models).iterator();
  }

  @Override
  public int count() {
    return models.size();
  }

  /**
   * Search all persistence models, in their order, and return the hits from startIndex on.
   */
  public Iterator<PersistenceStructure> search(String query, int startIndex, int maxCount)
      throws PersistenceException {
    // Hits are only cut at startIndex after all models are merged, so each model is asked for its
    // first startIndex + maxCount hits. With startIndex 10 and maxCount 5, each model is asked for
    // 15, at most 15 are kept in all, and hits 10 to 14 are returned.
    List<PersistenceStructure> hits = new ArrayList<PersistenceStructure>();
    for (PersistenceModel model : models) {
      for (Iterator<PersistenceStructure> it = model.search(query, 0, startIndex + maxCount);
           it.hasNext() && hits.size() < startIndex + maxCount; ) {
        hits.add(it.next());
      }
    }
    // A start at or past the number of hits gives an empty result instead of a failing subList.
    if (startIndex >= hits.size()) {
      return Collections.<PersistenceStructure>emptyList().iterator();
    }
    return hits.subList(startIndex, hits.size()).iterator();
  }

  /**
   * Gives the sum of the counts that the models return, in the order the models were added.
   */
  public int rebuildIndex(Activity a, RebuildIndexProcess p) throws PersistenceException, InterruptedException {
    int count = 0;
    for (PersistenceModel model : models) {
      count += model.rebuildIndex(a, p);
    }
    return count;
  }

  public Object fetchLazyObject(LazyReference<?> ref) throws PersistenceExceptionUnchecked {
    throw new PersistenceExceptionUnchecked(NOT_ALLOWED);
  }

  @Override
  public byte[] fetchLazyByteArray(String id, int position) throws PersistenceExceptionUnchecked {
    throw new PersistenceExceptionUnchecked(NOT_ALLOWED);
  }

  // Writing is refused

  protected void writeObjectToMedia(ClcObject object, PersistenceStructure beforeSibling, Activity activity)
      throws PersistenceException {
    throw new OperationNotAllowedException(NOT_ALLOWED);
  }

  public PersistenceContainer createContainerBefore(String name, PersistenceTransaction transOrNull,
                                                    PersistenceStructure beforeSibling) throws PersistenceException {
    throw new OperationNotAllowedException(NOT_ALLOWED);
  }

  public PersistenceStructure insertFileBefore(File file, PersistenceTransaction transOrNull,
                                               PersistenceStructure beforeSibling) throws PersistenceException {
    throw new OperationNotAllowedException(NOT_ALLOWED);
  }

  public void sort(PersistenceTransaction transOrNull) throws PersistenceException {
    throw new OperationNotAllowedException(NOT_ALLOWED);
  }

  public void moveBefore(PersistenceStructure object, PersistenceTransaction transOrNull,
                         PersistenceStructure beforeSibling) throws PersistenceException {
    throw new OperationNotAllowedException(NOT_ALLOWED);
  }

  public void update(PersistenceElement el, PersistenceTransaction transOrNull, Activity a)
      throws PersistenceException {
    throw new OperationNotAllowedException(NOT_ALLOWED);
  }

  /**
   * The persistence models are named by their own settings; they are not renamed from the root.
   */
  public void renameChild(PersistenceStructure structure, String cmd) {
    throw new PersistenceExceptionUnchecked(NOT_ALLOWED);
  }

  public File export(PersistenceStructure el, File directory, PersistenceTransaction transOrNull)
      throws PersistenceException {
    throw new OperationNotAllowedException(NOT_ALLOWED);
  }

  public int allocateObjectId(PersistenceElement element, Object el) {
    throw new PersistenceExceptionUnchecked(NOT_ALLOWED);
  }

  @Override
  public void addLazyObject(byte[] bytes, String id, int pos) throws PersistenceException {
    throw new OperationNotAllowedException(NOT_ALLOWED);
  }

  public void startUpdate(ClcObjectHolder lazyHolder) throws PersistenceException {
    throw new OperationNotAllowedException(NOT_ALLOWED);
  }

  public boolean startInsertBefore(ClcObjectHolder lazyHolder, PersistenceStructure beforeObj)
      throws PersistenceException {
    throw new OperationNotAllowedException(NOT_ALLOWED);
  }

  public void commitInsert(String id, Document lazyDoc, int index) throws PersistenceException {
    throw new OperationNotAllowedException(NOT_ALLOWED);
  }

  public void commitUpdate(String id, Document lazyDoc, int index) throws PersistenceException {
    throw new OperationNotAllowedException(NOT_ALLOWED);
  }

  // Permissions: everybody may read the root, nobody may write to it

  public void checkReadPermission() throws PersistenceException {
  }

  /**
   * Because this always throws, the inherited insertBefore and remove refuse before anything is
   * written.
   */
  public void checkWritePermission() throws PersistenceException {
    throw new OperationNotAllowedException(NOT_ALLOWED);
  }

  public void setPermission(String group, boolean canRead, boolean canWrite, boolean canSetPermission)
      throws PersistenceException {
    throw new OperationNotAllowedException(NOT_ALLOWED);
  }

  /**
   * The root has no permissions to list.
   */
  public List<PersistencePermissions> getPermissions() throws PersistenceException {
    return Collections.emptyList();
  }
}
