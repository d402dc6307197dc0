package com.zalvevio.api.base.util.clcurl;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.util.clcurl.identifiers.ClcFileResourceIdentifier;
import com.zalvevio.api.base.util.clcurl.identifiers.ClcObjectResourceIdentifier;
import com.zalvevio.api.base.util.clcurl.identifiers.ClcPersistenceEntry;
import com.zalvevio.api.base.util.clcurl.identifiers.ClcServerEntry;
import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * Creates and parses the urls of algorithm resources. The forms are:
 * <ul>
 * <li>an object: <tt>clc://LOCATION/MODEL/ID</tt>, where MODEL is the id of the persistence model and ID the
 * id of the object in it;</li>
 * <li>a file: <tt>clcfile://LOCATION/PATH</tt>, PATH the path of the file (without a leading "/").</li>
 * </ul>
 * LOCATION is empty for this machine; for an object on a server it is <tt>host:port</tt>, for a file on the
 * server it is <tt>server</tt>. The parts between the slashes are url-encoded.
 */
public final class ClcUrlFactory
{
	private static final String OBJECT_SCHEME = "clc://";
	private static final String FILE_SCHEME = "clcfile://";
	private static final String SERVER_FILE_LOCATION = "server";

	private ClcUrlFactory()
	{
	}

	// Creating urls

	/**
	 * @return the url of the persisted object on this machine, or null if it is not persisted
	 */
	public static ClcObjectUrl getObjectUrl(ClcObject object)
	{
		PersistenceModel model = object.getPersistenceModel();
		// Without a model id or an object id the object is not persisted, so no url is given.
		if (model == null || model.getId() == null || object.getId() == null)
		{
			return null;
		}
		return (ClcObjectUrl) parse(OBJECT_SCHEME + "/" + encode(model.getId()) + "/" + encode(object.getId()));
	}

	/**
	 * @return the url of the persisted structure on the server at the host and port
	 */
	public static ClcServerObjectUrl getServerUrl(PersistenceStructure structure, String host, int port)
	{
		// The host is encoded, so its own colons become %3A. Parsing decodes the location and then
		// splits at the last colon, so a host containing colons still keeps its port.
		String url = OBJECT_SCHEME + encode(host) + ":" + port + "/" + encode(structure.getPersistenceModel().getId())
				+ "/" + encode(structure.getId());
		return (ClcServerObjectUrl) parse(url);
	}

	/**
	 * @return the url of the file at the path on this machine
	 */
	public static ClcLocalFileUrl getLocalFileUrl(String path)
	{
		return (ClcLocalFileUrl) parse(FILE_SCHEME + "/" + encodePath(path));
	}

	/**
	 * @return the url of the file at the path on the server
	 */
	public static ClcServerFileUrl getServerFileUrl(String path)
	{
		return (ClcServerFileUrl) parse(FILE_SCHEME + SERVER_FILE_LOCATION + "/" + encodePath(path));
	}

	private static ClcUrl<?> parse(String url)
	{
		try
		{
			return createClcUrl(url);
		}
		catch (InvalidClcUrlException e)
		{
			// Urls built in this class always have one of the known forms, so a parse failure here
			// is turned into an unchecked error.
			throw new IllegalStateException(e);
		}
	}

