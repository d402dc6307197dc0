package com.zalvevio.api.base.algorithm.parameter;

import com.zalvevio.data.Replaceable;

/**
 * Marks the parameter beans that were created by the {@link ParameterFactory} of the application.
 * Only such beans are accepted by {@link AlgoParameters} and {@link ParameterFactoryImpl}.
 */
public interface ClcBean extends Replaceable
{
}
