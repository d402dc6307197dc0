/*
 * Declares how typed parameters, the value definitions that limit them, and URL beans are created,
 * and how a URL bean is turned back into a file, a persistence id or an object. Every parameter
 * creator takes the same leading arguments: id, display text, label, value definition and required
 * flag. These are followed by one default value, a list of defaults, ClcObjects or nothing. The
 * value definition is typed with "? super T", so a definition for a wider type can be passed, such
 * as the ParameterValueDefinition<Object> from createParameterValueDefinition. In this document,
 * PowerAssemblyParameters passes its key as the id, an empty display text and a null label.
 */
package com.zalvevio.api.base.algorithm.parameter;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.accesscontrol.AuthenticationFailureException;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.util.clcurl.InvalidClcUrlException;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.io.File;
import java.util.List;

/**
 * Creates the {@link Parameter}s, value definitions and URL beans that {@link AlgoParameters} accept.
 * Get the instance from {@link ParameterFactoryManager#getParameterFactory()}.
 */
public interface ParameterFactory
{
	/**
	 * Each value type has two overloads, one taking a single default value and one taking a list
	 * of defaults.
	 */
	Parameter<Byte> createByteParameter(String id, String display, String label, ParameterValueDefinition<? super Byte> valueDefinition, boolean required, Byte defaultValue);
	Parameter<Byte> createByteParameter(String id, String display, String label, ParameterValueDefinition<? super Byte> valueDefinition, boolean required, List<Byte> defaultValues);
	Parameter<Integer> createIntegerParameter(String id, String display, String label, ParameterValueDefinition<? super Integer> valueDefinition, boolean required, List<Integer> defaultValues);
	Parameter<Integer> createIntegerParameter(String id, String display, String label, ParameterValueDefinition<? super Integer> valueDefinition, boolean required, Integer defaultValue);
	Parameter<Long> createLongParameter(String id, String display, String label, ParameterValueDefinition<? super Long> valueDefinition, boolean required, Long defaultValue);
	Parameter<Long> createLongParameter(String id, String display, String label, ParameterValueDefinition<? super Long> valueDefinition, boolean required, List<Long> defaultValues);
	/**
	 * This overload takes a single URL bean as its default.
	 */
	Parameter<ClcUrlBean> createClcUrlParameter(String id, String display, String label, ParameterValueDefinition<? super ClcUrlBean> valueDefinition, boolean required, ClcUrlBean defaultValue);
	/**
	 * This is the only creator without a default argument.
	 */
	Parameter<ClcUrlBean> createEmptyClcUrlParameter(String id, String display, String label, ParameterValueDefinition<? super ClcUrlBean> valueDefinition, boolean required);
	Parameter<ClcUrlBean> createClcUrlParameter(String id, String display, String label, ParameterValueDefinition<? super ClcUrlBean> valueDefinition, boolean required, List<ClcUrlBean> defaultValues);
	Parameter<String> createStringParameter(String id, String display, String label, ParameterValueDefinition<? super String> valueDefinition, boolean required, List<String> defaultValues);
	Parameter<String> createStringParameter(String id, String display, String label, ParameterValueDefinition<? super String> valueDefinition, boolean required, String defaultValue);
	Parameter<Boolean> createBooleanParameter(String id, String display, String label, ParameterValueDefinition<? super Boolean> valueDefinition, boolean required, List<Boolean> defaultValues);
	Parameter<Boolean> createBooleanParameter(String id, String display, String label, ParameterValueDefinition<? super Boolean> valueDefinition, boolean required, Boolean defaultValue);
	Parameter<Double> createDoubleParameter(String id, String display, String label, ParameterValueDefinition<? super Double> valueDefinition, boolean required, List<Double> defaultValues);
	Parameter<Double> createDoubleParameter(String id, String display, String label, ParameterValueDefinition<? super Double> valueDefinition, boolean required, Double defaultValue);
	/**
	 * Its type argument is Object, so the "? super T" bound lets it describe a parameter of any
	 * type.
	 */
	ParameterValueDefinition<Object> createParameterValueDefinition(String description);
	<E extends Enum<E>> ParameterValueDefinition<String> createEnumParameterValueDefinition(Class<E> enumClass);
	/**
	 * DbTranslatingHelper calls this with a minimum of 1 and a null maximum.
	 */
	ParameterValueDefinition<Integer> createIntegerParameterValueDefinition(Integer minimumValue, Integer maximumValue);
	ParameterValueDefinition<Long> createLongParameterValueDefinition(Long minimumValue, Long maximumValue);
	ParameterValueDefinition<Boolean> createBooleanParameterValueDefinition();
	ParameterValueDefinition<String> createStringParameterValueDefinition();
	ParameterValueDefinition<String> createStringParameterValueDefinition(String description);
	/**
	 * Each bound has its own inclusive flag. PowerAssemblyParameters passes 0.0 and 1.0, both
	 * inclusive, for its fraction settings.
	 */
	ParameterValueDefinition<Double> createDoubleParameterValueDefinition(Double minimumValue, boolean minInclusive, Double maximumValue, boolean maxInclusive);
	ParameterValueDefinition<ClcUrlBean> createUrlValueDefinition(String description);
	/**
	 * Builds a URL bean that refers to an application object; getClcObjectFromUrl goes the other
	 * way.
	 */
	ClcUrlBean createClcUrl(ClcObject object);
	/**
	 * Builds a URL bean from a file name, a display name and a local flag; the overload below
	 * takes a File instead.
	 */
	ClcUrlBean createClcUrl(String file, String displayName, boolean local);
	ClcUrlBean createClcUrl(File file, boolean local);
	/**
	 * Declares InvalidClcUrlException for a URL bean that cannot be resolved to a file.
	 */
	File getFileFromUrl(ClcUrlBean url) throws InvalidClcUrlException;
	ClcUrlBean createClcUrl(String displayName, String url);
	/**
	 * Gives the persistence id that a URL bean refers to.
	 */
	String getPersistenceIdFromUrl(ClcUrlBean url);
	/**
	 * Loading the object needs an ApplicationContext and may fail with a persistence, URL or
	 * authentication exception.
	 */
	ClcObject getClcObjectFromUrl(ClcUrlBean url, ApplicationContext applicationContext) throws PersistenceException, InvalidClcUrlException, AuthenticationFailureException;
	ParameterValueDefinition<Byte> createByteParameterValueDefinition(Byte minimumValue, Byte maximumValue);
	/**
	 * These no-argument definitions set no bounds; PowerAssemblyParameters uses the integer and
	 * boolean forms.
	 */
	ParameterValueDefinition<Integer> createIntegerParameterValueDefinition();
	ParameterValueDefinition<Byte> createByteParameterValueDefinition();
	ParameterValueDefinition<Long> createLongParameterValueDefinition();
	ParameterValueDefinition<Double> createDoubleParameterValueDefinition();
	/**
	 * The defaults are passed as ClcObjects, one per varargs element, not as URL beans.
	 */
	Parameter<ClcUrlBean> createClcUrlParameter(String id, String display, String label, ParameterValueDefinition<? super ClcUrlBean> valueDefinition, boolean required, ClcObject... defaultValues);
}
