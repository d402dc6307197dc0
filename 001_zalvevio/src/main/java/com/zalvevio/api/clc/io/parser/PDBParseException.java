package com.zalvevio.api.clc.io.parser;

/**
 * Thrown when a structure in PDB format cannot be parsed.
 */
public class PDBParseException extends Exception {

    private static final long serialVersionUID = 1L;

    public PDBParseException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying cause, such as a number format error met while parsing.
     */
    public PDBParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
