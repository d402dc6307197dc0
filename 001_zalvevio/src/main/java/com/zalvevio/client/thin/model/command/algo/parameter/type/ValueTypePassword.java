package com.zalvevio.client.thin.model.command.algo.parameter.type;

/**
 * A password: text that is not shown.
 */
public class ValueTypePassword extends ValueTypeString {
}
