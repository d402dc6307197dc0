/*
 * Base for URL types whose resource is a ClcPersistenceEntry; valueOf parses through ClcUrlFactory
 * and casts the result to this type.
 */
package com.zalvevio.api.base.util.clcurl;

import com.zalvevio.api.base.util.clcurl.identifiers.ClcPersistenceEntry;

public abstract class ClcObjectUrl extends ClcUrl<ClcPersistenceEntry>
{
	protected ClcObjectUrl(String url)
	{
		super(url);
	}

	public static ClcObjectUrl valueOf(String url) throws InvalidClcUrlException
	{
		return ClcUrlFactory.castToObjectUrl(ClcUrlFactory.createClcUrl(url));
	}
}
