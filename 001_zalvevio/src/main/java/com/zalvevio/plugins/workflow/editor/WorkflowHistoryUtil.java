/*
 * Writes into a HistoryEntry which parameters and roles changed between two states of a workflow
 * element. diffMaps walks the keys of the earlier map that the later map also has. It compares the
 * values a ValueExtractor derives from each side and keeps the later entry when they differ.
 * addParameterChanges and addRoleChanges then turn each kept entry into one labelled history line.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.algorithm.parameter.ClcUrlBeanImpl;
import com.zalvevio.api.base.algorithm.parameter.Parameter;
import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.clc.workflow.util.WorkflowBaseTool;
import com.zalvevio.api.clc.workflows.WorkflowElementBeanParameterInternal;
import com.zalvevio.api.clc.workflows.bean.WorkflowRole;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

final class WorkflowHistoryUtil {

    /**
     * Each change is labelled with the parameter's short description. A ClcUrlBeanImpl value is
     * written as its persistence structure's name, and skipped when that structure is null. Any
     * other non-null value is written with toString, and null values are skipped. Entries follow
     * HashMap iteration order, not parameter order.
     */
    static void addParameterChanges(HistoryEntry history, WorkflowElementBeanParameterInternal before,
        WorkflowElementBeanParameterInternal after) {
        boolean z = WorkflowEditor.flag != 0;
        Map<String, Parameter<?>> parameterChanges = diffParameters(before, after);
        for (Map.Entry<String, Parameter<?>> entry : parameterChanges.entrySet()) {
            Parameter<?> parameter = entry.getValue();
            Object value = parameter.getValue();
            if (!z && value instanceof ClcUrlBeanImpl) {
                PersistenceStructure struct = ((ClcUrlBeanImpl) value).getPersistenceStructure();
                if (struct != null) {
                    history.addParameterEntry(parameter.getShortDescription(), struct.getName());
                }
            }
            else if (value != null) {
                history.addParameterEntry(parameter.getShortDescription(), value.toString());
            }
            if (z) {
                break;
            }
        }
    }

    /**
     * Each changed role is labelled with the short description of the key that filterUniqueKey
     * finds for the role map's key. The text is the second lookup string for CREATOR and the first
     * for any other role.
     */
    static void addRoleChanges(HistoryEntry history, Map<String, WorkflowRole> before,
        Map<String, WorkflowRole> after, Collection<Key<?>> keys) {
        boolean z = WorkflowEditor.flag != 0;
        Map<String, WorkflowRole> roleChanges = diffRoles(before, after);
        for (Map.Entry<String, WorkflowRole> entry : roleChanges.entrySet()) {
            history.addParameterEntry(WorkflowBaseTool.filterUniqueKey(keys, entry.getKey())
                    .getShortDescription(), entry.getValue() == WorkflowRole.CREATOR ? lookupStrings[1]
                    : lookupStrings[0]);
            if (z) {
                break;
            }
        }
    }

    private static Map<String, WorkflowRole> diffRoles(Map<String, WorkflowRole> before, Map<String, WorkflowRole> after) {
        return diffMaps(before, after, new WorkflowRoleExtractor());
    }

    private static Map<String, Parameter<?>> diffParameters(WorkflowElementBeanParameterInternal before,
            WorkflowElementBeanParameterInternal after) {

        return diffMaps(before.getInternalAlgoParameters(),
                after.getInternalAlgoParameters(),
                new ParameterValueExtractor());
    }

    /**
     * Only keys present in both maps are compared, so added or removed keys are never reported.
     * When the extracted values differ, the value from after is stored. With an identity
     * extractor, before {a=1, b=2} and after {a=1, b=3, c=4} give {b=3}. With WorkflowEditor.flag
     * nonzero, the loop stops after the first entry and adds nothing.
     */
    private static <K, V> Map<K, V> diffMaps(Map<K, V> before, Map<K, V> after, ValueExtractor<V> extractor) {
        boolean z = WorkflowEditor.flag != 0;
        Map<K, V> diff = new HashMap<K, V>();
        for (Map.Entry<K, V> e : before.entrySet()) {
            if (z || after.containsKey(e.getKey())) {
                V before2 = e.getValue();
                V after2 = after.get(e.getKey());
                Object before3 = extractor.extract(before2);
                Object after3 = extractor.extract(after2);
                if (!z && valuesDiffer(after3, before3)) {
                    diff.put(e.getKey(), after2);
                }
            }
            if (z) {
                break;
            }
        }
        return diff;
    }

    /**
     * With WorkflowEditor.flag zero this is null-aware inequality. One null side gives true, two
     * nulls give false, and otherwise the result is !a.equals(b). diffMaps passes the after value
     * as a, so equals is called on the new value.
     */
    private static boolean valuesDiffer(final Object a, final Object b) {
        boolean z = WorkflowEditor.flag != 0;
        Object toCheck = a;
        if (!z) {
            if (toCheck == null) {
                toCheck = b;
                if (!z) {
                    if (toCheck != null) {
                        return true;
                    }
                    toCheck = a;
                }
            }
            else {
                toCheck = a;
            }
        }
        if (!z) {
            if (toCheck != null) {
                toCheck = b;
                if (!z) {
                    if (toCheck == null) {
                        return true;
                    }
                    toCheck = a;
                }
            }
            else {
                toCheck = a;
            }
        }
        if (z) {
            return toCheck.equals(b);
        }
        if (toCheck == null) {
            return false;
        }
        toCheck = a;
        if (z) {
            return toCheck.equals(b);
        }
        return !toCheck.equals(b);
    }

    /**
     * Turns a map value into the object diffMaps compares, so one diff routine serves both
     * parameters (compared by value) and roles (compared as themselves).
     */
    static interface ValueExtractor<V> {

        Object extract(V entry);
    }
    /**
     * Two label strings for role entries, chosen in addRoleChanges by whether the role is CREATOR;
     * filled once at class initialization by the block below.
     */
    private static final String[] lookupStrings;
    // Decodes the XOR-encoded lookup strings.
    static {
        String[] encoded = { "", "" };
        String[] strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 6;
                        break;
                    case 1:
                        key = 83;
                        break;
                    case 2:
                        key = 55;
                        break;
                    case 3:
                        key = 109;
                        break;
                    default:
                        key = 125;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            strings[n] = new String(chars).intern();
        }
        lookupStrings = strings;
    }
}
