/*
 * File URL built from raw text and a file resource identifier; getResource returns the
 * identifier's string, and valueOf parses through ClcUrlFactory, then casts to this type.
 */
package com.zalvevio.api.base.util.clcurl;

import com.zalvevio.api.base.util.clcurl.identifiers.ClcFileResourceIdentifier;

public class ClcServerFileUrl extends ClcFileUrl {

	ClcServerFileUrl(String raw, ClcFileResourceIdentifier resource) throws InvalidClcUrlException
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

	public static ClcServerFileUrl valueOf(String url) throws InvalidClcUrlException
	{
		return ClcUrlFactory.castToServerFileUrl(ClcUrlFactory.createClcUrl(url));
	}

}
