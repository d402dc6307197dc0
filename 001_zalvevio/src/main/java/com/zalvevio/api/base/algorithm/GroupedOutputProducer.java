package com.zalvevio.api.base.algorithm;

/**
 * Marker interface.
 */
public interface GroupedOutputProducer {
}
