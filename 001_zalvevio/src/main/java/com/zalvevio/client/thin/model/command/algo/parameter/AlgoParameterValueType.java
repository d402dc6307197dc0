package com.zalvevio.client.thin.model.command.algo.parameter;

/**
 * The type of the values of an {@link AlgoParameterBean}, with its limits; see the subclasses.
 */
public abstract class AlgoParameterValueType {
}
