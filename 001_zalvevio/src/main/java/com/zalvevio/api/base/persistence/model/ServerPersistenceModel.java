/*
 * Persistence model that adds a remote index rebuild, a wait for index threads, and the server's
 * hostname and port.
 */
package com.zalvevio.api.base.persistence.model;

public interface ServerPersistenceModel extends PersistenceModel {
	
	
	public void rebuildIndexRemote();

	public void waitForIndexThreadsToFinish() throws InterruptedException;
	
	public String getServerHostname();

	public int getServerPort();	
}
