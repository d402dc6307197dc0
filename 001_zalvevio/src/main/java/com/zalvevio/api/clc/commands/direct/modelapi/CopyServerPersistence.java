/*
 * Declares a direct server command with one operation: insertCopyBefore takes a CopyRequest and a
 * DirectControllable, returns a TransportPersistenceStructure, and reports failure through
 * ServiceException or PersistenceException.
 */
package com.zalvevio.api.clc.commands.direct.modelapi;

import com.zalvevio.api.base.command.direct.DirectControllable;
import com.zalvevio.api.base.command.direct.DirectServerCommand;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.client.thin.model.exceptions.ServiceException;
import com.zalvevio.client.thin.model.persistence.TransportPersistenceStructure;

public interface CopyServerPersistence extends DirectServerCommand {
    TransportPersistenceStructure insertCopyBefore(CopyRequest copyRequest, DirectControllable directControllable) throws ServiceException, PersistenceException;
}
