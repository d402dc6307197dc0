package com.zalvevio.api.base.algorithm.parameter;

/**
 * Gives access to the {@link ParameterFactory} of the application.
 */
public final class ParameterFactoryManager
{
	/**
	 * Created once when the class is initialized; every caller shares this instance.
	 */
	private static final ParameterFactory FACTORY = new ParameterFactoryImpl();

	private ParameterFactoryManager()
	{
	}

	public static ParameterFactory getParameterFactory()
	{
		return FACTORY;
	}
}
