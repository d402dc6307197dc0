/*
 * Checked exception with no message or detail; callers can tell it apart only by its type.
 */
package com.zalvevio.baseimplementation.license;

public class LicenseStateException extends Exception
{

    private static final long serialVersionUID = 3327897196952545271L;

    public LicenseStateException()
    {
    }
}
