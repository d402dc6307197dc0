/*
 * Holds one shared static flag, reverseButtonOrder, which stays false until some code sets it.
 */
package com.zalvevio.framework;

class ConfirmDialog {
    public static boolean reverseButtonOrder;
}
