package com.zalvevio.api.free.datatypes.project;

import com.zalvevio.api.base.persistence.model.PersistenceModel;

/**
 * Stands for a location (the top folder of a persistence model) where a {@code ClcObject} is expected.
 */
public class LocationObject extends FolderObject {

    private static final long serialVersionUID = 2513342707617150349L;

    /**
     * The model is passed up as the container. Only this constructor sets it, so the cast in
     * getPersistenceModel always holds.
     */
    public LocationObject(PersistenceModel model) {
        super(model);
    }

    /**
     * The persistence model of this location.
     */
    public PersistenceModel getPersistenceModel() {
        return (PersistenceModel) getPersistenceContainer();
    }

    @Override
    public String getTypeName() {
        return "";
    }

    @Override
    public String getClassKey() {
        return "location";
    }

}
