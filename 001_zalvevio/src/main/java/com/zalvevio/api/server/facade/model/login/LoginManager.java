package com.zalvevio.api.server.facade.model.login;

import com.zalvevio.client.thin.model.CLCClientSession;

/**
 * Keeps the login to the server.
 */
public interface LoginManager {

	/**
	 * @return the session of the current login, or null when not logged in
	 */
	CLCClientSession getLoginSession();

	boolean isLoggedIn();

	/**
	 * Registers a logout listener. The shown implementation ignores duplicates.
	 */
	void addListener(LogoutListener listener);
}
