package com.zalvevio.api.base.persistence.model;

import com.zalvevio.api.base.util.Named;
import com.zalvevio.api.free.datatypes.ClcObject;

import javax.swing.Icon;

/**
 * Persistence model object. The persistence API - dependency objects are a set
 * of Clc Object s with Identification, Name, and Description. Meaning they are
 * based on a persistence methodology.
 * <p/>
 * This must contain both containers as well as actual data elements.
 */
public interface PersistenceStructure extends Identified, Named {
    void addListener(PersistenceListener listener);

    void removeListener(PersistenceListener listener);

    /**
     * The container of this persistence object
     */
    public PersistenceContainer getParent();

    /**
     * The model that delivers this object
     */
     PersistenceModel getPersistenceModel();

    /**
     * This will get the corresponding ClcObject.
     */
     ClcObject getObject();

    /**
     * Determines the type of object registered within a given persistence
     * element.
     */
     java.lang.Class<?> getType();

    /**
     * Sets the parent of the container.
     */
     void setParent(PersistenceContainer parent);

    /**
     * How many people use this element?
     */
             int getUsage();
      Icon getIcon();

}
