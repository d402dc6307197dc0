/*
 * Holds a lightweight reference to a ClcObject as its id, name, persistence model id and class
 * key, and resolves the object lazily. Instances come only from the static factories; a null
 * object, map or id yields one shared placeholder instance. getOrFetchObject tries the named
 * persistence model, or the global manager when no model id is set, then falls back to the
 * application's resources, caching what it finds. asMap writes three fields into a string map, and
 * the map constructor reads them back. Equality and hashing use only the object id.
 */
package com.zalvevio.api.base.algorithm.parameter;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ClcObjectParameter
{
	private static final String UKEY_OBJID = "".intern();
	private static final String UKEY_OBJNAME = "".intern();
	private static final String UKEY_PMODELID = "".intern();

	private String objectId;
	private String objectName;
	private String persistenceModelId;
	private String classKey;

	/**
	 * Cache set by the object constructor or by a fetch; once it is non-null, getOrFetchObject
	 * returns it without any lookup.
	 */
	private ClcObject object;

	/**
	 * Reads the same UKEY constants that asMap writes. The class key is not in the map, so it is
	 * not restored from it, and absent entries leave their fields null.
	 */
	private ClcObjectParameter(final Map<String, String> stringMap)
	{
		objectId = stringMap.get(UKEY_OBJID);
		objectName = stringMap.get(UKEY_OBJNAME);
		persistenceModelId = stringMap.get(UKEY_PMODELID);
		classKey = "".intern();
	}

	private ClcObjectParameter(final String objectId, final String persistenceModelId, final String objectName)
	{
		this.objectId = objectId;
		this.objectName = objectName;
		this.persistenceModelId = persistenceModelId;
		this.classKey = "".intern();
	}

	private ClcObjectParameter()
	{
		this.objectId = "".intern();
		this.objectName = "".intern();
		this.persistenceModelId = "".intern();
		this.classKey = "".intern();
	}

	/**
	 * Keeps the live object as the cache. persistenceModelId stays null when the object has no
	 * persistence model.
	 */
	private ClcObjectParameter(final ClcObject object)
	{
		this.object = object;

		this.objectId = object.getId();
		this.objectName = object.getName();
		this.classKey = object.getClassKey();

		final PersistenceModel pmodel = object.getPersistenceModel();

		if (pmodel != null)
			persistenceModelId = pmodel.getId();
	}

	// ----------------------------------------------------
	// / Static creaters
	// ----------------------------------------------------

	public static List<ClcObjectParameter> getInstanceList(final List<? extends ClcObject> objects)
	{
		// A null list gives a new empty list. Each element is wrapped directly, so a null element
		// fails in the object constructor.
		if (objects == null)
			return new ArrayList<ClcObjectParameter>();

		final List<ClcObjectParameter> list = new ArrayList<ClcObjectParameter>();

		for (final ClcObject obj : objects)
			list.add(new ClcObjectParameter(obj));

		return list;
	}

	public static ClcObjectParameter getInstance(final ClcObject object)
	{
		// Null maps to the shared placeholder, which isUninitialized recognises.
		if (object == null)
			return UNINITIALIZED_CLCOBJECTPARAMETER;
		else
			return new ClcObjectParameter(object);
	}

	protected static ClcObjectParameter getInstance(final Map<String, String> stringMap)
	{
		if (stringMap == null)
			return UNINITIALIZED_CLCOBJECTPARAMETER;
		else
			return new ClcObjectParameter(stringMap);
	}

	public static ClcObjectParameter getInstance(final String objectId, final String persistenceModelId, final String objectName)
	{
		// Only a null id selects the placeholder; a null model id or name is kept as given.
		if (objectId == null)
			return UNINITIALIZED_CLCOBJECTPARAMETER;
		else
			return new ClcObjectParameter(objectId, persistenceModelId, objectName);
	}

	// ----------------------------------------------------
	// / Getters
	// ----------------------------------------------------

	public String getObjectName()
	{
		return objectName;
	}

	public ClcObject getOrFetchObject(final ApplicationContext application) throws PersistenceException
	{
		// Lookup order: the cached object; else the model named by persistenceModelId, where an
		// unknown id raises PersistenceException, or the global manager when that id is null. Any
		// PersistenceException then falls back to the application's resources. The first exception
		// is rethrown only if the fallback finds nothing, and errors from the fallback are printed
		// and swallowed.
		if (object != null)
			return object;

		try
		{
			if (persistenceModelId != null)
			{
				final PersistenceModel model = PersistenceModelManager.getInstance().getPersistenceModel(persistenceModelId);
				if (model == null)
					throw new PersistenceException("");
				else
					object = model.fetch(objectId).getObject();
			}
			else
			{
				System.err.println("");
				object = PersistenceModelManager.getInstance().fetch(objectId).getObject();
			}
		}
		catch (final PersistenceException e)
		{
			try
			{
				object = application.getResources().fetchResource(objectId);
			}
			catch (final Exception e1)
			{
				e1.printStackTrace();
			}

			if (object != null)
				return object;
			else
				throw e;
		}

		return object;
	}

	// ----------------------------------------------------
	// / Get or fetch stuff
	// ----------------------------------------------------

	public static List<ClcObject> getOrFetchObjects(final List<ClcObjectParameter> objectParameters, final ApplicationContext application)
	{
		final List<ClcObject> objects = new ArrayList<ClcObject>();

		for (final ClcObjectParameter objectParameter : objectParameters)
		{
			// An object that cannot be fetched is silently left out, so the result can be shorter
			// than the input and its indices need not line up with it.
			try
			{
				objects.add((ClcObject) objectParameter.getOrFetchObject(application));
			}
			catch (final PersistenceException pe)
			{
			}
		}

		return objects;
	}

	// ----------------------------------------------------
	// / Getters
	// ----------------------------------------------------

	public String getObjectId()
	{
		return objectId;
	}

	public String getPersistenceModelId()
	{
		return persistenceModelId;
	}

	public String getClassKey()
	{
		return classKey;
	}

	// ----------------------------------------------------
	// / Object stuff
	// ----------------------------------------------------

	private static final ClcObjectParameter UNINITIALIZED_CLCOBJECTPARAMETER = new ClcObjectParameter();

	@Override
	public String toString()
	{
		// May be null for instances built from a map or from an id.
		return objectName;
	}

	/**
	 * Holds only the id, name and model id under the UKEY constants the map constructor reads; the
	 * class key and the cached object are left out.
	 */
	public final HashMap<String, String> asMap()
	{
		final HashMap<String, String> map = new HashMap<String, String>();

		map.put(UKEY_OBJID, objectId);
		map.put(UKEY_OBJNAME, objectName);
		map.put(UKEY_PMODELID, persistenceModelId);

		return map;
	}

	/**
	 * Compares object ids only, so two references with the same id but different names are equal;
	 * hashCode follows the same rule.
	 */
	@Override
	public boolean equals(final Object o)
	{
		if (o == null)
			return false;

		if (o instanceof ClcObjectParameter == false)
			return false;

		else
			return objectId.equals(((ClcObjectParameter) o).objectId);
	}

	@Override
	public int hashCode()
	{
		return objectId.hashCode();
	}

	/**
	 * True for any instance whose id equals the placeholder's id, not just for the shared instance
	 * itself.
	 */
	public boolean isUninitialized()
	{
		return UNINITIALIZED_CLCOBJECTPARAMETER.equals(this);
	}

}
