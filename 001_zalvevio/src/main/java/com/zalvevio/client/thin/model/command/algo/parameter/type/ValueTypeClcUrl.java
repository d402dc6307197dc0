package com.zalvevio.client.thin.model.command.algo.parameter.type;

import com.zalvevio.client.thin.model.command.algo.parameter.AlgoParameterValueType;

/**
 * References, by url, to objects or files.
 */
public class ValueTypeClcUrl extends AlgoParameterValueType {
}
