/*
 * Wraps a shared AlgoParameters store and gives each subclass its own namespace in it: every local
 * key is joined to the subclass's class key with a dot before it is stored or read, so several
 * interpreters can share one store without clashing. Subclasses supply the class key, the
 * defaults, the keys they own and optional Key objects. Validation runs each Key object's own
 * check first and then a subclass hook. History recording writes each requested key through its
 * matching Key object, or through the store when no Key object matches.
 */
package com.zalvevio.api.base.algorithm.parameter;

import com.zalvevio.api.base.algorithm.AlgoException;
import com.zalvevio.api.base.algorithm.KnownEndIterator;
import com.zalvevio.api.base.algorithm.ParameterValidationHandler;
import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.util.CreateSet;
import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class AlgoParametersInterpreter
{
	/**
	 * String that seperates 'package name' and 'local key' in a unique key.
	 */
	private static final String UNIQUE_KEY_SEP = ".";

	/**
	 * Joins with the separator; for example, class key "a.b" and local key "x" give "a.b.x".
	 */
	public static String getUniqueKey(final String classKey, final String localKey)
	{
		return classKey + UNIQUE_KEY_SEP + localKey;
	}

	/**
	 * Splits at the last separator, so a class key may itself contain dots: "a.b.x" gives "a.b". A
	 * key with no separator gives null.
	 */
	public static String getClassKey(final String uniqueKey)
	{
		final int ix = uniqueKey.lastIndexOf(UNIQUE_KEY_SEP);

		if (ix < 0)
			return null;

		return uniqueKey.substring(0, ix);
	}

	/**
	 * Counterpart of getClassKey: "a.b.x" gives "x", and a key with no separator comes back whole.
	 * A local key that contains a dot therefore does not split back into the same two parts.
	 */
	public static String getLocalKey(final String uniqueKey)
	{
		final int ix = uniqueKey.lastIndexOf(UNIQUE_KEY_SEP);

		if (ix < 0)
			return uniqueKey;

		return uniqueKey.substring(ix + UNIQUE_KEY_SEP.length());
	}

	/**
	 * Static form that takes the namespace from the given instance's class key.
	 */
	public static String getUniqueKey(AlgoParametersInterpreter instance, final String localKey)
	{
		return instance.getUniqueKey(localKey);
	}

	
	/**
	 * The parameters that all the algorithm parameter classes has dealings with.
	 */
	private AlgoParameters algoParameters;

	/**
	 * Shared by all subclasses and obtained once, when this class is initialized.
	 */
	protected static final ParameterFactory pf = ParameterFactoryManager.getParameterFactory();

	public AlgoParametersInterpreter(final AlgoParameters algoParameters)
	{
		Null.check(algoParameters);
		this.algoParameters = algoParameters;
	}

	public final AlgoParameters getAlgoParameters()
	{
		return algoParameters;
	}

	/**
	 * Calls the subclass's getClassKey on every access, so the prefix always follows what that
	 * method currently returns.
	 */
	public final String getUniqueKey(final String localKey)
	{
		return getUniqueKey(getClassKey(), localKey);
	}

	/*
	 * String, Integer, Long, Double, Byte, Boolean, ClcUrl
	 */
	public final void putStringParameter(final String key, final Parameter<String> parameter)
	{
		algoParameters.putStringParameter(getUniqueKey(key), parameter);
	}

	public final void putIntegerParameter(final String key, final Parameter<Integer> parameter)
	{
		algoParameters.putIntegerParameter(getUniqueKey(key), parameter);
	}

	public final void putLongParameter(final String key, final Parameter<Long> parameter)
	{
		algoParameters.putLongParameter(getUniqueKey(key), parameter);
	}

	public final void putClcUrl(final String key, final Parameter<ClcUrlBean> parameter)
	{
		algoParameters.putClcUrl(getUniqueKey(key), parameter);
	}

	public final void putByteParameter(final String key, final Parameter<Byte> parameter)
	{
		algoParameters.putByteParameter(getUniqueKey(key), parameter);
	}

	public final void putDoubleParameter(final String key, final Parameter<Double> parameter)
	{
		algoParameters.putDoubleParameter(getUniqueKey(key), parameter);
	}

	public final void putBooleanParameter(final String key, final Parameter<Boolean> parameter)
	{
		algoParameters.putBooleanParameter(getUniqueKey(key), parameter);
	}

	public final Parameter<ClcUrlBean> getClcUrl(final String key)
	{
		return algoParameters.getClcUrl(getUniqueKey(key));
	}

	public final Parameter<Double> getDoubleParameter(final String key)
	{
		return algoParameters.getDoubleParameter(getUniqueKey(key));
	}

	public final Parameter<Byte> getByteParameter(final String key)
	{
		return algoParameters.getByteParameter(getUniqueKey(key));
	}

	public final Parameter<Boolean> getBooleanParameter(final String key)
	{
		return algoParameters.getBooleanParameter(getUniqueKey(key));
	}

	public final Parameter<String> getStringParameter(final String key)
	{
		return algoParameters.getStringParameter(getUniqueKey(key));
	}

	public final Parameter<Integer> getIntegerParameter(final String key)
	{
		return algoParameters.getIntegerParameter(getUniqueKey(key));
	}

	public final Parameter<Long> getLongParameter(final String key)
	{
		return algoParameters.getLongParameter(getUniqueKey(key));
	}

	/**
	 * Inserts all the parameters into the algoParameters param.
	 * 
	 */

	public abstract void setToDefault();

	/**
	 * The default is an empty set, so a subclass that does not override this records nothing in
	 * enrichHistoryEntryWithAllParameters.
	 */
	public Set<String> getKeys()
	{
		return CreateSet.of();
	}

	/**
	 * The default accepts any input; subclasses override it to reject input by throwing
	 * AlgoException.
	 */
	public void validate(@SuppressWarnings("unused") KnownEndIterator<? extends ClcObject> inputIterator) throws AlgoException
	{
	}

    /**
     * With the default empty collection, validateKeys checks nothing and history writing goes to
     * the store for every key.
     */
    public Collection<Key<?>> getKeyObjects()
    {
        return Collections.emptyList();
    }
    
	/**
	 * Final, so the order is fixed: each Key object checks its current value before the subclass's
	 * validateInner runs.
	 */
	public final void validate(final ParameterValidationHandler handler, final ApplicationContext context, final Activity activity) throws InterruptedException
	{
	    validateKeys(handler, context);
	    validateInner(handler, context, activity);
	}
	
	protected void validateKeys(final ParameterValidationHandler handler, final ApplicationContext context)
	{
	    for (Key<?> k : getKeyObjects())
	    {
	        k.validateCurrent(handler, context);
	    }
	}
	
	/**
	 * Hook for checks that need the context or activity; the default does nothing.
	 */
	protected void validateInner(@SuppressWarnings("unused") final ParameterValidationHandler handler, @SuppressWarnings("unused") final ApplicationContext context, @SuppressWarnings("unused") final Activity activity) throws InterruptedException
	{
	}

    /**
     * Namespace prefix for every key; it is read on each access rather than cached.
     */
    public abstract String getClassKey();

	protected final void enrichHistoryEntryWithParameter(final HistoryEntry historyEntry, final String localKey, final ApplicationContext application)
	{
		enrichHistoryEntryWithParameters(historyEntry, Collections.singletonList(localKey), application);
	}

	/**
	 * Two passes. First, each Key object whose key is in the list writes itself and is marked
	 * visited. Then each listed key not yet visited is written by the store under its unique key.
	 * For example, with keys [a, b] and a Key object only for a, a is written by its Key and b by
	 * the store. Key objects whose key is not in the list are ignored.
	 */
	protected final void enrichHistoryEntryWithParameters(final HistoryEntry historyEntry, final List<String> localKeys,
			final ApplicationContext application)
	{
	    // Lets the second loop skip keys that a Key object has already written.
	    final Set<String> visitedKeys = new HashSet<String>();
	    
	    for (Key<?> kp : getKeyObjects())
	    {
	        final boolean inWhitelist = localKeys.contains(kp.getKey());

	        if (inWhitelist)
	        {
	            kp.enrichHistoryEntry(historyEntry);
	            visitedKeys.add(kp.getKey());
	        }
	    }
	
	    
	    for (String key : localKeys)
	    {
	        if (visitedKeys.contains(key) == false)
	            algoParameters.enrichHistoryEntry(historyEntry, getUniqueKey(key), application);
	    }
	}

	public final void enrichHistoryEntryWithAllParameters(final HistoryEntry historyEntry, final ApplicationContext application)
	{
		// Copies getKeys into a list; the set's iteration order decides the order of the
		// store-written entries.
		enrichHistoryEntryWithParameters(historyEntry, new ArrayList<String>(getKeys()), application);
	}

}
