/*
 * Describes a test outcome through a type description and a message.
 */
package com.zalvevio.api.base.test;

public interface TPResultType
{
    public String getTypeDesc();

    public String getMessage();
}
