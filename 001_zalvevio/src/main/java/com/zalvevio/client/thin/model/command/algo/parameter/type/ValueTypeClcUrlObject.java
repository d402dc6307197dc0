package com.zalvevio.client.thin.model.command.algo.parameter.type;

import com.zalvevio.client.thin.model.constrain.ClcObjectTypeConstraints;

/**
 * References, by url, to objects of the types that the constraints allow.
 */
public class ValueTypeClcUrlObject extends ValueTypeClcUrl {

	private final ClcObjectTypeConstraints clcObjectTypeConstraints;

	/**
	 * The constraints are kept as given and returned as is. This class checks no object against
	 * them.
	 */
	public ValueTypeClcUrlObject(ClcObjectTypeConstraints clcObjectTypeConstraints) {
		this.clcObjectTypeConstraints = clcObjectTypeConstraints;
	}

	public ClcObjectTypeConstraints getClcObjectTypeConstraints() {
		return clcObjectTypeConstraints;
	}
}
