/*
 * Joins two optional strings: a null side is skipped, so it returns the other one, or both
 * concatenated.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.impl.external;

final class ExternalBlastParameterTools {

    private ExternalBlastParameterTools() {
    }

    static String append(String s1, String s2) {
        if (s1 == null) {
            return s2;
        } else if (s2 == null) {
            return s1;
        } else return s1 + s2;
    }

}
