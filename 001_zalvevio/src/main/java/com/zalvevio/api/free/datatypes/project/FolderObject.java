package com.zalvevio.api.free.datatypes.project;

import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.free.datatypes.AbstractClcObject;

import javax.swing.Icon;

/**
 * Stands for a folder of the persistence model where a {@code ClcObject} is expected,
 * for example when a folder is selected or opened.
 */
public class FolderObject extends AbstractClcObject {

    private static final long serialVersionUID = -7741532978204913315L;

    public static boolean b;

    /**
     * Not serialized with the object. getName and getIcon read this container rather than the name
     * copied in the constructor.
     */
    private transient PersistenceContainer persistenceContainer;

    public FolderObject(PersistenceContainer persistenceContainer) {
        super();
        this.persistenceContainer = persistenceContainer;
        setId(persistenceContainer.getId());
        getObjectHolder().setName(persistenceContainer.getName());
        setParent(persistenceContainer.getParent());
    }

    /**
     * The folder this object stands for.
     */
    public PersistenceContainer getPersistenceContainer() {
        return persistenceContainer;
    }

    @Override
    public String getName() {
        // Reads the container on each call, so a renamed folder shows its new name.
        return persistenceContainer.getName();
    }

    @Override
    public Icon getIcon() {
        return persistenceContainer.getIcon();
    }

    @Override
    public String getTypeName() {
        return "";
    }

    @Override
    public String getClassKey() {
        return "folder";
    }

}
