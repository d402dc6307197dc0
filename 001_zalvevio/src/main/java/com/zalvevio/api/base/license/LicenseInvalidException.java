package com.zalvevio.api.base.license;

/**
 * Thrown when the application cannot start because its licence is not valid.
 */
public class LicenseInvalidException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * The message becomes the detail message that getMessage returns.
     */
    public LicenseInvalidException(String message) {
        super(message);
    }
}
