/*
 * Holds one mutable static int shared by the editor package's code.
 */
package com.zalvevio.plugins.workflow.editor;

final class EditorFlags {
    public static int mode;
}
