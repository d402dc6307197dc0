/*
 * Declares an action group of area type with no parent, an empty name and the class's simple name
 * as its ID. GelEditor looks the group up by that ID to fill lane popups and to release lane
 * actions at cleanup.
 */
package com.zalvevio.plugins.editors.graphics.gel;

import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ActionGroupPlugin;

public class GelLaneActionGroup extends ActionGroupPlugin {
    public static final String PLUGIN_GROUP;
    public static final String ID;

    static {
        PLUGIN_GROUP = decode("");
        // Because ID is the simple class name, renaming the class also changes the key that
        // GelEditor.getLaneActionGroup looks up.
        ID = GelLaneActionGroup.class.getSimpleName();
    }

    // Undoes the XOR scrambling of the string constants, cycling through five key values.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public double getVersion() {
        return 1.0D;
    }

    @Override
    public String getClassKey() {
        return ID;
    }

    public String getName() {
        return "";
    }

    public ActionGroup getParent() {
        return null;
    }

    /**
     * Returns true for every argument, null included.
     */
    public boolean a(Class<?>[] inputClasses) {
        return true;
    }

    public ActionGroup.GroupType getType() {
        return ActionGroup.AREATYPE;
    }
}
