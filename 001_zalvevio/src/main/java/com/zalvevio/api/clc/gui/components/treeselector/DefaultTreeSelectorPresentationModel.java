package com.zalvevio.api.clc.gui.components.treeselector;

/**
 * The presentation side of the tree selector. The code uses only its
 * control flag.
 */
public class DefaultTreeSelectorPresentationModel {

	/**
	 * Static, so one value is shared by the whole program rather than held per instance.
	 */
	public static boolean controlFlag;
}
