/*
 * Declares a package-private class with no members of its own.
 */
package com.zalvevio.plugins.workflow.editor;

class EditorSwitchMaps {
}
