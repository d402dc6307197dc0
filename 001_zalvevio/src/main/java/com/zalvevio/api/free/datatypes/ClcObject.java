/*
 * Declares the contract of a workbench data object that is both a PersistenceElement and Holdable.
 * It covers identity and display fields, copying and comparison, a container chain, a dirty flag
 * with save counting, usage counting and locking, history, persistent and transient annotations,
 * custom attributes, two listener kinds, permission controllers and Swing undo support. Several
 * features come as start and end method pairs that bracket a block of changes.
 * GeneralClcTabular.Builder relies on getId and getContainerObject to record which object, and
 * which containers of it, a table row came from.
 */
package com.zalvevio.api.free.datatypes;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceElement;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.NoRemovalIterator;
import com.zalvevio.api.free.datatypes.framework.history.History;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.datatypes.lazyreference.ClcObjectHolder;
import com.zalvevio.api.free.datatypes.lazyreference.Holdable;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

/**
 * The data object of the workbench: it has a name, a description, a history,
 * annotations, listeners, permission controllers and undo support, and it is
 * stored in the persistence model through its {@link ClcObjectHolder}.
 */
public interface ClcObject extends PersistenceElement, Holdable {

    // Identity and fields.

    public void setId(String id);

    public void setName(String name);

    public void setDescription(String description);

    /** The key that identifies the class of the object in persisted data. */
    public String getClassKey();

    /** A user readable name of the type of the object. */
    public String getTypeName();

    /** A user readable description of the size of the object, or null. */
    public String getSizeDescription();

    public Icon getIcon();

    public boolean isAnonymous();

    public void setParent(PersistenceContainer container);

    public long getCreationVersion();

    public void setCreationVersion(long creationVersion);

    // Copying and comparing.

    /** Creates a deep copy of this object. */
    public ClcObject createObject();

    /**
     * The parameter is typed Object, so null or an object that is not a ClcObject can arrive here.
     */
    public boolean sameContentsAs(Object object);

    // Containment.

    public ClcObject getContainerObject();

    /**
     * GeneralClcTabular.Builder.addRow walks getContainerObject until it returns null, so a
     * container chain has to end in null and must not loop, or that walk never stops.
     */
    public void setContainerObject(ClcObject containerObject);

    public List<ClcObject> getContainedObjects();

    public ClcObject getContainedObjectById(String id);

    // Dirty flag and saving.

    public boolean isDirty();

    public void setDirty(boolean dirty);

    public int getSaveCount();

    public void incrementSaveCount();

    public void synchronizeSaveCount(ClcObjectHolder otherHolder);

    /**
     * Both overloads answer with a boolean and can also throw PersistenceException, so a caller
     * has to deal with both outcomes.
     */
    public boolean save() throws PersistenceException;

    public boolean save(Activity activity) throws PersistenceException;

    // Usage and locking.

    public void increaseUsage();

    public void decreaseUsage();

    public int getRootUsage();

    /**
     * The result is a boolean, so a caller has to check it before acting as the lock holder.
     */
    public boolean requestLock(ClcObjectLockOwner lockOwner);

    public boolean unlock();

    public ClcObjectLockOwner getOwner();

    // History.

    public History getHistory();

    public void addHistory(HistoryEntry entry);

    public void clearHistory();

    public boolean acceptsChildHistories();

    /**
     * Each start method in this interface is declared beside a matching end method; the interface
     * itself does not say whether blocks may nest.
     */
    public void startNoChildHistoriesBlock();

    public void endNoChildHistoriesBlock();

    // Annotations.

    public void addAnnotation(Object key, Object value);

    public Object getAnnotation(Object key);

    public boolean hasAnnotation(Object key);

    public void removeAnnotation(Object key);

    public Map<Object, Object> getAnnotations();

    public void setAnnotationData(Map<Object, Object> annotations);

    public NoRemovalIterator<Object> getAnnotationKeyIterator();

    public NoRemovalIterator<Object> getAnnotationValueIterator();

    public void collectAnnotationKeys(Set<Object> allKeys);

    /**
     * The transient annotation methods form a separate set with no bulk getter, setter or
     * iterator, unlike the annotation methods above.
     */
    public void addTransientAnnotation(Object key, Object value);

    public Object getTransientAnnotation(Object key);

    public boolean hasTransientAnnotation(Object key);

    public void removeTransientAnnotation(Object key);

    // Custom attributes.

    public void insertAttributeInfo(AttributeInfo attributeInfo);

    public AttributeInfo getAttributeInfo(String key);

    public AttributeInfo[] getAttributeInfo();

    public boolean hasCustomAttributes();

    public void removeAttributeInfo(String attributeInfoId, boolean forceRemove);

    // Listeners and events.

    public void addClcObjectListener(ClcObjectListener listener);

    public void removeClcObjectListener(ClcObjectListener listener);

    public void removeAllClcObjectListeners();

    public ClcObjectListener[] getClcObjectListeners();

    public void addListener(ObjectListener listener);

    public void removeListener(ObjectListener listener);

    public void removeAllListeners();

    public ObjectListener[] getListeners();

    public void fireEvent(ObjectEvent event);

    public void startEventBlock();

    public void endEventBlock();

    public boolean isInEventBlock();

    // Permissions.

    public void addPermissionController(PermissionController controller);

    /**
     * Unlike addPermissionController, removal reports through its boolean result whether anything
     * was removed. PermissionViolationCannotUndoException in this package carries a reason string
     * and returns it from getMessage.
     */
    public boolean removePermissionController(PermissionController controller);

    public List<PermissionController> getPermissionControllers();

    // Undo.

    public UndoManager getUndoManager();

    public UndoableEditSupport getUndoSupport();

    /**
     * OldDirtySettableEdit and PermissionCheckableUndoableEdit in this package extend
     * UndoableEdit, so edits of those types can be passed here.
     */
    public void postEdit(UndoableEdit edit);

    public void setUndoLimit(int limit);

    public boolean shouldUndo();

    public void startNoUndoBlock();

    public void endNoUndoBlock();

    public void startUndoBlock(String editName);

    public void endUndoBlock();

    public void startUndoAndEventBlock(String editName);

    public void endUndoAndEventBlock();

}
