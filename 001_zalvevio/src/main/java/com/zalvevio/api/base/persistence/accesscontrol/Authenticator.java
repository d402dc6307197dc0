package com.zalvevio.api.base.persistence.accesscontrol;

import com.zalvevio.api.base.persistence.PersistenceException;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Abstraction of the login mechanism
 *
 */
public abstract class Authenticator {
	
	/**
	 * First call should enable access
	 * @param username The user name
	 * @param password The password
	 * @throws AuthenticationFailureException
	 */
	public abstract void authorize(String username, String password) throws AuthenticationFailureException;

	/**
	 * When done, this call should make sure that there is no leak of credentials
	 * @param username
	 */
	public abstract void deauthorize(String username);

	
	/**
	 * Returns a list containing the names of all the users supported by this Authenticator
	 * @param s
	 * @return A List of String containing the names of all the users supported by this Authenticator
	 */
	public abstract List<String> getUsers(Session s);
	
	/**
	 * Removes userID from the set of users supported by this Authenticator
	 * @param userID User to remove
	 * @param s Session of the caller
	 * @throws AuthenticationFailureException If for some reason, userID cannot be removed
	 */
	public abstract void removeUser(String userID, Session s) throws AuthenticationFailureException; // remove userID from the set of users recognized by this authenticator
	
	/**
	 * Adds the supplied user and password to the set of users supported by this Authenticator
	 * @param userID
	 * @param password
	 * @param s
	 * @throws AuthenticationFailureException If for some reason, the user cannot be added
	 */
	public abstract void addUser(String userID, String password, Session s) throws AuthenticationFailureException; // add the supplied user and password to the set of users supported by this Authenticator
	
	/**
	 * Sets the password of the supplied user
	 * @param userID
	 * @param password
	 * @param s
	 * @throws AuthenticationFailureException If for some reason, the password cannot be set
	 */
	public abstract void setPassword(String userID, String password, Session s) throws AuthenticationFailureException;
	
	/**
	 * @return true if custom accounts can be personalized. Personalizable entails that both the add and set password methods are implemented.
	 */
	public abstract boolean isEditable();	
	
	
	private ThreadLocal threadLocal=new InheritableThreadLocal() { // Decorate the ThreadLocal
			@Override
			protected Object initialValue() {
				return null;
			}
			public String toString() {
				return get()+""; // if there is no session this will return "null"
			}
	};

	/**
	 * @return The Session for the current context. May be null if not logged in
	 */
	public Session getSession() {
		return (Session)threadLocal.get();
	}
	
	public abstract void checkAdminPermission() throws PersistenceException;
	
	/**
	 * Conveniance method for the first time login
	 * @param username
	 * @param password
	 * @throws AuthenticationFailureException
	 */
	public void beginSession(String username, String password) throws AuthenticationFailureException {
		try {
			authorize(username, password);
			setSession(new Session(username,password));
		} catch (AuthenticationFailureException afe) {
			endSession();
			throw afe;
		}
	}
	
	/**
	 * Should be used for changing session after first time login
	 * @param ses
	 */
	protected void setSession(Session ses) {
		threadLocal.set(ses);
	}
	
	/**
	 * Use for calls the dispose of the session
	 */
	public void endSession() {
		try {
			Session s=(Session)threadLocal.get();
			try {
				if (s!=null) deauthorize(s.getUserId());
			} catch (Exception e) {
				throw e;
			} finally {
				threadLocal.set(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Use this method internally to check if a session is active. If a session
	 * exists, this forces a new authorization
	 * @throws AuthenticationFailureException
	 */
	public void isAuthenticated() throws AuthenticationFailureException {
		Session s=getSession();
		if (s!=null) {
				try {
					authorize(s.getUserId(),s.getPassword());
				} catch (AuthenticationFailureException afe) {
					endSession();	
					throw afe;
				}
		} else {
			throw new AuthenticationFailureException(AuthenticationFailureException.NOT_LOGGED_IN);
		}
	}
	
	
	/**
	 * Exception thrown when user-group relations cannot be established
	 *
	 */
	public class UserGroupException extends Exception {
		private static final long serialVersionUID = 3337305464103403040L;

		public UserGroupException(Throwable rootCause) {
			super(rootCause);
		}
		
		public UserGroupException(String message) {
			super(message);
		}
		
	} 
		
	/**
	 * Note that a user may belong to other groups that the one asked for
	 * @param userName
	 * @param s
	 * @return Groups that the user belongs to
	 * @throws UserGroupException
	 */
	public abstract List<String> getGroups(String userName,Session s) throws UserGroupException;
	
	/**
	 * @param s
	 * @return All groups supported by this authenticator
	 * @throws UserGroupException
	 */
	public abstract List<String> getAllGroups(Session s) throws UserGroupException;
	
	/**
	 * @param groupName
	 * @param s
	 * @return The users of the supplied group
	 * @throws UserGroupException
	 */
	public abstract List<String> getUsersInGroup(String groupName,Session s) throws UserGroupException;
	
	/**
	 * @param userID
	 * @param groupName
	 * @param s
	 * @throws UserGroupException
	 */
	public abstract void addUserToGroup(String userID, String groupName, Session s) throws UserGroupException;
	
	/**
	 * @param userID
	 * @param groupName
	 * @param s
	 * @throws UserGroupException
	 */
	public abstract void removeUserFromGroup(String userID, String groupName,Session s) throws UserGroupException;
	
	/**
	 * @param groupID
	 * @throws UserGroupException
	 */
	public abstract void removeGroup(String groupID,Session s) throws UserGroupException;
	
	/**
	 * @param groupID
	 * @throws UserGroupException
	 */
	public abstract void addGroup(String groupID,Session s) throws UserGroupException;	
	
	/**
	 * Add listener for changes to the User/Group relations
	 * @param listener
	 */
	public abstract void addListener(UsersGroupsChangedListener listener);
	
	/**
	 * Removes listener for changes to the User/Group relations
	 * @param listener
	 */
	public abstract void removeListener(UsersGroupsChangedListener listener);
	
	/**
	 * @return The id of the group having administrator privileges. If this authenticator does not support groups this method should return null
	 */
	public abstract String getAdminGroupID();
	
	public void transferSessionToAWT() {
		final Session threadTransferSession = this.getSession();
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							setSession(threadTransferSession);
						}
				});
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
}
