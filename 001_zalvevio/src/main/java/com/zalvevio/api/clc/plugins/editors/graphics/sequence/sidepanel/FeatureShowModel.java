package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

import java.awt.Color;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Model holding the feature types of the layout.
 * <p>Each type has a flag telling whether it is shown and it has a color.</p>
 */
public class FeatureShowModel extends SidePanelModel implements FeatureShowModelIF {
    public static final Color DEFAULT_COLOR = Color.CYAN;               // Set as default color
    private static final String KEY_SHOW_LIST = decode("");

    private int transactions = 0;
    private Map<String, ShowInfo> showMap = null; // Map<String, ShowInfo>, keyed by feature type

    // Encoded strings, decoded when the class is loaded
    private static final String[] aStrings = new String[] {
        decode(""),
        decode("")
    };

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 81;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Construct the model from the list of types supplied.
     * Call the method {@link #setTypes(Collection)} to set the list.
     * @param types The types to add to the model.
     */
    public FeatureShowModel(Collection<String> types) {
        super(aStrings[1]);
        setTypes(types);
    }

    /**
     * Change the list to the list of types supplied.
     * The settings for types already in the list are preserved. Types already in the model that
     * are not in the new list are dropped. Types that are new, are added.
     */
    public void setTypes(Collection<String> types) {
        Map<String, ShowInfo> newShowMap = new HashMap<String, ShowInfo>();
        for (String type : types) {
            boolean shouldShow;
            Color color;

            if (showMap == null) {
                shouldShow = true;
                color = getDefaultColor(type);
            } else {
                ShowInfo info = showMap.get(type);
                if (info == null) {
                    shouldShow = true;
                    color = getDefaultColor(type);              // The color the type would have by default.
                    if (color == null)
                        color = DEFAULT_COLOR;
                } else {
                    shouldShow = info.shouldShow;
                    color = info.color;
                }
            }
            newShowMap.put(type, new ShowInfo(shouldShow, color));
        }
        showMap = newShowMap;

        fireModelChanged();
    }

    protected void loadModel(State state) {
        Map<String, ShowInfo> loadedMap = (Map<String, ShowInfo>) state.get(KEY_SHOW_LIST, Map.class);
        if (loadedMap == null)
            return;
        for (Map.Entry<String, ShowInfo> entry : showMap.entrySet()) {
            String type = entry.getKey();
            ShowInfo info = entry.getValue();
            ShowInfo loadedInfo = loadedMap.get(type);
            if (info == null)
                continue;
            if (loadedInfo != null) {
                info.shouldShow = loadedInfo.shouldShow;
                info.color = loadedInfo.color;
            }
        }

        fireModelChanged();
    }

    protected State saveModel() {
        State toReturn = new State();
        toReturn.put(KEY_SHOW_LIST, showMap);
        return toReturn;
    }

    public Set<String> getTypes() {
        return showMap.keySet();
    }

    public void setShouldShow(String type, boolean shouldShow) {
        ShowInfo info = showMap.get(type);
        if (info == null) {
            Color color = getDefaultColor(type);
            if (color == null)
                color = DEFAULT_COLOR;
            showMap.put(type, new ShowInfo(shouldShow, color));
            fireModelChanged();
            return;
        }

        if (info.shouldShow == shouldShow)
            return;

        info.shouldShow = shouldShow;

        fireModelChanged();
    }

    public Color getDefaultColor(String type) {
        Color defaultColor = FeatureColorMap.getColor(type);
        if (defaultColor == null)
            defaultColor = DEFAULT_COLOR;
        return defaultColor;
    }

    @Override
    public boolean shouldShow(String type) {

        if (showMap == null)
        	return false;

        ShowInfo info = showMap.get(type);
        if (info == null)
        	return false;

        return info.shouldShow;
    }

    public void setColor(String type, Color color) {
        ShowInfo info = showMap.get(type);
        if (info == null) {
            boolean shouldShow = FeatureTypes.isShownByDefault(type);
            showMap.put(type, new ShowInfo(shouldShow, color));
            fireModelChanged();
            return;
        }

        info.color = color;

        fireModelChanged();
    }

    public Color getColor(String type) {

        if (showMap == null)
            return DEFAULT_COLOR;

        ShowInfo info = showMap.get(type);
        if (info == null)
            return DEFAULT_COLOR;

        return info.color;
    }


    // transaction support
    public void startTransaction() { transactions++; }
    public void endTransaction() {
        transactions--;
        if (transactions != 0)
            return;

        fireModelChanged();
    }

    public String getId() { return aStrings[0]; }

    /**
     * Set the settings to the factory settings.
     */
    public void setToFactory() {
        for (String type : showMap.keySet()) {
            boolean shouldShow = FeatureTypes.isShownByDefault(type);
            Color color = FeatureColorMap.getColor(type);
            showMap.put(type, new ShowInfo(shouldShow, color));
        }

        fireModelChanged();
    }
}
