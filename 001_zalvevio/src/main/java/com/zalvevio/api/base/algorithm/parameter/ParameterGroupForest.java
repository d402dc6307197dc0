package com.zalvevio.api.base.algorithm.parameter;

import com.zalvevio.api.base.algorithm.parameter.keys.Key;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The parameter groups of a set of keys arranged as trees: each node holds a group, its depth below its
 * root group and the keys in the group.
 */
public final class ParameterGroupForest
{
	/**
	 * Not instantiable; it only holds the node type.
	 */
	private ParameterGroupForest()
	{
	}

	/**
	 * A group of the forest with the keys that belong to it.
	 */
	public static final class ParameterGroupNode
	{
		private final ParameterGroup group;
		private final int level;
		private final List<Key<?>> keys;

		public ParameterGroupNode(final ParameterGroup group, final int level, final Collection<? extends Key<?>> keys)
		{
			this.group = group;
			this.level = level;
			// The keys are copied, so later changes to the passed collection do not reach the
			// node, and a null collection throws NullPointerException. getKeys hands out a
			// read-only view.
			this.keys = new ArrayList<Key<?>>(keys);
		}

		public ParameterGroup getGroup()
		{
			return group;
		}

		/**
		 * @return 0 for a root group, the number of ancestors otherwise
		 */
		public int getLevel()
		{
			return level;
		}

		public List<Key<?>> getKeys()
		{
			return Collections.unmodifiableList(keys);
		}
	}
}
