/*
 * Package-private holder of two mutable static int fields shared within the package.
 */
package com.zalvevio.baseimplementation.importplugins;

class ParserFlags {
	public static int mode;
	public static int stateCounter;
}
