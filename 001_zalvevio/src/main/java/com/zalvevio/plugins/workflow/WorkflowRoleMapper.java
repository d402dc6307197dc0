package com.zalvevio.plugins.workflow;

import com.zalvevio.api.base.algorithm.parameter.keys.ClcUrlKey;
import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.clc.workflows.bean.WorkflowRole;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * This class maps the keys of an workflow and their roles
 *
 */
public class WorkflowRoleMapper {

    /**
     * Determine the role of the keys of a workflow
     * @param roleMap Optional map of already defined role map
     * @param keys The keys of a workflow that needs their roles determined
     * @return The role map
     */
    public final Map<String, WorkflowRole> resolveRoles(Map<String, WorkflowRole> roleMap, Collection<Key<?>> keys) {
        return Null.isEmpty(roleMap) ? buildRoles(keys) : roleMap;
    }

    private Map<String, WorkflowRole> buildRoles(Collection<Key<?>> keys) {
        Map<String, WorkflowRole> roles = new HashMap<String, WorkflowRole>();

        for (Key<?> key : keys) {
            roles.put(key.getUniqueKey(), roleOf(key));
        }

        return roles;
    }

    /**
     * Determine the role of a key
     *
     * @param key The key that needs a role to be determined
     *
     * @return The role of the key
     */
    public WorkflowRole roleOf(Key<?> key) {
        return key instanceof ClcUrlKey ? WorkflowRole.ENDUSER : WorkflowRole.CREATOR;
    }
}
