package com.zalvevio.api.base.algorithm;

/**
 * How many objects a channel takes or gives.
 */
public enum Multiplicity {
    /** Exactly one object. */
    ONE,
    /** Any number of objects. */
    MANY
}
