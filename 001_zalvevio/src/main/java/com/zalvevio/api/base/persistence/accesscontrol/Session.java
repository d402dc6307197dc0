package com.zalvevio.api.base.persistence.accesscontrol;

/**
 * The login of a user in the current context: the user id and the password that the
 * {@link Authenticator} authorizes again when it checks that the session is still valid.
 */
public class Session {

	private final String userId;
	private final String password;

	public Session(String userId, String password) {
		this.userId = userId;
		this.password = password;
	}

	/**
	 * @return the id of the logged in user
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @return the password the user logged in with
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Only the user id is returned, so printing a session never shows the password.
	 */
	@Override
	public String toString() {
		return userId;
	}
}
