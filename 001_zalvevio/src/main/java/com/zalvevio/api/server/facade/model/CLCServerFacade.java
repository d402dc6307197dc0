package com.zalvevio.api.server.facade.model;

import com.zalvevio.api.server.facade.model.exception.CommandNotFoundException;
import com.zalvevio.api.server.facade.model.exception.ServerException;
import com.zalvevio.api.server.facade.model.login.LoginManager;
import com.zalvevio.client.thin.model.admin.ThinPluginDescriptor;
import com.zalvevio.client.thin.model.command.ServerCommandOutput;
import com.zalvevio.client.thin.model.command.ServerCommandReference;
import com.zalvevio.client.thin.model.processes.ClcProcessReflection;
import com.zalvevio.client.thin.model.qualification.QualificationReport;

import java.util.Collection;
import java.util.List;

/**
 * The client side entry to the server: its commands, the processes they run as, and the login.
 */
public interface CLCServerFacade {

	LoginManager getLoginManager();

	/**
	 * @return the references of all commands that the server offers
	 */
	List<ServerCommandReference> getServerCommandRefsLoaded() throws ServerException;

	/**
	 * @return the reference of the command with the given id
	 */
	ServerCommandReference getServerCommandRefLoaded(String id) throws CommandNotFoundException, ServerException;

	/**
	 * Starts the command as a process on the server.
	 * 
	 * @return the id of the process
	 */
	String execute(ServerCommandReference command) throws ServerException;

	/**
	 * Checks the parameters of the command without running it.
	 */
	QualificationReport qualify(ServerCommandReference command) throws ServerException;

	/**
	 * @return the current state of the process with the given id
	 */
	ClcProcessReflection getSessionProcess(String processId) throws ServerException;

	/**
	 * Asks the server to stop the process with the given id.
	 */
	void doStopProcess(String processId) throws ServerException;

	ServerCommandOutput getProcessOutput(String processId) throws ServerException;

	/**
	 * Removes a terminated process with the given id from the session.
	 */
	void doRemoveTerminatedProcess(String processId) throws ServerException;

	Collection<ThinPluginDescriptor> getInstalledPlugins() throws ServerException;
}
