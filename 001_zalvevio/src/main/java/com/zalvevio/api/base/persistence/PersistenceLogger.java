/*
 * Declares an empty class with no fields or methods.
 */
package com.zalvevio.api.base.persistence;

public class PersistenceLogger
{
}
