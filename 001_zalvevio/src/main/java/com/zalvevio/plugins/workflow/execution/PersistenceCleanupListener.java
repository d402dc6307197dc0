package com.zalvevio.plugins.workflow.execution;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;

import java.util.List;

/**
 * Listens to workflow jobs and removes the first provided persistence structure
 * when the reported error list is empty.
 */
public class PersistenceCleanupListener extends AbstractJobListener {

    private final PersistenceStructureProvider structures;

    public PersistenceCleanupListener(PersistenceStructureProvider structures) {
        this.structures = structures;
    }

    @Override
    public void onErrors(List<Throwable> job) {
        PersistenceStructure[] structs = structures.getStructures();
        if (!job.isEmpty()) {
            return;
        }
        if (structs.length <= 0) {
            return;
        }
        structs[0].getParent().remove(new RemovalFailureLogger(structs[0]), structs[0], null);
    }
}
