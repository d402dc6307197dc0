/*
 * Keeps the state all data objects share. Id, name, parent, container, usage and save count live
 * in a holder object. This class itself holds the description, history, persistent and transient
 * annotations, custom attributes keyed by class key, a dirty flag, a lock owner, listeners,
 * permission controllers and undo support. Setters compare before changing, then mark the object
 * dirty, notify listeners and fire an event. Events and undo edits can be held in nested blocks,
 * and both travel from a part to its container. Copies are made by writing the persisted form and
 * restoring it into a new instance of the same class.
 */
package com.zalvevio.api.free.datatypes;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceListener;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.NoRemovalIterator;
import com.zalvevio.api.free.datatypes.framework.history.History;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.listener.AttributeValueChangedEvent;
import com.zalvevio.api.free.datatypes.framework.listener.DescriptionChangedEvent;
import com.zalvevio.api.free.datatypes.framework.listener.NameChangedEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.datatypes.lazyreference.ClcObjectHolder;
import com.zalvevio.data.framework.CLCObjectImplValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

/**
 * The base of the data objects: it keeps the fields, annotations, custom attributes,
 * history, listeners, permission controllers and undo support that every
 * {@link ClcObject} has. Subclasses add their data, {@link #getClassKey()} and their
 * persisted form ({@link #writeReplace()} filled through {@link #writeReplaceClcObject}).
 */
public abstract class AbstractClcObject implements ClcObject {

    private static final long serialVersionUID = -2237473629011372461L;

    public static boolean a;

    public static boolean flag;

    /**
     * The number of edits the undo manager keeps until setUndoLimit changes it.
     */
    private static final int DEFAULT_UNDO_LIMIT = 100;

    /**
     * Transient, so after deserialization it is null until restoreStateClcObject or
     * setObjectHolder supplies one. The id, name, parent and container getters all go through it.
     */
    private transient ClcObjectHolder objectHolder;

    private String description = "";

    private History history;

    private Map<Object, Object> annotations = new LinkedHashMap<Object, Object>();

    /**
     * Created on the first put, so null simply means no transient annotation was ever added. These
     * are never written into the persisted form.
     */
    private transient Map<Object, Object> transientAnnotations;

    private Map<String, Map<String, Object>> annotationAttributeMap = new LinkedHashMap<String, Map<String, Object>>();

    private long creationVersion;

    /**
     * Transient, so a deserialized object starts out clean.
     */
    private transient boolean dirty;

    /**
     * Changed only through setOwner, from requestLock and unlock, which hold this object's
     * monitor.
     */
    private transient ClcObjectLockOwner owner;

    /**
     * Copy-on-write lists let a listener add or remove listeners while an event is being
     * delivered; iteration runs over a snapshot.
     */
    private final transient List<ClcObjectListener> clcObjectListeners = new CopyOnWriteArrayList<ClcObjectListener>();

    private final transient List<ObjectListener> listeners = new CopyOnWriteArrayList<ObjectListener>();

    private final transient List<PermissionController> permissionControllers = new CopyOnWriteArrayList<PermissionController>();

    private transient UndoManager undoManager;

    private transient UndoableEditSupport undoSupport;

    /**
     * Each start adds one and each end subtracts one, never below zero. While the count is above
     * zero, postEdit drops every edit.
     */
    private transient int noUndoDepth;

    private transient int undoBlockDepth;

    /**
     * The compound edit that is open while undoBlockDepth is above zero; null otherwise.
     */
    private transient ClcCompoundEdit undoBlockEdit;

    private transient int eventBlockDepth;

    /**
     * Also the lock for eventBlockDepth, so fireEvent, startEventBlock and endEventBlock see one
     * consistent depth across threads.
     */
    private final transient List<ObjectEvent> blockedEvents = new ArrayList<ObjectEvent>();

    private transient int noChildHistoriesDepth;

    protected AbstractClcObject() {
        // Each new object gets a holder of its own; most identity getters below just delegate to
        // it.
        this.objectHolder = new ClcObjectHolder(this);
    }

    // Identity and fields.

    public ClcObjectHolder getObjectHolder() {
        return objectHolder;
    }

    public void setObjectHolder(ClcObjectHolder objectHolder) {
        this.objectHolder = objectHolder;
        objectHolder.updateCache(this);
    }

    public String getId() {
        return objectHolder.getId();
    }

