package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

/**
 * Thrown when a node is added where the structure tree does not allow it.
 */
public class InvalidStructureTreeException extends Exception {

	private static final long serialVersionUID = 3418864931736571890L;

	/**
	 * Thrown by addChild for a null child, the node itself, or an id already taken.
	 */
	public InvalidStructureTreeException(String message) {
		super(message);
	}
}
