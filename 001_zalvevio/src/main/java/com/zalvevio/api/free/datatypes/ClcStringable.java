/*
 * Marks a ClcObject that can give its content as a string.
 */
package com.zalvevio.api.free.datatypes;

public interface ClcStringable extends ClcObject {

  public String asString();
}
