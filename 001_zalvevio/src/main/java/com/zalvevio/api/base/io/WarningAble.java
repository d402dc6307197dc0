/*
 * Lets an object report its warnings as a list of strings.
 */
package com.zalvevio.api.base.io;

import java.util.List;

public interface WarningAble {

    List<String> getWarnings();

}
