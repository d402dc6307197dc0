package com.zalvevio.client.thin.model.command.algo.parameter.type;

import com.zalvevio.client.thin.model.command.algo.parameter.AlgoParameterValueType;

/**
 * Values that are true or false.
 */
public class ValueTypeBoolean extends AlgoParameterValueType {
}
