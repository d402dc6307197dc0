/*
 * Registers an action group plugin whose class key is its own simple class name, which
 * ClusterTableModel uses to find the group that holds the conflict actions for a clicked table
 * cell. The group reports itself as an area type with version 1.0.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.table;

import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ActionGroupPlugin;

public class ClusterConflictActionGroup extends ActionGroupPlugin {

    public static final String ID;

    public static final String PLUGIN_GROUP;

    static {
        PLUGIN_GROUP = decode("");
        // ID is derived from the class itself, so the key returned by getClassKey and the key used
        // for lookup by other classes stay the same if the class is renamed.
        ID = ClusterConflictActionGroup.class.getSimpleName();
    }

    /**
     * Reverses the XOR obfuscation applied to the string constants.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 3;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public double getVersion() {
        return 1.0;
    }

    @Override
    public String getClassKey() {
        return ID;
    }

    public String getName() {
        return null;
    }

    public ActionGroup getParent() {
        return null;
    }

    public ActionGroup.GroupType getType() {
        return ActionGroup.AREATYPE;
    }

}