    public void setId(String id) {
        objectHolder.setId(id);
        // The history, if any, takes the new id too, so both stay equal. No history is created
        // here.
        if (history != null) {
            history.setObjectPersistenceId(id);
        }
    }

    public String getName() {
        return objectHolder.getName();
    }

    public void setName(String name) {
        // Null-safe comparison: setting the same name, or null over null, returns before anything
        // is marked dirty or any listener is told.
        if (name == null ? getName() == null : name.equals(getName())) {
            return;
        }
        objectHolder.setName(name);
        // Order: dirty flag first, then fieldsChanged to the listeners and holder, then a
        // NameChangedEvent, which an open event block may hold back.
        setDirty(true);
        fireFieldsChanged();
        fireEvent(new NameChangedEvent(this));
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        // Same null-safe guard as setName; an unchanged description raises nothing.
        if (description == null ? this.description == null : description.equals(this.description)) {
            return;
        }
        this.description = description;
        setDirty(true);
        fireFieldsChanged();
        fireEvent(new DescriptionChangedEvent(this));
    }

    public abstract String getClassKey();

    /**
     * The simple class name; subclasses give a user readable name of their type.
     */
    public String getTypeName() {
        return getClass().getSimpleName();
    }

    /**
     * Null: the object has no size worth describing. Subclasses with a size override this.
     */
    public String getSizeDescription() {
        return null;
    }

    /**
     * The icon of the object's type; subclasses with an icon override this.
     */
    public Icon getIcon() {
        return null;
    }

    public ClcObject getObject() {
        return this;
    }

    public Class<?> getType() {
        return getClass();
    }

    /**
     * An object is anonymous until it has a place in the persistence model.
     */
    public boolean isAnonymous() {
        // An object without a parent container cannot be saved: save returns false for it.
        return getParent() == null;
    }

    public PersistenceContainer getParent() {
        return objectHolder.getParent();
    }

    public void setParent(PersistenceContainer container) {
        objectHolder.setParent(container);
    }

    public PersistenceModel getPersistenceModel() {
        return objectHolder.getPersistenceModel();
    }

    public long getCreationVersion() {
        return creationVersion;
    }

    public void setCreationVersion(long creationVersion) {
        this.creationVersion = creationVersion;
    }

    public void addListener(PersistenceListener listener) {
        objectHolder.addListener(listener);
    }

    public void removeListener(PersistenceListener listener) {
        objectHolder.removeListener(listener);
    }

    // Copying and comparing.

    /**
     * Creates a deep copy of this object through {@link #createObjectInner()}.
     */
    public ClcObject createObject() {
        return createObjectInner();
    }

    /**
     * Creates the copy: by default a new instance of the same class restored from this
     * object's persisted form, with the common fields copied by {@link #copyFields}.
     */
    protected ClcObject createObjectInner() {
        // A no-argument constructor of the runtime class is required. The new instance is restored
        // from this object's persisted form, which also gives it this object's id and history
        // reference. Both are then replaced, and copyFields copies the common fields over.
        try {
            AbstractClcObject copy = getClass().getDeclaredConstructor().newInstance();
            Object state = writeReplace();
            copy.restoreState(state);
            // Cleared before setId because the restored history is the very object this one holds.
            // Otherwise setId would move the original's history to the copy's id.
            copy.history = null;
            copy.setId(UUID.randomUUID().toString());
            copyFields(copy);
            return copy;
        } catch (ReflectiveOperationException e) {
            // A reflective failure, such as a class without an accessible no-argument constructor,
            // becomes an unchecked IllegalStateException.
            throw new IllegalStateException(getClass().getName() + "", e);
        } catch (ObjectStreamException e) {
            throw new IllegalStateException(getClass().getName() + "", e);
        }
    }

    /**
     * Copies the common fields (name, description, history, annotations, custom attributes)
     * into {@code copy}, which keeps its own id.
     */
    protected void copyFields(AbstractClcObject copy) {
        // Written straight into the holder, so the copy raises no dirty flag and no event.
        copy.objectHolder.setName(getName());
        copy.objectHolder.setSubType(objectHolder.getSubType());
        copy.description = description;
        copy.creationVersion = creationVersion;
        // New maps, so later additions or removals on either object do not reach the other; the
        // values in them are shared.
        copy.annotations = new LinkedHashMap<Object, Object>(annotations);
        copy.annotationAttributeMap = new LinkedHashMap<String, Map<String, Object>>();
        // Each attribute's own value map is copied as well, one level deep.
        for (Map.Entry<String, Map<String, Object>> entry : annotationAttributeMap.entrySet()) {
            copy.annotationAttributeMap.put(entry.getKey(), new LinkedHashMap<String, Object>(entry.getValue()));
        }
        if (history != null) {
            // The cloned history is pointed at the copy's id, not at this object's.
            copy.history = (History) history.clone();
            copy.history.setObjectPersistenceId(copy.getId());
        }
    }

