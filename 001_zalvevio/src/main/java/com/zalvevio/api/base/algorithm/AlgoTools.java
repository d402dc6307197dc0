/*
 * Provides static helpers for algorithms. It offers two CallableExecutor variants (direct call or
 * through Edt), wraps object lists as KnownEndIteratorProviders, and builds short range
 * descriptions and command-line strings. getParametersAsCommandLine compares an algo's default
 * parameters with a modified set, then uses appendOption and quoteIfNecessary to write each chosen
 * parameter. All fixed text pieces come from the private strings table.
 */
package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.ClcUrlBean;
import com.zalvevio.api.base.algorithm.parameter.Parameter;
import com.zalvevio.api.base.algorithm.parameter.ParameterFactoryManager;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Utility class for Algos
 *
 */
public class AlgoTools {
    /** 
     * Get a CallableExecutor that calls the task directly in the calling thread. 
     */
	public static CallableExecutor getImediateExecutor() {
		// The task runs on the calling thread, so execute returns only after call() finishes.
		CallableExecutor callableExecutor = new CallableExecutor() {
			public Object execute(Callable<Object> task)
					throws AlgoException, InterruptedException {
				try {
					return task.call();
				} catch (Exception e) {
					// Any exception from the task, checked or unchecked, reaches the caller
					// wrapped in an AlgoException.
					throw new AlgoException(e);
				}
			}
		};
		return callableExecutor;
	}
	
	/**
	 * Implements the CallableExecutor in terms of Edt. 
	 */
	public static CallableExecutor getEdtExecutor() {
		return new CallableExecutor() {
			public Object execute(Callable<Object> task)
					throws AlgoException, InterruptedException {
				try {
					// Any exception thrown by Edt.executeAndWait, including an interrupt raised as
					// InterruptedException, is wrapped in an AlgoException here.
					return Edt.executeAndWait(task);
				} catch (Exception e) {
					throw new AlgoException(e);
				}
			}
		};
	}
	
	/**
	 * Create a KnownEndIteratorProvider from a list of objects.
	 */
    public static KnownEndIteratorProvider<? extends ClcObject> getIteratorProvider(
            List<? extends ClcObject> inputObjects) {
        // A null list gives an empty provider, otherwise the list is copied
        final List<? extends ClcObject> list = inputObjects == null
                ? Collections.<ClcObject>emptyList()
                : new ArrayList<ClcObject>(inputObjects);
        // The size of the copy is fixed now and is the known end given to the provider, whatever
        // later happens to the caller's list.
        int size = list.size();
        KnownEndIteratorProvider<? extends ClcObject> retVal = new KnownEndIteratorProvider<ClcObject>(size) {
            @Override
            protected Iterator<ClcObject> getNewIterator() {
                // Each call to getNewIterator starts a fresh pass over the same private copy.
                final Iterator<? extends ClcObject> iter = list.iterator();
                return new Iterator<ClcObject>() {

                    @Override
                    public boolean hasNext() {
                        return iter.hasNext();
                    }

                    @Override
                    public ClcObject next() {
                        return iter.next();
                    }

                    // remove() does nothing, so the copied list cannot be changed through these
                    // iterators.
                    @Override
                    public void remove() {
                    }
                };
            }
        };
        return retVal;
    }
    
    /**
     * Create a KnownEndIteratorProvider from a single object.
     */
    public static KnownEndIteratorProvider<? extends ClcObject> getIteratorProvider(ClcObject inputObject) {
        return getIteratorProvider(CreateList.of(inputObject));
    }

    /**
     * Get a descriptive algo string
     * @return A description string
     */
    public static String getDefinition(Integer from, Integer to) {
        // The default form is built first and replaced if one bound is null; with from=3 and to=7
        // it is "3" + strings[6] + "7". If both are null, the from-null branch wins and gives
        // strings[5] + "null".
        String s = from + strings[6] + to;
    	if (null == from)
    		s = strings[5] + to;
    	else if (null == to)
    		s = strings[4] + from;
        return s;
    }

    /** 
     * Get a descriptive algo string 
     * 
     * @return A fuzzy logic formatted string
     */
    public static String getDefinition(Double from, boolean fromEq, Double to, boolean toEq) {
        String s;
        // The equal marker is used only when the bound is inclusive; otherwise a single space goes
        // between the operator text and the number.
        String fromEqual = fromEq ? strings[0] : " ";
        String toEqual = toEq ? strings[0] : " ";
        if (null == from)
        	s = strings[2] + toEqual + to;
        else if (null == to)
        	s = strings[1] + fromEqual + from;
        else
        	s = from + strings[2] + fromEqual + strings[3] + toEqual + to;
        return s;
    }
    
    
    /** 
     * Get a descriptive algo string 
     * 
     * @return A fuzzy logic formatted string
     */
    public static String getDefinition(Long from, Long to) {
        // Same case order as the Integer version: a null from takes precedence, so only to is
        // shown even when both are null.
        String s = from + strings[6] + to;
    	if (null == from) {
    		s = strings[5] + to;
    	} else if (null == to) {
    		s = strings[4] + from;
        }
        return s;
    }    
    	
