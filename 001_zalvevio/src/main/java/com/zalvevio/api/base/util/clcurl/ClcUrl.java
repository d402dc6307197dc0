package com.zalvevio.api.base.util.clcurl;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * A url that names a resource for an algorithm: a file or a persisted object, on this machine or on a
 * server. {@link ClcUrlFactory} creates and parses them; {@link #asString()} gives the url text.
 *
 * @param <T> the type of the named resource (a path, a persistence entry)
 */
public abstract class ClcUrl<T>
{
	private final String raw;

	protected ClcUrl(String raw)
	{
		this.raw = raw;
	}

	/**
	 * @return the url text
	 */
	public String asString()
	{
		return raw;
	}

	/**
	 * @return the resource that the url names
	 */
	public abstract T getResource();

	/**
	 * @return the tokens from the index on, joined by "/"; each token url-decoded first when urlEncoded
	 */
	public static String getRestOfTokens(int from, ArrayList<String> tokens, boolean urlEncoded)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = from; i < tokens.size(); i++)
		{
			// A slash goes only between tokens; a start index at or past the end gives "".
			if (i > from)
			{
				sb.append('/');
			}
			// Tokens are decoded after the split at "/", so a "%2F" inside a token becomes a "/"
			// in the result without having split it.
			sb.append(urlEncoded ? decode(tokens.get(i)) : tokens.get(i));
		}
		return sb.toString();
	}

	static String decode(String token)
	{
		try
		{
			return URLDecoder.decode(token, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			// Every Java platform must support UTF-8, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean equals(Object obj)
	{
		// Two urls are equal when their text is equal, whatever their subclass.
		return obj instanceof ClcUrl && raw.equals(((ClcUrl<?>) obj).raw);
	}

	@Override
	public int hashCode()
	{
		return raw.hashCode();
	}

	@Override
	public String toString()
	{
		return raw;
	}
}
