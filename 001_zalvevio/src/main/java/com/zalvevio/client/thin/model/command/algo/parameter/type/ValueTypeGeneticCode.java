package com.zalvevio.client.thin.model.command.algo.parameter.type;

/**
 * The name of a genetic code (translation table).
 */
public class ValueTypeGeneticCode extends ValueTypeString {
}
