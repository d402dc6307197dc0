package com.zalvevio.plugins.workflow.execution;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;

/**
 * Provides access to one or more PersistenceStructures, typically used to obtain
 * a ready list of all the structures to be removed.
 */
public interface PersistenceStructureProvider {

    /**
     * Get the structures to be removed
     */
    public PersistenceStructure[] getStructures();

    public static final PersistenceStructure[] EMPTY = new PersistenceStructure[0];

}
