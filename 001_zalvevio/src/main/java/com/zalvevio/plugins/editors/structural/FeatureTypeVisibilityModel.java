/*
 * Keeps a per-feature-type on/off map for a sequence side panel, built from the feature types the
 * sequence currently holds. The constructor registers a listener on the sequence, and feature or
 * residue-replacement events schedule a rebuild of the map and a model-changed notification on the
 * Swing event thread. The map is saved to and loaded from a State under one key, and callers can
 * replace, read or reset it. cleanup must be called to detach the listener.
 */
package com.zalvevio.plugins.editors.structural;

import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceFeatureEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceResiduesReplacedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

public class FeatureTypeVisibilityModel extends SidePanelModel {
    private final BasicSequenceAccessible sequence;
    private final ObjectListener listener;
    private static final String[] strings;
    /**
     * Keyed by feature type name; rebuilt by refreshVisibility so that it only holds types the
     * sequence currently has.
     */
    private Map<String, Boolean> featureVisibility;

    static {
        strings = new String[]{decode(""), decode(""), decode("")};
    }

    // Reverses the XOR encoding applied to the string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 113;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 62;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public FeatureTypeVisibilityModel(BasicSequenceAccessible sequence) {
        super(strings[2]);
        this.sequence = sequence;
        listener = new ObjectListener() {
            // While set, further matching events are ignored, so a burst of events leads to a
            // single queued refresh instead of one per event.
            AtomicBoolean running = new AtomicBoolean(false);

            @Override
            public void eventOccurred(ObjectEvent event) {
                if (event instanceof SequenceFeatureEvent || event instanceof SequenceResiduesReplacedEvent) {
                    if (running.get()) {
                        return;
                    }
                    running.set(true);
                    // The flag is cleared only after the queued refresh and notification have run,
                    // so events arriving before then add no work.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            refreshVisibility();
                            fireModelChanged();
                            running.set(false);
                        }
                    });
                }
            }
        };
        sequence.addListener(listener);
        // featureVisibility is still null here, so every type starts at its default visibility.
        refreshVisibility();
    }

    @Override
    public void cleanup() {
        super.cleanup();
        // Without this the sequence keeps calling this model after the panel is gone.
        sequence.removeListener(listener);
    }

    @Override
    public String getId() {
        return strings[1];
    }

    @Override
    protected void loadModel(State state) {
        // The loaded map is reconciled with the sequence's current types at once, so stale types
        // are dropped and new ones added.
        featureVisibility = (Map) state.get(strings[0], Map.class);
        refreshVisibility();
    }

    @Override
    protected State saveModel() {
        State state = new State();
        state.put(strings[0], featureVisibility);
        return state;
    }

    /**
     * Stores the given map itself and notifies listeners without reconciling it against the
     * sequence.
     */
    public void setFeatureVisibility(Map<String, Boolean> visibility) {
        this.featureVisibility = visibility;
        fireModelChanged();
    }

    /**
     * Returns the live map, so changes made by the caller affect this model directly.
     */
    public Map<String, Boolean> getFeatureVisibility() {
        return featureVisibility;
    }

    /**
     * Builds a fresh map from the sequence's current feature types: with no previous map each type
     * gets its default, otherwise a known type keeps its old value and an unknown type is shown.
     * For example, an old map {gene=false} with a sequence holding gene and CDS gives {gene=false,
     * CDS=true}.
     */
    private void refreshVisibility() {
        Map<String, Boolean> visibility = new HashMap<String, Boolean>();
        Iterator iterator = SequenceTools.getFeatureTypes(SequenceType.ALL, new Object[]{sequence}).iterator();
        while (iterator.hasNext()) {
            String type = (String) iterator.next();
            if (featureVisibility == null) {
                visibility.put(type, FeatureTypes.isShownByDefault(type));
                continue;
            }
            Boolean visible = featureVisibility.get(type);
            if (visible == null) {
                visibility.put(type, true);
            } else {
                visibility.put(type, visible);
            }
        }
        this.featureVisibility = visibility;
    }

    public void resetVisibility() {
        // Clearing the map makes refreshVisibility fall back to the default for every type.
        featureVisibility = null;
        refreshVisibility();
        fireModelChanged();
    }
}
