/*
 * A single lazily created facade that stands in for the server when none is configured. getFacade
 * returns the one instance. getLoginManager hands out the shared LoginManagerImpl singleton. Every
 * command, process and plugin call throws a ServerException built by notConnected rather than
 * returning an empty result, so callers must handle that exception on each of these calls. The
 * instance holds no state of its own, so the order of calls makes no difference.
 */
package com.zalvevio.api.server.facade.impl;

import com.zalvevio.api.server.facade.impl.login.LoginManagerImpl;
import com.zalvevio.api.server.facade.model.CLCServerFacade;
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
 * The server facade of the client. This build has no connection to a server: no server is configured, the login
 * manager holds no login, and every call that needs the server fails with a {@link ServerException}.
 */
public class ServerFacadeImpl implements CLCServerFacade {

	private static final String NOT_CONNECTED = "";

	/**
	 * Set by the first call to getFacade and never reset.
	 */
	private static ServerFacadeImpl facade;

	/**
	 * Private, so getFacade is the only way to get an instance.
	 */
	private ServerFacadeImpl() {
	}

	/**
	 * Synchronized so that two threads making the first call at once still share one instance.
	 */
	public static synchronized ServerFacadeImpl getFacade() {
		if (facade == null) {
			facade = new ServerFacadeImpl();
		}
		return facade;
	}

	/**
	 * Delegates to the LoginManagerImpl singleton, so every user of this facade sees the same
	 * login state.
	 */
	public LoginManager getLoginManager() {
		return LoginManagerImpl.getManager();
	}

	public List<ServerCommandReference> getServerCommandRefsLoaded() throws ServerException {
		throw notConnected();
	}

	/**
	 * The exception thrown here is a plain ServerException, not a CommandNotFoundException, so a
	 * caller that catches only the latter will not catch it.
	 */
	public ServerCommandReference getServerCommandRefLoaded(String id) throws CommandNotFoundException, ServerException {
		throw notConnected();
	}

	public String execute(ServerCommandReference command) throws ServerException {
		throw notConnected();
	}

	public QualificationReport qualify(ServerCommandReference command) throws ServerException {
		throw notConnected();
	}

	public ClcProcessReflection getSessionProcess(String processId) throws ServerException {
		throw notConnected();
	}

	public void doStopProcess(String processId) throws ServerException {
		throw notConnected();
	}

	public ServerCommandOutput getProcessOutput(String processId) throws ServerException {
		throw notConnected();
	}

	public void doRemoveTerminatedProcess(String processId) throws ServerException {
		throw notConnected();
	}

	public Collection<ThinPluginDescriptor> getInstalledPlugins() throws ServerException {
		throw notConnected();
	}

	/**
	 * Each call builds a new exception, and its stack trace is filled in here, so the trace shows
	 * which facade method failed. The single-argument constructor uses the same text as both the
	 * technical and the human message.
	 */
	private ServerException notConnected() {
		return new ServerException(NOT_CONNECTED);
	}
}
