/*
 * Base for URL types whose resource is a String; valueOf parses through ClcUrlFactory, then casts.
 */
package com.zalvevio.api.base.util.clcurl;

public abstract class ClcFileUrl extends ClcUrl<String>
{
	protected ClcFileUrl(String in)
	{
		super(in);
	}

	public static ClcFileUrl valueOf(String url) throws InvalidClcUrlException
	{
		return ClcUrlFactory.castToFileUrl(ClcUrlFactory.createClcUrl(url));
	}

}
