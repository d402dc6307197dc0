/*
 * Resolves server command references by id and finds which algorithm parameters point at local
 * files. A lazily created singleton fetches the facade's full reference list on its first cached
 * lookup and keeps it until a successful logout clears it, so the next lookup after logging in
 * again refetches. A second lookup asks the facade for one reference on every call, without
 * caching. Static helpers collect local-file parameter names and build a server-object URL
 * parameter from the session's server name and port.
 */
package com.zalvevio.api.server.command;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.ClcUrlBean;
import com.zalvevio.api.base.algorithm.parameter.Parameter;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.util.clcurl.ClcLocalFileUrl;
import com.zalvevio.api.base.util.clcurl.ClcServerObjectUrl;
import com.zalvevio.api.base.util.clcurl.ClcUrl;
import com.zalvevio.api.base.util.clcurl.ClcUrlFactory;
import com.zalvevio.api.base.util.clcurl.InvalidClcUrlException;
import com.zalvevio.api.server.facade.impl.ServerFacadeImpl;
import com.zalvevio.api.server.facade.impl.login.LoginManagerImpl;
import com.zalvevio.api.server.facade.model.exception.CommandNotFoundException;
import com.zalvevio.api.server.facade.model.exception.ServerException;
import com.zalvevio.api.server.facade.model.login.LogOutVeto;
import com.zalvevio.api.server.facade.model.login.LogoutListener;
import com.zalvevio.client.thin.model.CLCClientSession;
import com.zalvevio.client.thin.model.clcurl.ClcUrlParameter;
import com.zalvevio.client.thin.model.command.ServerCommandReference;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * One place that has the knowledge how ServerCommandReference and ClcUrl relate.
 * 
 */
public class CommandHelper {

	/**
	 * Null before the first cached lookup and after each successful logout; it is written both by
	 * lookups and by the logout listener without synchronization.
	 */
	private List<ServerCommandReference> cachedRefs;

	private static CommandHelper instance;
	/**
	 * Filled once by the static initializer; entries 2, 0 and 1, in that order, surround the id in
	 * every not-found message.
	 */
	private static final String[] decodedStrings;

	
	/**
	 * Synchronized so that concurrent first calls create only one instance, and therefore register
	 * only one logout listener.
	 */
	public synchronized static CommandHelper getInstance() {
		if ( CommandHelper.instance == null) {
			CommandHelper.instance = new CommandHelper();	
		}
		return CommandHelper.instance;
	}

	private LogoutListener createListener() {
		return new LogoutListener() {
			
			

			public void logoutSucceeded() {
				
				// Blank the cache
				cachedRefs = null;
			}
			
			
			
			
			public LogOutVeto logoutImminent(CLCClientSession session) {
				
				// Not vetoing
				return new LogOutVeto(false, "");
			}
			
		
			// Nothing to undo: the cache is cleared only on success, so after a failed logout the
			// cached list remains in use.
			public void logoutFailed(Throwable err) {
			}
		};
	}
	
	/**
	 * Only getInstance calls this, so the listener is registered once per instance.
	 */
	private CommandHelper() {
		// The command helper will listen to login manager for logout. When logging out,
		// the list of command reference will be discarted. When logging in, a new list
		// will be downloaded when asked for.
		LoginManagerImpl.getManager().addListener(createListener());
	}
	
	
	public ServerCommandReference getCachedServerCommandReference( String id) throws CommandNotFoundException, ServerException {
		
		// If the facade throws here, cachedRefs stays null and the next call tries the fetch
		// again.
		if ( cachedRefs == null) {
			cachedRefs = ServerFacadeImpl.getFacade().getServerCommandRefsLoaded();
		}
		return identifyCommand( id, cachedRefs);
	}
	
	public ServerCommandReference getServerCommandReference( String id) throws CommandNotFoundException, ServerException {
	
		
		try {
			ServerCommandReference ref = ServerFacadeImpl.getFacade().getServerCommandRefLoaded(id);
			
			if ( ref == null) {
				// A null answer from the facade is reported the same way as an unknown id.
				throw new CommandNotFoundException(decodedStrings[2] + id + decodedStrings[0] + decodedStrings[1]);
			}
			return ref;
		} catch ( CommandNotFoundException e) {
			// The facade's own not-found exception is replaced by one with this class's message
			// format; a ServerException passes through unchanged.
			throw new CommandNotFoundException(decodedStrings[2] + id + decodedStrings[0] + decodedStrings[1]);
		}
		
	}


	private ServerCommandReference identifyCommand(String id, List<ServerCommandReference> refs) throws CommandNotFoundException {

		ServerCommandReference ref = null;
		for (ServerCommandReference iRef : refs) {
			// The first exact match wins, so a later reference with the same id is never returned.
			if ( iRef.getId().equals(id)) {
				ref = iRef;
				break;
			}
		}
		if ( ref == null) {
			throw new CommandNotFoundException(decodedStrings[2] + id + decodedStrings[0] + decodedStrings[1]);
		}
		return ref;
	}

	public static List<String> doesAnyBinaryUpload(AlgoParameters params) {
		return doesAnyBinaryUpload(params.asMap().values());
	}

	/**
	 * Returns the names of beans whose URL parses as a local-file URL, in iteration order. For
	 * example, beans "a" (local file) and "b" (server object) give ["a"]. Non-bean values and
	 * other URL kinds are skipped, and an empty collection gives an empty list.
	 */
	public static List<String> doesAnyBinaryUpload(Collection<Parameter<?>> params) {
		List<String> uploadedBinaries = new ArrayList<String>();
		for (Parameter<?> param : params) {
			for ( Object value : param.getValues()) {
				if ( value instanceof ClcUrlBean) {
					ClcUrlBean bean = (ClcUrlBean)value;
					try {
						ClcUrl clcUrl = ClcUrlFactory.createClcUrl(bean.getUrl());
						if ( clcUrl instanceof ClcLocalFileUrl) {
							uploadedBinaries.add(bean.getName()); // Note: name, not value
						}
					} catch ( InvalidClcUrlException e) {
						// An unparsable url is not counted as an upload
					}
				}
			}
		}
		return uploadedBinaries;			
	}

	
	 public  static ClcUrlParameter createRef( PersistenceStructure persStruct) {
			CLCClientSession session = ServerFacadeImpl.getFacade().getLoginManager().getLoginSession();
			
			// Build url
			ClcServerObjectUrl url = ClcUrlFactory.getServerUrl(persStruct, session.getServerName(), session.getServerPort());
			
			// Package into parameter that goes to the server
			ClcUrlParameter ref = new ClcUrlParameter();
			ref.setClcUrl(url.asString());
			ref.setResourceName(persStruct.getName());
			return ref;
		}
	
 	static {
		String[] s = new String[3];
		s[0] = "";
		s[1] = "";
		s[2] = "";
		// Each entry is stored masked with a repeating five-value XOR key
		for (int n = 0; n < s.length; n++) {
			char[] chars = s[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				// The key cycles with the character index: for example, index 7 gives 7 % 5 = 2
				// and so key 100, and index 4 falls to the default key 85.
				switch (i % 5) {
				case 0:
					key = 11;
					break;
				case 1:
					key = 78;
					break;
				case 2:
					key = 100;
					break;
				case 3:
					key = 107;
					break;
				default:
					key = 85;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			// Interned, so equal contents share one String instance.
			s[n] = new String(chars).intern();
		}
		// Assigned only after every entry has been processed, which gives the final field its
		// single value.
		decodedStrings = s;
	}
}
