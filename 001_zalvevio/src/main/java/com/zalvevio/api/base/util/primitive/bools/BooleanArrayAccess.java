/*
 * Gives package code the backing boolean array itself, not a copy.
 */
package com.zalvevio.api.base.util.primitive.bools;

interface BooleanArrayAccess {

    public boolean[] array();
}
