/*
 * Declares two ways to build a ClcObject output handler: from a PersistenceContainer, or from a
 * node id plus a deep-scan flag. Each is also given a collection for collected objects.
 */
package com.zalvevio.plugins.workflow.execution;

import com.zalvevio.api.base.algorithm.OutputDataHandler;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.Collection;

interface OutputHandlerFactory {
    OutputDataHandler<ClcObject> createHandler(PersistenceContainer c, Collection<ClcObject> collected);

    OutputDataHandler<ClcObject> createNamedHandler(String nodeId, boolean deepScan, Collection<ClcObject> collected);
}
