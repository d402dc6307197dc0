/*
 * Object URL backed by a server entry: host, port and resource are each read from that entry on
 * every call rather than stored here. valueOf parses through ClcUrlFactory and casts to this type.
 */
package com.zalvevio.api.base.util.clcurl;

import com.zalvevio.api.base.util.clcurl.identifiers.ClcPersistenceEntry;
import com.zalvevio.api.base.util.clcurl.identifiers.ClcServerEntry;

public class ClcServerObjectUrl extends ClcObjectUrl
{
	ClcServerObjectUrl(String raw, ClcServerEntry resource) throws InvalidClcUrlException
	{
		super(raw);
		this.resource = resource;
	}

	ClcServerEntry resource;

	public int getPort()
	{
		return resource.getPort();
	}

	public String getHost()
	{
		return resource.getHost();
	}

	@Override
	public ClcPersistenceEntry getResource()
	{
		return resource.getResource();
	}

	public static ClcServerObjectUrl valueOf(String url) throws InvalidClcUrlException
	{
		return ClcUrlFactory.castToServerObjectUrl(ClcUrlFactory.createClcUrl(url));
	}
}
