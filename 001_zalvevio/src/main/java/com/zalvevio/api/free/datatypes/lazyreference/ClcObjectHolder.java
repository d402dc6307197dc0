package com.zalvevio.api.free.datatypes.lazyreference;

import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceElement;
import com.zalvevio.api.base.persistence.model.PersistenceListener;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;

/**
 * The persistence element that stands for a {@link ClcObject}: it keeps the
 * object's id, name, sub type, place in the persistence model and usage count,
 * so that they can be shown and searched without touching the object itself.
 */
public class ClcObjectHolder implements PersistenceElement {

    private ClcObject object;

    private Class<?> type;

    private String id;

    private String name = "";

    private String subType;

    private PersistenceContainer parent;

    private ClcObject containerObject;

    private int usage;

    private int saveCount;

    /**
     * Copy-on-write, so a listener may add or remove listeners while an event is fired; the loop
     * sees the list as it was.
     */
    private final List<PersistenceListener> listeners = new CopyOnWriteArrayList<PersistenceListener>();

    public ClcObjectHolder(ClcObject object) {
        // Every new holder gets a random id; setId replaces it with a stored one.
        this.id = UUID.randomUUID().toString();
        updateCache(object);
    }

    /**
     * Takes the object this holder stands for and the type it reports.
     */
    public void updateCache(ClcObject object) {
        this.object = object;
        // A null object keeps the type reported before.
        if (object != null) {
            this.type = object.getClass();
        }
    }

    public ClcObject getObject() {
        return object;
    }

    public Class<?> getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // A null name becomes "", so getName and toString never return null.
        this.name = name == null ? "" : name;
        fireMetaDataChanged();
    }

    public String getDescription() {
        return object == null ? "" : object.getDescription();
    }

    /**
     * The sub type of the held object (for example the feature type of a feature track), or null.
     */
    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public PersistenceContainer getParent() {
        return parent;
    }

    public void setParent(PersistenceContainer parent) {
        this.parent = parent;
    }

    public PersistenceModel getPersistenceModel() {
        // Null until the holder is placed in a container.
        return parent == null ? null : parent.getPersistenceModel();
    }

    public ClcObject getContainerObject() {
        return containerObject;
    }

    /**
     * Places {@code object} in {@code container}; with {@code setDirty} the container is marked as changed.
     */
    public void setContainerObject(ClcObject container, ClcObject object, boolean setDirty) {
        this.containerObject = container;
        updateCache(object);
        // The container is marked as changed only when asked for and when there is one.
        if (setDirty && container != null) {
            container.setDirty(true);
        }
    }

    public boolean isDirty() {
        // Without an object the holder is never dirty.
        return object != null && object.isDirty();
    }

    public Icon getIcon() {
        return object == null ? null : object.getIcon();
    }

    public int getUsage() {
        return usage;
    }

    public synchronized void increaseUsage() {
        usage++;
    }

    public synchronized void decreaseUsage() {
        // Never goes below zero: a decrease at zero is ignored.
        if (usage > 0) {
            usage--;
        }
    }

    public int getSaveCount() {
        return saveCount;
    }

    public void incrementSaveCount() {
        saveCount++;
    }

    public void setSaveCount(int saveCount) {
        this.saveCount = saveCount;
    }

    public void addListener(PersistenceListener listener) {
        // A listener already present is not added twice, so it gets each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PersistenceListener listener) {
        listeners.remove(listener);
    }

    public void fireMetaDataChanged() {
        for (PersistenceListener listener : listeners) {
            listener.metaDataChanged();
        }
    }

    public void fireDirtyChanged(boolean dirty) {
        for (PersistenceListener listener : listeners) {
            listener.dirtyChanged(dirty);
        }
    }

    public void fireContentChanged() {
        for (PersistenceListener listener : listeners) {
            listener.contentChanged();
        }
    }

    @Override
    public String toString() {
        return name;
    }

}
