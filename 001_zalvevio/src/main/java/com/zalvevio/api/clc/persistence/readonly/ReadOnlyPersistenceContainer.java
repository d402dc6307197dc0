/*
 * Presents another persistence container as read-only: reads such as id, name, icons, lazy
 * objects, export and index rebuilds go to the wrapped container, while structural writes throw
 * OperationNotAllowedException. list and search copy the wrapped results into a new list, passing
 * each through wrapAsReadOnly so that containers come back wrapped and parent chains lead up
 * through wrappers to one model wrapper. Both loops read the static controlFlag and may change it
 * or AbstractDrawingNode.controlCounter, so this state is shared across every instance. The commit
 * and start methods cast the wrapped container to PersistenceModel and pass the call through.
 */
package com.zalvevio.api.clc.persistence.readonly;

import com.zalvevio.api.base.persistence.OperationNotAllowedException;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.persistence.RebuildIndexProcess;
import com.zalvevio.api.base.persistence.accesscontrol.PersistencePermissions;
import com.zalvevio.api.base.persistence.model.AbstractPersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceElement;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.persistence.model.PersistenceTransaction;
import com.zalvevio.api.base.persistence.model.RecycleBin;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.lazyreference.ClcObjectHolder;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

import org.apache.lucene.document.Document;

public class ReadOnlyPersistenceContainer extends AbstractPersistenceContainer {

  /**
   * Message table filled once by the static block below: index 0 is used for write-permission
   * refusals, 1 for structural changes and 2 for permission changes.
   */
  private static final String[] strings;

  /**
   * Target of every delegated call; wrapAsReadOnly and the subclasses cast it to PersistenceModel
   * or RecycleBin as needed.
   */
  protected PersistenceContainer wrapped;

  /**
   * Static and shared by all instances; the constructor, wrapAsReadOnly, list and search each
   * branch on it.
   */
  public static boolean controlFlag;

  public ReadOnlyPersistenceContainer(PersistenceContainer wrapped,
                                      ReadOnlyPersistenceContainer parent) {
    try {
      // With controlFlag false, a wrapped container with no parent makes the constructor return
      // before assigning this.parent. With the flag set, wrapped is never stored but parent is.
      if (!controlFlag) {
        this.wrapped = wrapped;
        if (wrapped.getParent() == null) {
          return;
        }
      }
    } catch (PersistenceExceptionUnchecked e) {
      throw e;
    }
    this.parent = parent;
  }

  @Override
  public String getId() {

    return wrapped.getId();
  }

  @Override
  public String getName() {
    return wrapped.getName();
  }

  /**
   * Rebuilds a read-only view of one structure by recursing up its parent chain. Example with
   * controlFlag false: an element E in container C in model M gives wrap(E) -> wrap(C) -> wrap(M),
   * which returns this container's model wrapper. Then C' = new ReadOnlyPersistenceContainer(C,
   * modelWrapper), and E itself has its parent set to C'.
   */
  protected PersistenceStructure wrapAsReadOnly(final PersistenceStructure original) {
    try {
      // A null original, which includes the parent of a root, ends the recursion with null.
      if (!controlFlag && original == null) {
        return null;
      }
    } catch (PersistenceExceptionUnchecked e) {
      throw e;
    }
    boolean isContainer;
    try {
      isContainer = original instanceof PersistenceModel;
      // Any model maps to this container's own model wrapper, so every structure listed from one
      // tree shares a single model instance.
      if (!controlFlag && isContainer) {
        return getPersistenceModel();
      }
    } catch (PersistenceExceptionUnchecked e) {
      throw e;
    }
    try {
      if (!controlFlag) {
        if (original instanceof RecycleBin) {
          // A fresh ReadOnlyRecycleBin is made on each call here, tied to the model wrapper, which
          // the cast requires to be a ReadOnlyPersistenceModel.
          return new ReadOnlyRecycleBin((RecycleBin) original,
                                        (ReadOnlyPersistenceModel) getPersistenceModel());
        }
        isContainer = original instanceof PersistenceContainer;
      }
    } catch (PersistenceExceptionUnchecked e) {
      throw e;
    }
    try {
      if (isContainer) {
        ReadOnlyPersistenceContainer parent =
            (ReadOnlyPersistenceContainer) wrapAsReadOnly(original.getParent());
        return new ReadOnlyPersistenceContainer((PersistenceContainer) original, parent);
      } else {
        // Non-container structures are not copied. The original object is returned with its parent
        // replaced, so the wrapped tree's element now points at a read-only container.
        original.setParent((PersistenceContainer) wrapAsReadOnly(original.getParent()));
        return original;
      }
    } catch (PersistenceExceptionUnchecked e) {
      throw e;
    }
  }

  @Override
  public int allocateObjectId(PersistenceElement persistenceElement, Object temporaryId)
      throws IOException {
    return wrapped.allocateObjectId(persistenceElement, temporaryId);
  }

  @Override
  public PersistenceContainer createContainerBefore(String name,
                                                    PersistenceTransaction transaction,
                                                    PersistenceStructure beforeStructure)
      throws PersistenceException {
    throw new OperationNotAllowedException(strings[1]);
  }

  @Override
  public File export(PersistenceStructure structure, File containerFile,
                     PersistenceTransaction transaction)
      throws PersistenceException {
    return wrapped.export(structure, containerFile, transaction);
  }

  @Override
  public Object fetchLazyObject(final LazyReference<?> reference)
      throws PersistenceExceptionUnchecked {
    return wrapped.fetchLazyObject(reference);
  }

