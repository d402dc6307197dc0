package com.zalvevio.api.base.persistence.model;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.persistence.RebuildIndexProcess;
import com.zalvevio.api.base.persistence.accesscontrol.PermissionContainer;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.framework.searching.SearchExpression;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.Icon;

/**
 * A container will in most cases not be a persistence structure any more than
 * the persistence model of a given real persistence layer is defined as a
 * persistence container.
 * <p/>
 * will in
 * most cases not be implemented by a real persistence provider, but a similar
 * concept from this interface, will be implemented by any persistence provider,
 * because this interface extends PersistenceStructure.
 */
public interface PersistenceContainer extends PersistenceStructure, SerializedLazyObjectsPersistence, PermissionContainer {

  /**
   * Insert an element right before another one, and start thread
   *
   * @param el element to insert
   * @param transOrNull transaction
   * @param beforeSibling an element must be provided, which already exists, and
   *     before which the element whould be inserted by this operation.
   */
  public void insertBefore(
      PersistenceStructureResultHandler resultHandler,
      PersistenceStructure el,
      PersistenceTransaction transOrNull,
      PersistenceStructure beforeSibling);

  /**
   * Insert an element right before another one, and start thread
   *
   * @param el element to insert
   * @param r reason for operation
   * @param transOrNull transaction
   * @param beforeSibling an element must be provided, which already exists, and
   *     before which the element whould be inserted by this operation.
   */
  public void insertBefore(
      PersistenceStructureResultHandler resultHandler,
      PersistenceStructure el,
      PersistenceTransaction transOrNull,
      PersistenceStructure beforeSibling,
      Activity r);

  /**
   * Insert an element right before another one.
   *
   * @param el element to insert
   * @param transOrNull transaction
   * @param beforeSibling an element must be provided, which already exists, and
   *     before which the element whould be inserted by this operation.
   */
  public PersistenceStructure insertBefore(
      PersistenceStructure el,
      PersistenceTransaction transOrNull,
      PersistenceStructure beforeSibling)
      throws PersistenceException;

  /**
   * Insert an element right before another one.
   *
   * @param el element to insert
   * @param r reason for operation
   * @param transOrNull transaction
   * @param beforeSibling an element must be provided, which already exists, and
   *     before which the element whould be inserted by this operation.
   */
  public PersistenceStructure insertBefore(
      PersistenceStructure el,
      PersistenceTransaction transOrNull,
      PersistenceStructure beforeSibling,
      Activity r)
      throws PersistenceException;

  /**
   * Creates a container before the given sibling and passes it to a handler
   *
   * @param name name of the container to occupy the refurbished location
   * @param transOrNull transaction
   * @param beforeSibling an element must be provided, which already exists, and
   *     before which the element whould be inserted by this operation.
   */
  public void createContainerBefore(PersistenceContainerResultHandler handler,
                                    String name, PersistenceTransaction transOrNull, PersistenceStructure beforeSibling);

  /**
   * Creates a container before the given sibling, with the given name.
   *
   * @param name name of the container to occupy the refurbished location
   * @param transOrNull transaction
   * @param beforeSibling an element must be provided, which already exists, and
   *     before which the element whould be inserted by this operation.
   */
  public PersistenceContainer createContainerBefore(String name, PersistenceTransaction transOrNull, PersistenceStructure beforeSibling)
      throws PersistenceException;

  /**
   * Insert an element right before another one, and start thread
   *
   * @param file file handle available to the system, to be imported
   * @param transOrNull transaction
   * @param beforeSibling an element must be provided, which already exists, and
   *     before which the element whould be inserted by this operation.
   */
  public void insertFileBefore(
      PersistenceStructureResultHandler resultHandler,
      File file,
      PersistenceTransaction transOrNull, PersistenceStructure beforeSibling);

  /**
   * Insert an element right before another one.
   *
   * @param file file handle available to the system, to be imported
   * @param transOrNull transaction
   * @param beforeSibling an element must be provided, which already exists, and
   *     before which the element whould be inserted by this operation.
   */
  public PersistenceStructure insertFileBefore(
      File file, PersistenceTransaction transOrNull, PersistenceStructure beforeSibling)
      throws PersistenceException;

  /**
   * Resorts this container. This changes the index, but has no effect on the
   * actual data, which resides beneath the container.
   */
  public void sort(VoidResultHandler rh, PersistenceTransaction transOrNull);

  /**
   * Resorts this container. This changes the index, but has no effect on the
   * actual data, which resides beneath the container.
   */
  public void sort(PersistenceTransaction transOrNull) throws PersistenceException;

  /**
   * remove.
   *
   * @param el persistence structure within this container to remove
   */
  public void remove(VoidResultHandler resultHandler,
                     PersistenceStructure el, PersistenceTransaction transOrNull);

  /**
   * remove.
   *
   * @param el persistence structure within this container to remove
   * @throws com.zalvevio.api.base.persistence.PersistenceException
   */
  public void remove(
      PersistenceStructure el,
      PersistenceTransaction transOrNull) throws PersistenceException;

