/*
 * Declares how to compute a preferred height from a width and a component width.
 */
package com.zalvevio.api.free.editors.framework;

public interface PreferredHeight {
    int getPreferredHeight(int width, int compWidth);
}
