/*
 * Contract for permission handling. The two check methods return nothing, so they can only signal
 * a refusal by throwing PersistenceException. setPermission sets three flags for one group, and
 * getAuthenticator exposes the login mechanism.
 */
package com.zalvevio.api.base.persistence.accesscontrol;

import com.zalvevio.api.base.persistence.PersistenceException;

import java.util.List;

/**
 * Defines the interface necessary for working with
 * permissions
 *
 */
public interface PermissionContainer {
	public void checkReadPermission() throws PersistenceException;
	public void checkWritePermission() throws PersistenceException;
	public boolean permissionsSupport();
	public void setPermission(String group, boolean canRead, boolean canWrite, boolean canSetPermission) throws PersistenceException;
	public List<PersistencePermissions> getPermissions() throws PersistenceException;
	public Authenticator getAuthenticator();
}
