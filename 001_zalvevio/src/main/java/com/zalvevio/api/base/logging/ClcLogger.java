package com.zalvevio.api.base.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The loggers of the program, arranged in a hierarchy by name under {@link #Root}.
 */
public final class ClcLogger {

	/** The parent of all loggers of the program. */
	public static final Logger Root = LoggerFactory.getLogger("com.zalvevio");

	/** Core services: data, persistence, output handling. */
	public static final Logger Core = getLogger(Root, "core");

	/** Algorithms and their execution. */
	public static final Logger Algo = getLogger(Root, "algo");

	/** Start-up, shut-down and registration of the parts of the program. */
	public static final Logger LifeCycle = getLogger(Root, "lifecycle");

	/** Workflows. */
	public static final Logger Workflow = getLogger(Root, "workflow");

	private ClcLogger() {
	}

	/**
	 * @return the logger named by the name below the parent logger (the parent itself for an empty name)
	 */
	public static Logger getLogger(Logger parent, String name) {
		// A null or empty name gives the parent itself, so no logger name ends in a trailing dot.
		if (name == null || name.length() == 0) {
			return parent;
		}
		// Names join with a dot: parent com.zalvevio and name core give com.zalvevio.core.
		return LoggerFactory.getLogger(parent.getName() + "." + name);
	}
}
