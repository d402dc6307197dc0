/*
 * A multi-select step that writes its selected object ids into the persistence map it shares with
 * MultiSelectStep and reads them back. saveModel adds the ids to the superclass's map, and
 * loadModel hands the map to the superclass before restoring the ids. restoreToFactory clears the
 * selection.
 */
package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.free.actions.framework.FactoryRestorable;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.HashMap;

/**
 * A multi select step that saves and restores its selected object ids.
 */
public abstract class UserStateMultiSelectStep extends MultiSelectStep implements FactoryRestorable {

    public UserStateMultiSelectStep(final WorkbenchManager wbManager, final MultiSelectRestrictor restrictor, final String title) {
        super(wbManager, false, restrictor, title);
    }

    @Override
    public final HashMap saveModel() {
        HashMap persistenceData = super.saveModel();
        // If the superclass returns no map, a new one is created so that the ids can still be
        // stored.
        if (persistenceData == null) {
            persistenceData = new HashMap();
        }
        persistenceData.put(KEY_PERSISTENCE_IDS, getSelectedObjectIds());
        return persistenceData;
    }

    @Override
    public final void loadModel(final HashMap map) {
        // A null map leaves both the superclass state and the current selection unchanged.
        if (map == null) {
            return;
        }

        super.loadModel(map);
        // The stored value must be a String[], otherwise the cast throws ClassCastException. A
        // missing key leaves the current selection as it is.
        final String[] ids = (String[]) map.get(KEY_PERSISTENCE_IDS);

        if (ids != null) {
            setSelectedObjectIds(ids);
        }
    }

    /**
     * Restores this software object to its "factory" state. This method should not be called in normal operations, only in
     * initialization of a new workspace.
     */
    @Override
    public void restoreToFactory() {
        // Passing an empty id array leaves no object selected.
        setSelectedObjectIds(new String[0]);
    }

    @Override
    public String getUniqueStepID() {
        // The id is a single static constant, so every instance of every subclass reports the same
        // value unless a subclass overrides this method.
        return uniqueStepId;
    }

    private static final String KEY_PERSISTENCE_IDS;
    private static final String uniqueStepId;

    static {
        uniqueStepId = decode("");
        KEY_PERSISTENCE_IDS = decode("");
    }

    // Strings are stored XOR-obfuscated with a repeating five-value key.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters. Because XOR undoes itself, running decode on
            // its own output gives back the input.
            switch (i % 5) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 73;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 6;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
