/*
 * Key type for string values that are handled as passwords.
 */
package com.zalvevio.api.base.algorithm.parameter.keys;

public interface PasswordKey extends Key<String> {

}
