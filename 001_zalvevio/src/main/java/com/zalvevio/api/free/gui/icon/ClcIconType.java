package com.zalvevio.api.free.gui.icon;

/**
 * The variants in which a {@link ClcIcon} can be derived: the normal icon, the
 * highlighted (hot) icon shown under the mouse, and the disabled icon. The type
 * is part of the name of the icon resource.
 */
public enum ClcIconType {
	/**
	 * Resource names use the string, not the constant name, so renaming a constant leaves resource
	 * names unchanged.
	 */
	NORMAL("normal"),
	HOT("hot"),
	DISABLED("disabled");

	private final String type;

	private ClcIconType(String type) {
		this.type = type;
	}

	/**
	 * @return the name of the variant as used in the icon resource names
	 */
	public String getType() {
		return type;
	}
}
