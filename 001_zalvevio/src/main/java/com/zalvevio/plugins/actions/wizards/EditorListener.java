package com.zalvevio.plugins.actions.wizards;

/**
 * Holds a flag that the join sequences view reads.
 */
class EditorListener {

	public static boolean flag;
}
