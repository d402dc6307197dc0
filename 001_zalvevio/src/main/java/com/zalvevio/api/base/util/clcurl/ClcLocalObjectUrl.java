/*
 * Object URL that keeps the raw text in its base class and a persistence entry here, returned as
 * stored by getResource. valueOf parses through ClcUrlFactory, then casts.
 */
package com.zalvevio.api.base.util.clcurl;

import com.zalvevio.api.base.util.clcurl.identifiers.ClcPersistenceEntry;

public class ClcLocalObjectUrl extends ClcObjectUrl
{
	ClcLocalObjectUrl(String raw, ClcPersistenceEntry resource) throws InvalidClcUrlException
	{
		super(raw);
		this.resource = resource;
	}

	private ClcPersistenceEntry resource;

	@Override
	public ClcPersistenceEntry getResource()
	{
		return resource;
	}

	public static ClcLocalObjectUrl valueOf(String url) throws InvalidClcUrlException
	{
		return ClcUrlFactory.castToLocalObjectUrl(ClcUrlFactory.createClcUrl(url));
	}
}
