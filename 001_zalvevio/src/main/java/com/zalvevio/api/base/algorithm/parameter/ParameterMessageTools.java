package com.zalvevio.api.base.algorithm.parameter;

/**
 * Texts of the messages used when parameter objects are checked.
 */
public final class ParameterMessageTools
{
	/**
	 * Holds only static methods and is not instantiable.
	 */
	private ParameterMessageTools()
	{
	}

	/**
	 * @param beanType    the type of the object that was not accepted
	 * @param factoryType the type whose instances must create such objects
	 * @return the message telling that an object was not created by the proper factory
	 */
	public static String getNotAuthenticString(final Class<?> beanType, final Class<?> factoryType)
	{
		// Neither type may be null, since getName is called on both.
		return "" + beanType.getName() + "" + factoryType.getName();
	}
}