    public static String getInputObjectsAsCommandLine(List<? extends ClcObject> inputObjects) {
    	StringBuilder sb = new StringBuilder();
    	// An empty list gives an empty string. A null list throws NullPointerException here.
    	if (inputObjects.isEmpty()) return sb.toString();
    	for (Iterator<? extends ClcObject> it = inputObjects.iterator(); it.hasNext();) {
    		sb.append(strings[7]);
    		ClcObject clcObject = it.next();
    		// Each object is turned into a URL by the current parameter factory. Items are
    		// separated by single spaces, with no trailing space.
    		ClcUrlBean object = ParameterFactoryManager.getParameterFactory().createClcUrl(clcObject);
    		sb.append(object.getUrl());
    		if (it.hasNext())
    			sb.append(" ");
    	}
    	return sb.toString();
    }
    
    public static String getParametersAsCommandLine(Algo algo, AlgoParameters modifiedParameters) {
    	AlgoParameters defaultParameters = algo.createNewDefaultParameterObject();    	
    	HashMap<String, Parameter<?>> initial = defaultParameters.asMap();
		HashMap<String, Parameter<?>> modified = modifiedParameters.asMap();
		
		// The keys written are those whose values differ from the defaults, plus every mandatory
		// key. The LinkedHashSet drops duplicates, so a key that is both changed and mandatory is
		// written once.
		Set<String> deltaKeys = calcDeltaKeys(initial, modified);
		Set<String> mandatoryKeys = getMandatoryKeys(initial);
		deltaKeys.addAll(mandatoryKeys);
		
		StringBuilder builder = new StringBuilder();
		for (Iterator<String> iter = deltaKeys.iterator(); iter.hasNext();) {
			String key = iter.next();
			// A mandatory key that is absent from the modified set is skipped.
			if (modified.containsKey(key)) {
				try {
					Parameter<?> parameter = modified.get(key);
					// Multi-valued parameters repeat the option before each value. A null value
					// writes the option with no value after it.
					for (Iterator<?> iterator = parameter.getValues().iterator(); iterator.hasNext();) {
						appendOption(builder, parameter.getOption());
						Object value = iterator.next();
						if (value != null ) {
							if (value instanceof ClcUrlBean) {
								builder.append(((ClcUrlBean)value).getUrl());								
							} else {
								builder.append(quoteIfNecessary(value.toString()));
							}							
						}
						if (iterator.hasNext())
							builder.append(" ");
					}
		    		// Each parameter ends with a trailing space, so a non-empty result ends in a
		    		// space.
		    		builder.append(" ");
				} catch (Exception e) {
					// parameters that fail are skipped
				}
			}
		}
		return builder.toString();
    }
            		
	/**
	 * The option text is followed by one space, ready for the value.
	 */
	private static void appendOption(StringBuilder builder, String paramOption) {
		builder.append("");
		if (paramOption.length() > 1)
			builder.append("");
		builder.append(paramOption);
		builder.append(" ");
	}

	/**
	 * Mandatory keys are read from the default parameters, not the modified ones.
	 */
	private static Set<String> getMandatoryKeys(HashMap<String, Parameter<?>> initial) {
		Set<String> mandatoryKeys = new LinkedHashSet<String>();
		for (Iterator<Map.Entry<String, Parameter<?>>> iter = initial.entrySet().iterator(); iter.hasNext();) {
			Map.Entry<String, Parameter<?>> entry = iter.next();
			Parameter value = entry.getValue();
			if (value.isMandatory())
				mandatoryKeys.add(entry.getKey());
		}
		return mandatoryKeys;
	}

	private static Set<String> calcDeltaKeys(
			HashMap<String, Parameter<?>> initial,
			HashMap<String, Parameter<?>> modified) {
		Set<String> deltaKeys = new LinkedHashSet<String>();
		// A key known only to the modified set is skipped. Values are compared with List.equals,
		// element by element: [5] against [5] is unchanged, while [5] against [6] is a delta.
		for (Iterator<Map.Entry<String, Parameter<?>>> it = modified.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, Parameter<?>> entry = it.next();
			String key = entry.getKey();
			Parameter<?> from = initial.get(key);
			if (from == null)
				continue;
			Parameter<?> to = entry.getValue();
			List<?> values = to.getValues();
			List<?> initialValues = from.getValues();
			if (!values.equals(initialValues))
				deltaKeys.add(key);
		}
		return deltaKeys;
	}	
	
	final private static String[] strings = {"", "", "", "", "", "", "", "", ""};

    /**
     * A string that parses as a Double is returned unchanged. Any other string is rebuilt with
     * added text unless it matches the pattern in strings[8].
     */
    public static String quoteIfNecessary(String string){
        String strAppend = string;
		try {
            Double.valueOf(string); // Just to check if it looks numeric (no need to quote)
        }
        catch (Exception exc) {
            if (!string.matches(strings[8])) {
                strAppend = "" + string + "";
            }
        }
        return strAppend;
    } 	

}
