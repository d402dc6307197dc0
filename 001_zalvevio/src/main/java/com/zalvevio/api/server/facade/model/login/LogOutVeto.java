package com.zalvevio.api.server.facade.model.login;

/**
 * The answer of a {@link LogoutListener} to an imminent logout: whether it vetoes, and why.
 */
public class LogOutVeto {

	private final boolean veto;

	private final String reason;

	/**
	 * Immutable: both fields are fixed at construction.
	 */
	public LogOutVeto(boolean veto, String reason) {
		this.veto = veto;
		this.reason = reason;
	}

	public boolean isVeto() {
		return veto;
	}

	public String getReason() {
		return reason;
	}
}
