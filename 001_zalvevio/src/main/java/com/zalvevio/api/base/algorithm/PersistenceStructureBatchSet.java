package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The input of a batch run: batches of input objects, each with a name and the folder its results go to.
 */
public final class PersistenceStructureBatchSet {

    /**
     * One batch: its name, the folder for its results and its input objects.
     */
    public static final class PersistenceStructureBatch {
        private final String name;
        private final PersistenceContainer persistenceContainer;
        private final List<? extends ClcObject> objects;

        public PersistenceStructureBatch(String name, PersistenceContainer persistenceContainer, List<? extends ClcObject> objects) {
            this.name = name;
            this.persistenceContainer = persistenceContainer;
            // The list is copied, so later changes to the caller's list do not change the batch.
            // The objects themselves are shared.
            this.objects = new ArrayList<ClcObject>(objects);
        }

        public String getName() {
            return name;
        }

        public PersistenceContainer getPersistenceContainer() {
            return persistenceContainer;
        }

        public KnownEndIteratorProvider<? extends ClcObject> getClcObjectIteratorProvider() {
            return KnownEndIteratorProvider.of(objects);
        }
    }

    private final List<PersistenceStructureBatch> batches;

    public PersistenceStructureBatchSet(List<PersistenceStructureBatch> batches) {
        // The batch list is copied, so later changes to the caller's list do not change this set.
        this.batches = new ArrayList<PersistenceStructureBatch>(batches);
    }

    /**
     * Makes one batch of each object: its contained objects are the input, its folder receives the results.
     */
    public static PersistenceStructureBatchSet of(ClcObject[] objects) {
        final List<PersistenceStructureBatch> batches = new ArrayList<PersistenceStructureBatch>();
        for (final ClcObject object : objects) {
            // The batch is named after the object. Its results go to the object's parent, and the
            // objects it contains are the input.
            batches.add(new PersistenceStructureBatch(object.getName(), object.getParent(), object.getContainedObjects()));
        }
        return new PersistenceStructureBatchSet(batches);
    }

    public Iterator<PersistenceStructureBatch> createIterator() {
        // The iterator cannot remove batches. Its remove throws UnsupportedOperationException.
        return Collections.unmodifiableList(batches).iterator();
    }
}
