package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

/**
 * Thrown when a part of a three-dimensional structure fails its verification.
 */
public class StructureException extends Exception {

	private static final long serialVersionUID = -8240541690286924413L;

	/**
	 * Thrown by the verify methods; the message carries the id of the failing node.
	 */
	public StructureException(String message) {
		super(message);
	}
}