  /**
   * List all persistence elements under the given container
   */
  public void list(IteratorResultHandler containerResultHandler);

  /**
   * Lists all persistence structures under this container
   */
  public Iterator<PersistenceStructure> list()
      throws PersistenceException;

  /**
   * Move a persistence element to the location referenced by the given
   * persistence 'beforeSibling' element. The identified element must exist
   * within the persistence layer, in order to make this operation possible.
   *
   * @param object object to move
   * @param beforeSibling persistence element, meaning the object will be
   *     inserted before it
   */
  public void moveBefore(VoidResultHandler resultHandler,
                         PersistenceStructure object, PersistenceTransaction transOrNull,
                         PersistenceStructure beforeSibling);

  /**
   * Move a persistence element to the location referenced by the given
   * persistence 'beforeSibling' element. The identified element must exist
   * within the persistence layer, in order to make this operation possible.
   *
   * @param object object to move
   * @param beforeSibling persistence element, meaning the object will be
   *     inserted before it
   * @throws com.zalvevio.api.base.persistence.PersistenceException
   */
  public void moveBefore(
      PersistenceStructure object,
      PersistenceTransaction transOrNull,
      PersistenceStructure beforeSibling) throws PersistenceException;

  /**
   * Refreshes this container.
   */
  public void refresh(VoidResultHandler resultHandler);

  /**
   * Fetch the object that is contained by the LazyReference delivered as a
   * parameter.
   *
   * @param ref lazy object reference to resolve
   * @throws PersistenceExceptionUnchecked
   */
  public Object fetchLazyObject(LazyReference<?> ref) throws PersistenceExceptionUnchecked;

  public int allocateObjectId(PersistenceElement element, Object el)
      throws IOException;

  /**
   * Persistent update, including metadata fields not in the current activity log:
   *
   * Changes the list selection index;
   * Updates metadata for the object;
   * updates the persisted object itself;
   * commits to database;
   * Triggers handler
   *
   * @param rh result handler, which needs to be resolved
   * @param el a freshly created element, which needs to be committed to
   *     persistence
   * @param transOrNull transaction for currently running operation. This allows
   *     having operations running between the initial object creation, and the
   *     transaction commit.
   */
  public void update(VoidResultHandler rh, PersistenceElement el, PersistenceTransaction transOrNull);

  /**
   * Persistent update, including metadata fields in the current activity log.
   *
   * Changes the list selection index;
   * Updates metadata for the object;
   * updates the persisted object itself;
   * appends the activity at the end of the activity log;
   * commits to database;
   * Triggers handler
   *
   * @param rh result handler, which needs to be resolved
   * @param el a freshly created element, which needs to be committed to
   *     persistence
   * @param transOrNull transaction for currently running operation. This allows
   *     having operations running between the initial object creation, and the
   *     transaction commit.
   */
  public void update(VoidResultHandler rh, PersistenceElement el, PersistenceTransaction transOrNull,
                     Activity a);

  /**
   * Synchronously update a persistence element.
   *
   * @param el a freshly created element, which needs to be committed to
   *     persistence
   * @param transOrNull transaction for currently running operation. This allows
   *     having operations running between the initial object creation, and the
   *     transaction commit.
   */
  public void update(PersistenceElement el, PersistenceTransaction transOrNull)
      throws PersistenceException;

  /**
   * Synchronously update a persistence element.
   *
   * @param el a freshly created element, which needs to be committed to
   *     persistence
   * @param transOrNull transaction for currently running operation. This allows
   *     having operations running between the initial object creation, and the
   *     transaction commit.
   * @param a - Activity to persist
   */
  public void update(PersistenceElement el, PersistenceTransaction transOrNull, Activity a)
      throws PersistenceException;

  public void renameChild(PersistenceStructure structure, String cmd);

  public void export(VoidResultHandler resultHandler, PersistenceElement el,
                     File directory, PersistenceTransaction transOrNull);

  public File export(PersistenceStructure el, File directory,
                     PersistenceTransaction transOrNull) throws PersistenceException;

  public void search(IteratorResultHandler containerResultHandler,
                     SearchExpression filter, int startIndex, int maxCount);

  public Iterator<PersistenceStructure> search(
      SearchExpression filter, int startIndex, int maxCount)
      throws PersistenceException;

  public void search(IteratorResultHandler containerResultHandler,
                     String query, int startIndex, int maxCount);

  public Iterator<PersistenceStructure> search(String query, int startIndex,
                                               int maxCount) throws PersistenceException;

  /**
   * Rebuild the search index and optionally provide updated displays.
   *
   * @param a activity responsible for being informed about the progress.
   */
  public int rebuildIndex(Activity a, RebuildIndexProcess p)
      throws PersistenceException, InterruptedException;

  /**
   * Information about how the container opens after being selected.
   *
   * @return an icon describing the opening state of this container.
   */
  public Icon getOpenIcon();

  /**
   * The number of members directly subordinated, sat on the persistence object
   * index. Members, that are not currently known cannot be a part of this count
   *
   * @return the number of members in the container, of which the identity must
   *     be known
   */
  public int count();
}
