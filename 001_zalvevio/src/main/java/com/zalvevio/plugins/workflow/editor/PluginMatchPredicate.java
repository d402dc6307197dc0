/*
 * Wraps one plugin as a predicate over filters, so that each filter in a set can be tested against
 * that plugin through its matches method.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.framework.ClcPlugin;
import com.zalvevio.api.base.math.misc.Predicate;

class PluginMatchPredicate implements Predicate<PluginFilter> {

	final ClcPlugin plugin;
	final ToolboxTree owner;
	
	PluginMatchPredicate(ToolboxTree toolboxTree, ClcPlugin pf) {
		this.owner = toolboxTree;
		this.plugin = pf;
	}

	@Override
	public boolean isSatisfiedBy(PluginFilter o) {
		return o.matches(plugin);
	}
}
