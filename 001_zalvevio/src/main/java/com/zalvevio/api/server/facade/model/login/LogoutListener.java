package com.zalvevio.api.server.facade.model.login;

import com.zalvevio.client.thin.model.CLCClientSession;

/**
 * Listens to the logout from the server. Before logging out, each listener may veto the logout.
 */
public interface LogoutListener {

	/**
	 * Called before the logout of the given session; a vetoing answer stops the logout.
	 */
	LogOutVeto logoutImminent(CLCClientSession session);

	/**
	 * Called after the logout has completed.
	 */
	void logoutSucceeded();

	/**
	 * Called when the logout failed, with its cause.
	 */
	void logoutFailed(Throwable error);
}