    public boolean sameContentsAs(Object object) {
        if (object == this) {
            return true;
        }
        // Only the exact same runtime class compares, so a subclass instance never matches a
        // superclass instance.
        if (object == null || object.getClass() != getClass()) {
            return false;
        }
        return sameContentsAsInner((AbstractClcObject) object);
    }

    /**
     * Compares the common fields; subclasses compare their data too.
     */
    protected boolean sameContentsAsInner(AbstractClcObject object) {
        // History, id and creation version are not part of the comparison.
        return equal(getName(), object.getName())
                && equal(description, object.description)
                && annotations.equals(object.annotations)
                && annotationAttributeMap.equals(object.annotationAttributeMap);
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    // Containment.

    public ClcObject getContainerObject() {
        return objectHolder.getContainerObject();
    }

    public void setContainerObject(ClcObject containerObject) {
        objectHolder.setContainerObject(containerObject, this, false);
    }

    /**
     * The objects this object is made of; none by default.
     */
    public List<ClcObject> getContainedObjects() {
        return Collections.emptyList();
    }

    /**
     * Finds a contained object, at any depth, by its id.
     */
    public ClcObject getContainedObjectById(String id) {
        // Depth-first: each contained object is checked before its own contents, and the first
        // match in list order wins. For example, with contents [A, B] and C inside B, a search for
        // C's id checks A, then A's parts, then B, then finds C. Null entries are skipped; id
        // itself must not be null.
        for (ClcObject contained : getContainedObjects()) {
            if (contained == null) {
                continue;
            }
            if (id.equals(contained.getId())) {
                return contained;
            }
            ClcObject inner = contained.getContainedObjectById(id);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /**
     * Makes this object the container of its contained objects, after they have been restored.
     */
    protected void initializeContainedObjects() {
        // Called after restoring so each part points back at this object. From then on, a part's
        // events and undo edits can reach this container.
        for (ClcObject contained : getContainedObjects()) {
            if (contained != null) {
                contained.setContainerObject(this);
            }
        }
    }

    // Dirty flag and saving.

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        // Only a real change notifies anyone, so a second setDirty(true) in a row is silent.
        if (this.dirty == dirty) {
            return;
        }
        this.dirty = dirty;
        for (ClcObjectListener listener : clcObjectListeners) {
            listener.dirtyChanged(this, dirty);
        }
        objectHolder.fireDirtyChanged(dirty);
    }

    public int getSaveCount() {
        return objectHolder.getSaveCount();
    }

    public void incrementSaveCount() {
        objectHolder.incrementSaveCount();
    }

    public void synchronizeSaveCount(ClcObjectHolder otherHolder) {
        objectHolder.setSaveCount(otherHolder.getSaveCount());
    }

    public boolean save() throws PersistenceException {
        return save(null);
    }

    /**
     * Stores the object in its container of the persistence model.
     *
     * @return false if the object has no place in the persistence model.
     */
    public boolean save(Activity activity) throws PersistenceException {
        PersistenceContainer parent = getParent();
        // An object with no container in the persistence model is not written.
        if (parent == null) {
            return false;
        }
        // The save count and dirty flag only change after update returns. If it throws, the object
        // stays dirty and the count is unchanged.
        parent.update(this, null, activity);
        incrementSaveCount();
        setDirty(false);
        return true;
    }

    // Usage and locking.

    public int getUsage() {
        return objectHolder.getUsage();
    }

    public void increaseUsage() {
        objectHolder.increaseUsage();
    }

    public void decreaseUsage() {
        objectHolder.decreaseUsage();
    }

    /**
     * The usage of the outermost container of this object.
     */
    public int getRootUsage() {
        ClcObject container = getContainerObject();
        // Recurses up the container chain and returns the usage of the outermost object; an object
        // without a container returns its own usage.
        return container == null ? getUsage() : container.getRootUsage();
    }

    /**
     * Gives the lock to {@code lockOwner} if the object is free or its current owner releases it.
     */
    public synchronized boolean requestLock(ClcObjectLockOwner lockOwner) {
        // The lock is granted when it is free, already held by the same owner, or the current
        // owner agrees in releaseLock. A refusing owner keeps the lock and the call returns false.
        if (owner != null && owner != lockOwner && !owner.releaseLock(this)) {
            return false;
        }
        setOwner(lockOwner);
        return true;
    }

    public synchronized boolean unlock() {
        if (owner == null) {
            return false;
        }
        setOwner(null);
        return true;
    }

    private void setOwner(ClcObjectLockOwner newOwner) {
        // Listeners hear only of an actual change of owner.
        if (owner == newOwner) {
            return;
        }
        owner = newOwner;
        for (ClcObjectListener listener : clcObjectListeners) {
            listener.ownerChanged(this, newOwner);
        }
    }

    public ClcObjectLockOwner getOwner() {
        return owner;
    }

    // History.

    public History getHistory() {
        // Created on first request with the current id, so an object whose history was never asked
        // for carries none into its persisted form.
        if (history == null) {
            history = new History(getId());
        }
        return history;
    }

    /**
     * Adds {@code entry} to the history; a container that accepts child histories gets it too.
     */
    public void addHistory(HistoryEntry entry) {
        // The entry also goes to the container when it accepts child histories at that moment. For
        // an AbstractClcObject container the same rule then applies one level up.
        getHistory().addEntry(entry);
        setDirty(true);
        ClcObject container = getContainerObject();
        if (container != null && container.acceptsChildHistories()) {
            container.addHistory(entry);
        }
    }

    public void clearHistory() {
        if (history != null) {
            history.clear();
        }
    }

    public boolean acceptsChildHistories() {
        // A container refuses its parts' entries while a no-child-histories block is open on it;
        // blocks nest by counting.
        return noChildHistoriesDepth == 0;
    }

    public void startNoChildHistoriesBlock() {
        noChildHistoriesDepth++;
    }

    public void endNoChildHistoriesBlock() {
        if (noChildHistoriesDepth > 0) {
            noChildHistoriesDepth--;
        }
    }

    // Annotations.

    public void addAnnotation(Object key, Object value) {
        annotations.put(key, value);
        setDirty(true);
    }

    public Object getAnnotation(Object key) {
        return annotations.get(key);
    }

    public boolean hasAnnotation(Object key) {
        return annotations.containsKey(key);
    }

    public void removeAnnotation(Object key) {
        // Only a key that held a non-null value marks the object dirty; removing a key mapped to
        // null changes nothing visible.
        if (annotations.remove(key) != null) {
            setDirty(true);
        }
    }

    public Map<Object, Object> getAnnotations() {
        return Collections.unmodifiableMap(annotations);
    }

    public void setAnnotationData(Map<Object, Object> annotations) {
        // The given map is copied, so the caller's later changes do not reach this object.
        this.annotations = new LinkedHashMap<Object, Object>(annotations);
        setDirty(true);
    }

    public NoRemovalIterator<Object> getAnnotationKeyIterator() {
        // Iterates over a snapshot list, so later changes to the annotations do not disturb an
        // iteration in progress.
        return readOnly(new ArrayList<Object>(annotations.keySet()).iterator());
    }

    public NoRemovalIterator<Object> getAnnotationValueIterator() {
        return readOnly(new ArrayList<Object>(annotations.values()).iterator());
    }

    private static NoRemovalIterator<Object> readOnly(final Iterator<Object> iterator) {
        return new NoRemovalIterator<Object>() {

            public boolean hasNext() {
                return iterator.hasNext();
            }

            public Object next() {
                if (!iterator.hasNext()) {
                    throw new NoSuchElementException();
                }
                return iterator.next();
            }
        };
    }

    public void collectAnnotationKeys(Set<Object> allKeys) {
        allKeys.addAll(annotations.keySet());
    }

    public void addTransientAnnotation(Object key, Object value) {
        // Created lazily; see the field.
        if (transientAnnotations == null) {
            transientAnnotations = new LinkedHashMap<Object, Object>();
        }
        transientAnnotations.put(key, value);
    }

    public Object getTransientAnnotation(Object key) {
        return transientAnnotations == null ? null : transientAnnotations.get(key);
    }

    public boolean hasTransientAnnotation(Object key) {
        return transientAnnotations != null && transientAnnotations.containsKey(key);
    }

    public void removeTransientAnnotation(Object key) {
        if (transientAnnotations != null) {
            transientAnnotations.remove(key);
        }
    }

    // Custom attributes, stored by the class key of their attribute.

    protected Map<String, Map<String, Object>> getAnnotationAttributeMap() {
        return annotationAttributeMap;
    }

    public void insertAttributeInfo(AttributeInfo attributeInfo) {
        // The attribute's class key is the map key, so inserting an attribute with a class key
        // already present replaces the earlier one.
        annotationAttributeMap.put(attributeInfo.getClassKey(), attributeInfo.getMap());
        setDirty(true);
        fireFieldsChanged();
        fireEvent(new AttributeValueChangedEvent(this));
    }

    public AttributeInfo getAttributeInfo(String key) {
        Map<String, Object> map = annotationAttributeMap.get(key);
        // Each call wraps the stored map in a new AttributeInfo; null if no attribute has that
        // key.
        return map == null ? null : new AttributeInfo(map);
    }

    public AttributeInfo[] getAttributeInfo() {
        List<AttributeInfo> result = new ArrayList<AttributeInfo>();
        for (Map<String, Object> map : annotationAttributeMap.values()) {
            result.add(new AttributeInfo(map));
        }
        return result.toArray(new AttributeInfo[result.size()]);
    }

    public boolean hasCustomAttributes() {
        return !annotationAttributeMap.isEmpty();
    }

    /**
     * Removes a custom attribute value as an undoable edit. Without {@code forceRemove}
     * an attribute that has no value is left alone.
     */
    public void removeAttributeInfo(String attributeInfoId, boolean forceRemove) {
        Map<String, Object> map = annotationAttributeMap.get(attributeInfoId);
        if (map == null) {
            return;
        }
        AttributeInfo oldInfo = new AttributeInfo(map);
        // An attribute whose value is null is kept unless forceRemove is true.
        if (!forceRemove && oldInfo.getValue() == null) {
            return;
        }
        annotationAttributeMap.remove(attributeInfoId);
        // Read before setDirty so the removal edit receives whether the object was clean before
        // the change.
        boolean wasDirty = isDirty();
        setDirty(true);
        postEdit(new AttributeRemovalEdit(this, this, oldInfo, attributeInfoId, !wasDirty));
        fireFieldsChanged();
        fireEvent(new AttributeValueChangedEvent(this));
    }

    // Listeners and events.

    public void addClcObjectListener(ClcObjectListener listener) {
        // Duplicates are ignored, so each listener is called once per event.
        if (!clcObjectListeners.contains(listener)) {
            clcObjectListeners.add(listener);
        }
    }

    public void removeClcObjectListener(ClcObjectListener listener) {
        clcObjectListeners.remove(listener);
    }

    public void removeAllClcObjectListeners() {
        clcObjectListeners.clear();
    }

    public ClcObjectListener[] getClcObjectListeners() {
        return clcObjectListeners.toArray(new ClcObjectListener[0]);
    }

    public void addListener(ObjectListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ObjectListener listener) {
        listeners.remove(listener);
    }

    public void removeAllListeners() {
        listeners.clear();
    }

    public ObjectListener[] getListeners() {
        return listeners.toArray(new ObjectListener[0]);
    }

    /**
     * Tells the listeners that fields of this object have changed.
     */
    protected void fireFieldsChanged() {
        for (ClcObjectListener listener : clcObjectListeners) {
            listener.fieldsChanged(this, true);
        }
        objectHolder.fireMetaDataChanged();
    }

    /**
     * Sends {@code event} to the listeners; inside an event block it is kept (joined with a
     * kept event of its kind where possible) until the block ends.
     */
    public void fireEvent(ObjectEvent event) {
        // Inside an event block, the event is offered to each held event in turn through join. The
        // first that accepts it absorbs it; otherwise it is queued at the end.
        synchronized (blockedEvents) {
            if (eventBlockDepth > 0) {
                for (ObjectEvent kept : blockedEvents) {
                    if (kept.join(event)) {
                        return;
                    }
                }
                blockedEvents.add(event);
                return;
            }
        }
        // Delivered outside the lock, so listeners that fire further events or open blocks do not
        // run while holding it.
        deliver(event);
    }

    private void deliver(ObjectEvent event) {
        // Order: object listeners, then each ClcObjectListener's objectChanged, then the holder's
        // content change, then the container. Because the container gets the event through
        // fireEvent, its own open event block holds back its parts' events too.
        for (ObjectListener listener : listeners) {
            listener.eventOccurred(event);
        }
        for (ClcObjectListener listener : clcObjectListeners) {
            listener.objectChanged(this);
        }
        objectHolder.fireContentChanged();
        ClcObject container = getContainerObject();
        if (container != null) {
            container.fireEvent(event);
        }
    }

    public void startEventBlock() {
        synchronized (blockedEvents) {
            eventBlockDepth++;
        }
    }

    public void endEventBlock() {
        List<ObjectEvent> events;
        synchronized (blockedEvents) {
            // An end without a start does nothing, and inner ends only lower the depth. Only the
            // outermost end takes the held events.
            if (eventBlockDepth == 0 || --eventBlockDepth > 0) {
                return;
            }
            // Copied and cleared inside the lock, with the depth already zero, so events fired by
            // listeners during delivery go out at once instead of into the emptied list.
            events = new ArrayList<ObjectEvent>(blockedEvents);
            blockedEvents.clear();
        }
        for (ObjectEvent event : events) {
            deliver(event);
        }
    }

    public boolean isInEventBlock() {
        return eventBlockDepth > 0;
    }

    /**
     * Prints the listeners of this object, for debugging.
     */
    void printListeners() {
        System.out.println(getClass().getName() + " " + getName());
        for (ObjectListener listener : listeners) {
            System.out.println("  " + listener);
        }
        for (ClcObjectListener listener : clcObjectListeners) {
            System.out.println("  " + listener);
        }
    }

    // Permissions.

    public void addPermissionController(PermissionController controller) {
        if (!permissionControllers.contains(controller)) {
            permissionControllers.add(controller);
        }
    }

    public boolean removePermissionController(PermissionController controller) {
        return permissionControllers.remove(controller);
    }

    public List<PermissionController> getPermissionControllers() {
        // A read-only snapshot, so later registrations do not show up in a list already handed
        // out.
        return Collections.unmodifiableList(new ArrayList<PermissionController>(permissionControllers));
    }

    // Undo.

    public UndoManager getUndoManager() {
        // Created on first use, set to DEFAULT_UNDO_LIMIT and registered with the edit support, so
        // edits posted through the support from then on reach it.
        if (undoManager == null) {
            undoManager = new PermissionCheckingUndoManager();
            undoManager.setLimit(DEFAULT_UNDO_LIMIT);
            getUndoSupport().addUndoableEditListener(undoManager);
        }
        return undoManager;
    }

    public UndoableEditSupport getUndoSupport() {
        if (undoSupport == null) {
            undoSupport = new UndoableEditSupport(this);
        }
        return undoSupport;
    }

    public void setUndoLimit(int limit) {
        getUndoManager().setLimit(limit);
    }

    public boolean shouldUndo() {
        return noUndoDepth == 0;
    }

    /**
     * Records {@code edit} for undo, inside the current undo block if there is one.
     */
    public void postEdit(UndoableEdit edit) {
        // Inside a no-undo block the edit is dropped entirely, including a compound edit whose
        // block ends during that time.
        if (!shouldUndo()) {
            return;
        }
        // Routing order: this object's open block first, then the container's open block,
        // otherwise the undo support.
        if (undoBlockEdit != null) {
            undoBlockEdit.addEdit(edit);
        } else if (getContainerObject() instanceof AbstractClcObject
                && ((AbstractClcObject) getContainerObject()).undoBlockEdit != null) {
            // an edit of a part (a sequence of an alignment or list) made in its container's undo block joins that block
            getContainerObject().postEdit(edit);
        } else {
            // Makes sure the undo manager exists and listens before posting, because the support
            // only hands edits to registered listeners.
            getUndoManager();
            getUndoSupport().postEdit(edit);
        }
    }

    public void startNoUndoBlock() {
        noUndoDepth++;
    }

    public void endNoUndoBlock() {
        if (noUndoDepth > 0) {
            noUndoDepth--;
        }
    }

    /**
     * Starts collecting edits into one edit named {@code editName}; blocks nest.
     */
    public void startUndoBlock(String editName) {
        // Only the outermost start creates the compound edit, so names passed to nested starts are
        // ignored.
        if (undoBlockDepth++ == 0) {
            undoBlockEdit = new ClcCompoundEdit(this, editName);
        }
    }

    public void endUndoBlock() {
        // For example, start, start, end, end: the first end lowers the depth from 2 to 1 and
        // returns; the second closes the compound edit.
        if (undoBlockDepth == 0 || --undoBlockDepth > 0) {
            return;
        }
        ClcCompoundEdit edit = undoBlockEdit;
        // Cleared before posting so postEdit does not add the edit to itself; it then goes to the
        // container's block or the undo support.
        undoBlockEdit = null;
        edit.end();
        // A block that recorded nothing leaves no entry in the undo history.
        if (!edit.getEdits().isEmpty()) {
            // with no block of its own open, the whole edit joins its container's block if one is open
            postEdit(edit);
        }
    }

    public void startUndoAndEventBlock(String editName) {
        startUndoBlock(editName);
        startEventBlock();
    }

    public void endUndoAndEventBlock() {
        // The compound edit is posted before the held events are delivered.
        endUndoBlock();
        endEventBlock();
    }

    // Persisted form.

    /**
     * The persisted form; this one holds the common fields only, subclasses with data of
     * their own write a value that extends it.
     */
    public Object writeReplace() throws ObjectStreamException {
        // Builds a new value on every call and fills only the common fields.
        CLCObjectImplValue value = new CLCObjectImplValue();
        writeReplaceClcObject(value);
        return value;
    }

    public void restoreState(Object value) throws ObjectStreamException {
        restoreStateClcObject((CLCObjectImplValue) value);
    }

    /**
     * Fills the common fields of the persisted form.
     */
    protected void writeReplaceClcObject(CLCObjectImplValue value) {
        value.id = getId();
        value.name = getName();
        value.subType = objectHolder.getSubType();
        value.description = description;
        value.creationVersion = creationVersion;
        // The history object itself goes into the value, not a copy; createObjectInner relies on
        // this when it clears the copy's history before giving it a new id.
        value.history = history;
        value.annotations = new LinkedHashMap<Object, Object>(annotations);
        // Only the outer map is new; the per-attribute maps are the ones this object holds.
        value.attributes = new LinkedHashMap<String, Map<String, Object>>(annotationAttributeMap);
    }

    /**
     * Takes the common fields back from the persisted form.
     */
    protected void restoreStateClcObject(CLCObjectImplValue value) {
        // The holder is transient, so on a deserialized instance it is null and must be made
        // before any identity field is set.
        if (objectHolder == null) {
            objectHolder = new ClcObjectHolder(this);
        }
        // A value without an id keeps the holder's current id.
        if (value.id != null) {
            objectHolder.setId(value.id);
        }
        objectHolder.setName(value.name);
        objectHolder.setSubType(value.subType);
        // A missing description comes back as the empty string, the same as a new object's.
        description = value.description == null ? "" : value.description;
        creationVersion = value.creationVersion;
        history = value.history;
        if (history != null) {
            history.setObjectPersistenceId(getId());
        }
        // Missing maps come back empty rather than null, so the annotation and attribute methods
        // never meet a null map.
        annotations = value.annotations == null ? new LinkedHashMap<Object, Object>()
                : new LinkedHashMap<Object, Object>(value.annotations);
        annotationAttributeMap = value.attributes == null ? new LinkedHashMap<String, Map<String, Object>>()
                : new LinkedHashMap<String, Map<String, Object>>(value.attributes);
    }

    @Override
    public String toString() {
        return getName();
    }

    /**
     * Checks with the permission controllers before an edit is undone or redone.
     */
    private static final class PermissionCheckingUndoManager extends UndoManager {

        private static final long serialVersionUID = 1L;

        @Override
        public synchronized void undo() throws CannotUndoException {
            // The permission check runs before super.undo, so a check that throws stops the undo
            // before anything changes.
            UndoableEdit edit = editToBeUndone();
            if (edit instanceof PermissionCheckableUndoableEdit) {
                ((PermissionCheckableUndoableEdit) edit).checkUndoAllowed();
            }
            super.undo();
        }

        @Override
        public synchronized void redo() throws CannotRedoException {
            // The same check as undo, for the edit about to be redone.
            UndoableEdit edit = editToBeRedone();
            if (edit instanceof PermissionCheckableUndoableEdit) {
                ((PermissionCheckableUndoableEdit) edit).checkRedoAllowed();
            }
            super.redo();
        }
    }

}
