/*
 * Wraps the list of object type constraints that a parameter accepts; the getter returns the same
 * list reference that the constructor received, not a copy.
 */
package com.zalvevio.client.thin.model.constrain;

import java.util.List;

/**
 * The object types that a parameter accepts.
 */
public class ClcObjectTypeConstraints {

	private final List<ClcObjectTypeConstraint> objectTypeConstraints;

	public ClcObjectTypeConstraints(List<ClcObjectTypeConstraint> objectTypeConstraints) {
		this.objectTypeConstraints = objectTypeConstraints;
	}

	public List<ClcObjectTypeConstraint> getObjectTypeConstraints() {
		return objectTypeConstraints;
	}
}