  protected boolean persistenceModelContains(String id) {
    // Always false, whatever id is given.
    return false;
  }

  @Override
  public PersistenceStructure insertFileBefore(File file, PersistenceTransaction transaction,
                                               PersistenceStructure beforeStructure)
      throws PersistenceException {
    throw new OperationNotAllowedException(strings[1]);
  }

  @Override
  public Iterator<PersistenceStructure> list() throws PersistenceException {
    try {
      // A snapshot list: the returned iterator does not reflect later changes to the wrapped
      // container.
      List<PersistenceStructure> arrayList = new ArrayList();

      for (Iterator<PersistenceStructure> iterator = wrapped.list(); iterator.hasNext(); ) {
        PersistenceStructure persistenceStructure = iterator.next();
        // Either check stops the copy early, so the result may hold fewer entries than the wrapped
        // iterator, or none.
        if (controlFlag) {
          break;
        }
        arrayList.add(wrapAsReadOnly(persistenceStructure));
        if (controlFlag) {
          break;
        }
      }

      Iterator<PersistenceStructure> result = arrayList.iterator();
      // After the copy, a non-zero counter flips the shared flag, which changes how the next call
      // on any instance behaves.
      if (AbstractDrawingNode.controlCounter != 0) {
        controlFlag = !controlFlag;
      }
      return result;
    } catch (PersistenceException e) {
      throw e;
    }
  }

  @Override
  public void moveBefore(PersistenceStructure movedStructure, PersistenceTransaction transaction,
                         PersistenceStructure beforeStructure)
      throws PersistenceException {
    throw new OperationNotAllowedException(strings[1]);
  }

  @Override
  public void renameChild(PersistenceStructure child, String newName) {
  }

  public void sort(PersistenceTransaction transaction) throws PersistenceException {
    throw new OperationNotAllowedException(strings[1]);
  }

  public void update(PersistenceElement attribute,
                     PersistenceTransaction transaction,
                     Activity updateJob)
      throws PersistenceException {
    throw new OperationNotAllowedException(strings[1]);
  }

  protected void writeObjectToMedia(ClcObject object, PersistenceStructure structure,
                                    Activity activity)
      throws PersistenceException {
    throw new OperationNotAllowedException(strings[1]);
  }

  @Override
  public Icon getOpenIcon() {
    return wrapped.getOpenIcon();
  }

  @Override
  public Icon getIcon() {
    return wrapped.getIcon();
  }

  @Override
  public Iterator<PersistenceStructure> search(String sql,
                                               int groups,
                                               int resultsPerPage)
      throws PersistenceException {
    try {
      List<PersistenceStructure> arrayList = new ArrayList();

      for (Iterator<PersistenceStructure> iterator =
           wrapped.search(sql, groups, resultsPerPage); iterator.hasNext(); ) {
        PersistenceStructure persistenceStructure = iterator.next();
        if (controlFlag) {
          break;
        }
        arrayList.add(wrapAsReadOnly(persistenceStructure));
        // When the flag is set after an entry is added, the counter is raised before the loop
        // stops. That counter is the one list checks to decide whether to flip the flag.
        if (controlFlag) {
          AbstractDrawingNode.controlCounter++;
          break;
        }
      }

      return arrayList.iterator();
    } catch (PersistenceException e) {
      throw e;
    }

  }

  @Override
  public int rebuildIndex(Activity updateJob, RebuildIndexProcess rebuildIndexJob)
      throws PersistenceException, InterruptedException {
    return wrapped.rebuildIndex(updateJob, rebuildIndexJob);
  }

  public void commitInsert(String attributeId, Document document, int objectId)
      throws PersistenceException {
    ((PersistenceModel) wrapped).commitInsert(attributeId, document, objectId);
  }

  public void commitUpdate(String attributeId, Document document, int objectId)
      throws PersistenceException {
    ((PersistenceModel) wrapped).commitUpdate(attributeId, document, objectId);
  }

  public boolean startInsertBefore(ClcObjectHolder holder, PersistenceStructure beforeStructure)
      throws PersistenceException {
    return ((PersistenceModel) wrapped).startInsertBefore(holder, beforeStructure);
  }

  public void startUpdate(ClcObjectHolder holder) throws PersistenceException {
    ((PersistenceModel) wrapped).startUpdate(holder);
  }

  @Override
  public void checkReadPermission()
      throws PersistenceException {

  }

  @Override
  public void checkWritePermission()
      throws PersistenceException {
    throw new OperationNotAllowedException(strings[0]);
  }

  public List<PersistencePermissions> getPermissions()
      throws PersistenceException {
    // A new empty list on each call, so callers see no permission entries and changes to it are
    // not kept.
    return new ArrayList<>();
  }

  @Override
  public void setPermission(String role, boolean allowRead, boolean allowWrite,
                            boolean allowUpdatePermission)
      throws PersistenceException {
    throw new OperationNotAllowedException(strings[2]);
  }

  // Decodes the message table
  static {
    // Fills decoded slots 0, 1 and 2 in that order, moving through stages -1, 0 and 1. Each
    // character is XORed with a key chosen by its position mod 5 (3, 66, 3, 56, 100), and the
    // result is interned before it is stored.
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
                key = 3;
                break;
              case 1:
                key = 66;
                break;
              case 2:
                key = 3;
                break;
              case 3:
                key = 56;
                break;
              default:
                key = 100;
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