	private static String encode(String s)
	{
		try
		{
			// This is form encoding: a space becomes "+", and URLDecoder turns "+" back into a
			// space, so the round trip holds.
			return URLEncoder.encode(s, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static String encodePath(String path)
	{
		// Only one leading slash is removed.
		String p = path.startsWith("/") ? path.substring(1) : path;
		StringBuilder sb = new StringBuilder();
		// Limit -1 keeps trailing empty parts, so "a/" keeps its final slash. The slashes stay
		// literal and only the parts are encoded.
		String[] parts = p.split("/", -1);
		for (int i = 0; i < parts.length; i++)
		{
			if (i > 0)
			{
				sb.append('/');
			}
			sb.append(encode(parts[i]));
		}
		return sb.toString();
	}

	// Parsing urls

	/**
	 * @return the url that the text gives
	 * @throws InvalidClcUrlException
	 *             if the text is not a url of one of the forms above
	 */
	public static ClcUrl<?> createClcUrl(String url) throws InvalidClcUrlException
	{
		if (url == null)
		{
			throw new InvalidClcUrlException("");
		}
		boolean object = url.startsWith(OBJECT_SCHEME);
		if (!object && !url.startsWith(FILE_SCHEME))
		{
			throw new InvalidClcUrlException("" + url);
		}
		ArrayList<String> tokens = new ArrayList<String>();
		// Limit -1 keeps empty tokens. Token 0 is the location, even when it is empty.
		for (String token : url.substring((object ? OBJECT_SCHEME : FILE_SCHEME).length()).split("/", -1))
		{
			tokens.add(token);
		}
		// The location is decoded before it is compared with "" or "server" and before host and
		// port are split.
		String location = ClcUrl.decode(tokens.get(0));
		if (!object)
		{
			// A file url needs the location token and at least one path token.
			if (tokens.size() < 2)
			{
				throw new InvalidClcUrlException("" + url);
			}
			// File tokens are passed still encoded, with the flag true; the object branch below
			// decodes its tokens first and passes false.
			ClcFileResourceIdentifier resource = new ClcFileResourceIdentifier(tokens, true);
			if (location.length() == 0)
			{
				return new ClcLocalFileUrl(url, resource);
			}
			if (location.equals(SERVER_FILE_LOCATION))
			{
				return new ClcServerFileUrl(url, resource);
			}
			throw new InvalidClcUrlException("" + url);
		}
		// An object url needs the location, the model id and the object id.
		if (tokens.size() < 3)
		{
			throw new InvalidClcUrlException("" + url);
		}
		ArrayList<String> decoded = new ArrayList<String>(tokens.size());
		for (String token : tokens)
		{
			decoded.add(ClcUrl.decode(token));
		}
		ClcPersistenceEntry entry = new ClcObjectResourceIdentifier(decoded, false).getResource();
		if (location.length() == 0)
		{
			return new ClcLocalObjectUrl(url, entry);
		}
		// The last colon is used, so the host part may contain colons of its own.
		int colon = location.lastIndexOf(':');
		if (colon < 0)
		{
			throw new InvalidClcUrlException("" + url);
		}
		int port;
		try
		{
			// A port that is not a number makes the url invalid.
			port = Integer.parseInt(location.substring(colon + 1));
		}
		catch (NumberFormatException e)
		{
			throw new InvalidClcUrlException("" + url);
		}
		return new ClcServerObjectUrl(url, new ClcServerEntry(location.substring(0, colon), port, entry));
	}

	// Resolving urls

	/**
	 * @return the file that the url names
	 */
	public static File getFileFrom(ClcFileUrl url)
	{
		return new File(url.getResource());
	}

	/**
	 * @return the persisted structure that the url names, or null if its persistence model is not open here
	 */
	public static PersistenceStructure getPersistenceStructureFrom(ApplicationContext context, ClcObjectUrl url)
			throws PersistenceException
	{
		ClcPersistenceEntry entry = url.getResource();
		PersistenceModel model = PersistenceModelManager.getInstance().getPersistenceModel(entry.getPersistenceModel());
		List<String> path = entry.getObjectPath();
		// A model not open here, or an empty object path, gives null. Otherwise the last path
		// element is the id that is fetched.
		if (model == null || path.isEmpty())
		{
			return null;
		}
		return model.fetch(path.get(path.size() - 1));
	}

	// Casting urls

	private static <U> U cast(ClcUrl<?> url, Class<U> type)
	{
		if (!type.isInstance(url))
		{
			// A url of the wrong kind gives WrongClcUrlTypeException rather than a
			// ClassCastException.
			throw new WrongClcUrlTypeException("" + type.getSimpleName() + "" + url);
		}
		return type.cast(url);
	}

	public static ClcFileUrl castToFileUrl(ClcUrl<?> url)
	{
		return cast(url, ClcFileUrl.class);
	}

	public static ClcLocalFileUrl castToLocalFileUrl(ClcUrl<?> url)
	{
		return cast(url, ClcLocalFileUrl.class);
	}

	public static ClcServerFileUrl castToServerFileUrl(ClcUrl<?> url)
	{
		return cast(url, ClcServerFileUrl.class);
	}

	public static ClcObjectUrl castToObjectUrl(ClcUrl<?> url)
	{
		return cast(url, ClcObjectUrl.class);
	}

	public static ClcLocalObjectUrl castToLocalObjectUrl(ClcUrl<?> url)
	{
		return cast(url, ClcLocalObjectUrl.class);
	}

	public static ClcServerObjectUrl castToServerObjectUrl(ClcUrl<?> url)
	{
		return cast(url, ClcServerObjectUrl.class);
	}
}
