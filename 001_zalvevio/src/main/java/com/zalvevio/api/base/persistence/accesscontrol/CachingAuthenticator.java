package com.zalvevio.api.base.persistence.accesscontrol;

import com.zalvevio.api.base.persistence.OperationNotAllowedException;
import com.zalvevio.api.base.persistence.PersistenceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;
import javax.naming.ldap.LdapContext;
import javax.security.auth.login.LoginException;

/**
 * Base class that provides authentication caching combined with back-up of password's in memory and
 * group caching for operating with groups
 * 
 *  
 */
public abstract class CachingAuthenticator extends Authenticator {
	public static String KEY_CACHE;
	static {
		char[] chars = "".toCharArray();
		for (int i=0;i<chars.length;i++) {
			switch(i%5) {
			case 0:
				chars[i]=(char)(chars[i]^104);
				break;
			case 1:
				chars[i]=(char)(chars[i]^15);
				break;
			case 2:
				chars[i]=(char)(chars[i]^39);
				break;
			case 3:
				chars[i]=(char)(chars[i]^24);
				break;
			default:
				chars[i]=(char)(chars[i]^72);
				break;				
			}
		}
		KEY_CACHE=(new String(chars)).intern();
	}

	private HashMap<String, Long> lastCheckMap = new HashMap<String, Long>();
	private HashMap<String,String> passwordMap = new HashMap<String, String>();
	
	/**
	 * Milliseconds after which an authorization should be revalidated
	 * against the data backend
	 */
	protected int cacheTimeout = 1000 * 60 * 15;
	private Map<String,LdapContext> ldapContexts;
	private Map<String,Long> groupCacheTimes;
	private Map<String,List<String>> groupCache;
		
	public CachingAuthenticator() {
		super();
		ldapContexts = new HashMap<String, LdapContext>();
		groupCacheTimes = new HashMap<String,Long>();
		groupCache = new HashMap<String,List<String>>();
		
	}

	/**
	 * Get the cache timeout value in milliseconds
	 * 
	 * @return
	 */
	protected long getCacheTimout() {
		return cacheTimeout;
	}

	/**
	 * Returns true if the cached authentication has expired, false otherwise
	 * 
	 * @param user
	 * @return
	 */
	protected boolean isCacheExpired(String user) {
		Long lastCheck = (Long) lastCheckMap.get(user);
		Long now = new Long(System.currentTimeMillis());
		if (lastCheck == null) {
			return true;
		}
		return ((lastCheck.longValue() + this.getCacheTimout()) < now
				.longValue());
	}

	/**
	 * Checks that the password match
	 * 
	 * @param username
	 * @param password
	 * @return true if the password matches the one registered for the user
	 */
	protected boolean cacheAuth(String username, String password) {
		if (passwordMap.containsKey(username))
			return passwordMap.get(username).equals(password);
		else
			return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zalvevio.api.base.persistence.accesscontrol.Authenticator#getGroups(java.lang.String,
	 *      com.zalvevio.api.base.persistence.accesscontrol.Session)
	 */
	public List getGroups(String userName, Session s)
			throws UserGroupException {
		if (groupCacheTimes.containsKey(userName)) {
			if (groupCache.containsKey(userName)) {
				long lastCheck = groupCacheTimes.get(userName).longValue();
				long now = (new Long(System.currentTimeMillis())).longValue();
				if (lastCheck + this.cacheTimeout > now) {
					return groupCache.get(userName);
				}
			}
		}
		try {
			List returnList = getGroupsForUser(userName, s);
			groupCache.put(userName, returnList);
			groupCacheTimes.put(userName, new Long(System.currentTimeMillis()));
			return returnList;
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println(z[2]+userName+"");
			if (groupCache.containsKey(userName)) {
				System.err.println(z[3]);
				return groupCache.get(userName);
			} else {
				return new ArrayList();
			}

		}
	}

	protected abstract List<String> getGroupsForUser(String userName, Session s)
			throws NamingException, UserGroupException,
			LoginException;

	/**
	 * The login can now be accepted from the cache during the cach timeout
	 * period
	 * 
	 * @param username
	 * @param password
	 */
	protected void registerSuccessfullCheck(String username, String password) {
		Long now = new Long(System.currentTimeMillis());
		lastCheckMap.put(username, now);
		passwordMap.put(username, password);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zalvevio.api.base.persistence.accesscontrol.Authenticator#deauthorize(java.lang.String)
	 */
	public void deauthorize(String username) {
		// Nothing to do here
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zalvevio.api.base.persistence.accesscontrol.Authenticator#checkAdminPermission()
	 */
	public void checkAdminPermission() throws PersistenceException {
		try {
			isAuthenticated();
		} catch (AuthenticationFailureException afe) {
			throw new OperationNotAllowedException(afe.getMessage());
		}
		String username = this.getSession().getUserId();
		List groups;
		try {
			groups = getGroups(username, this.getSession());
		} catch (UserGroupException e) {
			throw new OperationNotAllowedException(e.getMessage());
		}
		if (!groups.contains(this.getAdminGroupID()))
			throw new OperationNotAllowedException(
					z[0] + username + z[1]);
	}

	private static final String[] z;

	static {
		String[] strings = new String[4];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		z = strings;
	}

	// Reverses the XOR obfuscation applied to the string literals
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i=0;i<chars.length;i++) {
			switch(i%5) {
			case 0:
				chars[i]=(char)(chars[i]^104);
				break;
			case 1:
				chars[i]=(char)(chars[i]^15);
				break;
			case 2:
				chars[i]=(char)(chars[i]^39);
				break;
			case 3:
				chars[i]=(char)(chars[i]^24);
				break;
			default:
				chars[i]=(char)(chars[i]^72);
				break;				
			}
		}
		return (new String(chars)).intern();
	}
}
