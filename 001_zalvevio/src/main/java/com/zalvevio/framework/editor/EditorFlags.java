/*
 * Holds a single static flag, shared by the whole package.
 */
package com.zalvevio.framework.editor;

class EditorFlags {
	public static boolean flag;
}
