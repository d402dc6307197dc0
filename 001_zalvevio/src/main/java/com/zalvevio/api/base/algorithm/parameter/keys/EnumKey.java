/*
 * Parameter key whose values are constants of the enum type E.
 */
package com.zalvevio.api.base.algorithm.parameter.keys;

public abstract interface EnumKey<E extends Enum<E>> extends Key<E>
{
}
