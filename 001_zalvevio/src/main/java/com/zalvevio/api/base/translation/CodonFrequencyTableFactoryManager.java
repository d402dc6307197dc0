/*
 * An empty class that declares no fields, constructors or methods.
 */
package com.zalvevio.api.base.translation;

public class CodonFrequencyTableFactoryManager {
}
