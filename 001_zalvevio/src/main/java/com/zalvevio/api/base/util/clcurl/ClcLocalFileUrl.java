/*
 * File URL that keeps the raw text in its base class and a file resource identifier here;
 * getResource returns that identifier's string. valueOf parses through ClcUrlFactory, then casts.
 */
package com.zalvevio.api.base.util.clcurl;

import com.zalvevio.api.base.util.clcurl.identifiers.ClcFileResourceIdentifier;

public class ClcLocalFileUrl extends ClcFileUrl {

	ClcLocalFileUrl(String raw, ClcFileResourceIdentifier resource) throws InvalidClcUrlException
	{
		super(raw);
		this.resource = resource;
	}

	ClcFileResourceIdentifier resource;

	@Override
	public String getResource()
	{
		return resource.getResource();
	}

	public static ClcLocalFileUrl valueOf(String url) throws InvalidClcUrlException
	{
		return ClcUrlFactory.castToLocalFileUrl(ClcUrlFactory.createClcUrl(url));
	}

}
