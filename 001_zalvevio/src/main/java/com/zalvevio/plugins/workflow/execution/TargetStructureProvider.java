/*
 * Exposes the owning WorkflowAlgo's structure as a one-element array, or the shared EMPTY array
 * when it is null; the field is read on every call.
 */
package com.zalvevio.plugins.workflow.execution;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;

class TargetStructureProvider implements PersistenceStructureProvider {

    final WorkflowAlgo owner;

    TargetStructureProvider(WorkflowAlgo owner) {
        super();
        this.owner = owner;
    }

    @Override
    public PersistenceStructure[] getStructures() {
        return this.owner.structure == null ? PersistenceStructureProvider.EMPTY
                : new PersistenceStructure[] { this.owner.structure };
    }

}
