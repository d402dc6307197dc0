/*
 * Declares a type that reports a string identifier and can produce another LinkageGroup through
 * createObject.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.variant;

public interface LinkageGroup {

  LinkageGroup createObject();
  String getId();

}
