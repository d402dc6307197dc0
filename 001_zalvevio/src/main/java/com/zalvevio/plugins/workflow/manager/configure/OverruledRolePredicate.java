package com.zalvevio.plugins.workflow.manager.configure;

import com.zalvevio.api.base.math.misc.Predicate;
import com.zalvevio.api.clc.workflows.bean.WorkflowRole;

/**
 * Accepts roles that the given role overrules
 */
final class OverruledRolePredicate implements Predicate<WorkflowRole> {

    /**
     * The user role the Predicate is using
     */
	final WorkflowRole role;

    /**
     * Constructor
     *
     * @param role The user role
     */
	OverruledRolePredicate(WorkflowRole role) {
		this.role = role;
	}

    /* (non-Javadoc)
	 * @see Predicate#isSatisfiedBy(java.lang.Object)
	 */
    @Override
    public boolean isSatisfiedBy(WorkflowRole otherRole) {
		// The role given to the constructor must not be null, or this throws a
		// NullPointerException.
		return role.overrule(otherRole);
	}
}
