package com.zalvevio.api.clc.io.parser;

/**
 * The type of a {@link Token}. Token types are compared by identity.
 */
public interface TokenConst {
}
