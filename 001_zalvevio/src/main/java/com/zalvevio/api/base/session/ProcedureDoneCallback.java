/*
 * Single-method callback interface; procedureIsDone takes no arguments and returns nothing.
 */
package com.zalvevio.api.base.session;

public interface ProcedureDoneCallback {
    void procedureIsDone();
}
