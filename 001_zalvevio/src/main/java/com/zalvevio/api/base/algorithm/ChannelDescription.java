/*
 * Holds an immutable, non-null name, description, element type and class key that describe a
 * channel, and uses them to build default input or output channels through InputChannels and
 * OutputChannels. A description can be made directly, copied from an existing Channel, or made by
 * create methods that reuse the name as the description. Equality and hashing cover all four
 * fields.
 */
package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.util.Null;

public final class ChannelDescription<T> {

	protected final String name;

	protected final String description;

	protected final Class<T> type;

	protected final String classKey;

	@Deprecated
	public static <T> ChannelDescription<T> create(String name, Class<T> type) {
		return new ChannelDescription<>(name, name, type,
				name.toLowerCase().replace(' ', '-'));
	}

	public static <T> ChannelDescription<T> create(String name, Class<T> type,
			String classKey) {
		return new ChannelDescription<>(name, name, type, classKey);
	}

	public static <T> ChannelDescription<T> from(Channel<T> chan) {
		return new ChannelDescription<>(chan.getName(), chan.getDescription(),
				chan.getType(), chan.getClassKey());
	}

	public ChannelDescription(String name, String description, Class<T> type,
			String classKey) {
		Null.check(name);
		Null.check(description);
		Null.check(type);
		Null.check(classKey);
		this.name = name;
		this.description = description;
		this.type = type;
		this.classKey = classKey;
	}

	@Override
	public boolean equals(Object obj) {
		// Types are compared with ==, which for Class objects gives the same result as equals.
		return this == obj
				|| (obj instanceof ChannelDescription && classKey
						.equals(((ChannelDescription<?>) obj).classKey)
						&& name.equals(((ChannelDescription<?>) obj).name)
						&& description
								.equals(((ChannelDescription<?>) obj).description) && type == ((ChannelDescription<?>) obj).type);
	}

	@Override
	public int hashCode() {
		// Combines the same four fields that equals compares, so equal descriptions always hash
		// equally.
		return 31 * (31 * (31 * (31 * 19 + name.hashCode())
				+ description.hashCode()) + type.hashCode())
				+ classKey.hashCode();
	}

	public InputChannel<T> createDefaultInputChannel() {
		return InputChannels.createDefaultChannel(name, description, type,
				classKey);
	}

	public InputChannel<T> createDefaultInputChannel(Multiplicity mult) {
		return InputChannels.createDefaultChannel(name, description, type,
				classKey, mult);
	}

	public OutputChannel<T> createDefaultOutputChannel() {
		return OutputChannels.createDefaultChannel(name, description, type,
				classKey);
	}
}
