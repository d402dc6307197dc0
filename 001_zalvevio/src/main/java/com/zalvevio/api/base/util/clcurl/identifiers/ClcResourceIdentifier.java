/*
 * Common accessor for identifiers, typed by the resource each one yields.
 */
package com.zalvevio.api.base.util.clcurl.identifiers;

public interface ClcResourceIdentifier<T> {

    T getResource();

}
