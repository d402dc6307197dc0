/*
 * Converts between simple workflow ids and plugin ids, where a plugin id is the simple id behind a
 * fixed prefix and delimiter. While WorkflowFactory.factoryCount is zero, the create and strip
 * methods undo each other; while it is nonzero, both return their input unchanged.
 */
package com.zalvevio.api.clc.workflows;

public class WorkflowIdClassification {

    /**
     * With prefix P and delimiter D, "abc" becomes P+D+"abc", while an id already starting with P
     * is returned as is, so applying this twice adds the prefix only once.
     */
    public static String createWorkflowPluginIdFromSimpleId(String s) {
        String s1 = s;
        if (WorkflowFactory.factoryCount == 0) {
            if (isWorkflowPluginId(s1)) {
                return s;
            }
            s1 = (new StringBuilder(String.valueOf(pluginIdPrefix))).append(delim).append(s).toString();
        }
        return s1;
    }

    /**
     * Both branches end with the plain startsWith result, so factoryCount does not change the
     * answer.
     */
    public static boolean isWorkflowPluginId(String s) {
        boolean flag = s.startsWith(pluginIdPrefix);
        if (WorkflowFactory.factoryCount == 0) {
            if (flag) {
                return true;
            }
            flag = false;
        }
        return flag;
    }

    /**
     * Drops the first P.length()+D.length() characters, undoing
     * createWorkflowPluginIdFromSimpleId; ids that do not start with the prefix come back
     * unchanged.
     */
    public static String getSimpleIdFromPluginId(String s) {
        String s1 = s;
        if (WorkflowFactory.factoryCount == 0) {
            if (isWorkflowPluginId(s1)) {
                return s.substring(pluginIdPrefix.length() + delim.length());
            }
            s1 = s;
        }
        return s1;
    }

    private static String delim;
    private static final String pluginIdPrefix;
    static {
        // XOR-decodes the stored prefix with a repeating five-value key
        char ac[] = "".toCharArray();
        for (int i = 0; ac.length > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 18;
                    break;
            }
            ac[i] ^= (char) key;
        }
        pluginIdPrefix = new String(ac).intern();
        delim = "";
    }
}
