package com.zalvevio.api.clc.workflows.bean;

/**
 * Who controls a parameter of a workflow element, from the least to the most rights.
 */
public enum WorkflowRole {
	/**
	 * The order of the constants is the order of rights, because overrule compares ordinals, so
	 * reordering changes who may overrule whom.
	 */
	NONE,
	ENDUSER,
	CREATOR,
	ADMINISTRATOR;

	/**
	 * True when this role has at least the rights of the other role, so that it may change what the other
	 * role controls; no role (null) counts as {@link #NONE}.
	 */
	public boolean overrule(WorkflowRole other) {
		return ordinal() >= (other == null ? NONE : other).ordinal();
	}
}
