package com.zalvevio.api.base.algorithm.parameter.keys;

import java.util.Set;

/**
 * A String key whose values are tokens, each of which may have a human readable description.
 */
public interface TokenKey extends Key<String> {
    /**
     * @return A collection of acceptable tokens
     */
    Set<String> getTokens();

    /**
     * Some tokens have a human readable description, use this to return that.
     *
     * @param token the token to lookup
     * @return the human readable description of the given token
     */
    String getDescriptionFor(String token);


}
