package com.zalvevio.api.server.command.direct;

/**
 * Interface for handling meta data about direct server command on the server.
 */
public interface MetaInformer {
	
	public MetaInformation getDirectCommandMetaInformation( String commandName );

}
