package com.zalvevio.client.thin.model.constrain;

import java.util.List;

/**
 * An object type that a parameter accepts: the class name of the objects and, optionally, the names of their
 * subtypes (e.g. track types) allowed.
 */
public class ClcObjectTypeConstraint {

	private final String allowedObjectClassName;

	/**
	 * Held as passed, with no copy or null check. Subtypes are optional, so readers should allow
	 * for null or empty.
	 */
	private final List<String> allowedSubtypeNames;

	public ClcObjectTypeConstraint(String allowedObjectClassName, List<String> allowedSubtypeNames) {
		this.allowedObjectClassName = allowedObjectClassName;
		this.allowedSubtypeNames = allowedSubtypeNames;
	}

	public String getAllowedObjectClassName() {
		return allowedObjectClassName;
	}

	public List<String> getAllowedSubtypeNames() {
		return allowedSubtypeNames;
	}
}
