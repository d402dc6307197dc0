package com.zalvevio.api.server.facade.impl.login;

import com.zalvevio.api.server.facade.model.login.LoginManager;
import com.zalvevio.api.server.facade.model.login.LogoutListener;
import com.zalvevio.client.thin.model.CLCClientSession;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The login manager of the client. This build configures no server, so there is no login session: the client
 * runs without a server connection.
 */
public class LoginManagerImpl implements LoginManager {

	private static LoginManagerImpl manager;

	/**
	 * Copy-on-write, so iterating the listeners never conflicts with a concurrent add.
	 */
	private final List<LogoutListener> listeners = new CopyOnWriteArrayList<LogoutListener>();

	// The session of the current login; none while no server is configured
	private CLCClientSession loginSession;

	private LoginManagerImpl() {
	}

	/**
	 * Synchronized lazy creation; all callers share one manager.
	 */
	public static synchronized LoginManagerImpl getManager() {
		if (manager == null) {
			manager = new LoginManagerImpl();
		}
		return manager;
	}

	public CLCClientSession getLoginSession() {
		return loginSession;
	}

	public boolean isLoggedIn() {
		return loginSession != null;
	}

	/**
	 * A listener that is already registered, by equals, is not added again, so it is notified
	 * once.
	 */
	public void addListener(LogoutListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
}
