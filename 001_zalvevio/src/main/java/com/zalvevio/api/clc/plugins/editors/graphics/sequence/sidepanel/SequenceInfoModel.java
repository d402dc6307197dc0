/*
 * Holds the side-panel state for a sequence view: which of its info providers supply the
 * foreground, background and line colours, and which providers have their graph shown. Each
 * selection is stored as an index into the provider array, with -1 meaning none. Every setter
 * changes state only when the value differs, and then notifies the registered
 * SequenceInfoListeners. Change events raised by the providers themselves are forwarded to the
 * same listeners through one shared InfoListener. loadModel and saveModel convert the index-based
 * state to and from a State keyed by provider id.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.graphics.components.ColorGradient;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.ColorInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.GraphInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoListener;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.LineColorInfoProvider;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SequenceInfoModel extends SidePanelModel implements Cleanupable {

    /**
     * Held by reference and never replaced; its positions are the indices that the colour fields,
     * showGraph and the id cache all refer to.
     */
    private InfoProvider[] dataProviders;
    /**
     * Decided once in the constructor; when false, the colour part of loadModel and saveModel is
     * skipped entirely.
     */
    private boolean hasColorProviders;
    /**
     * Index into dataProviders or -1 for none; the matching getter casts the provider at this
     * index, so it must be a ColorInfoProvider.
     */
    private int fgColorProvider = -1;
    private int bgColorProvider = -1;
    private int lineColorProvider = -1;
    /**
     * Parallel to dataProviders, one flag per provider, and all false after construction.
     */
    private boolean[] showGraph;

    private List<SequenceInfoListener> listeners;

    private final static String KEY_FG_COLOR_PROVIDER = decode("");
    private final static String KEY_BG_COLOR_PROVIDER = decode("");
    private final static String KEY_LINE_COLOR_PROVIDER = decode("");
    private final static String KEY_SHOW_GRAPH = decode("");
    private final static String KEY_HIDE_GRAPH = decode("");

    /**
     * Built lazily by getProviderIds and never rebuilt, so later id changes of a provider are not
     * seen by index lookups.
     */
    private String[] providerIds;

    private final static String[] TEXTS = { decode(""), decode("") };

    // Strings are stored XOR-encoded and decoded once at class load.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 65;
                    break;
                case 1:
                    mask = 74;
                    break;
                case 2:
                    mask = 103;
                    break;
                case 3:
                    mask = 21;
                    break;
                default:
                    mask = 102;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public SequenceInfoModel(InfoProvider[] dataProviders, ColorGradient[] colorGradients) {
        super(TEXTS[1]);
        this.dataProviders = dataProviders;
        // One listener instance is shared by all providers, so an event carries no information
        // about which provider raised it.
        InfoListener infoListener = new InfoListener() {
            @Override
            public void colorsChanged() {
                fireColorsChanged();
            }

            @Override
            public void graphChanged(boolean forceFullRedraw) {
                fireGraphChanged(forceFullRedraw);
            }

            @Override
            public void changeStarting() {
                fireChangeStarting();
            }

            @Override
            public void changeEnding() {
                fireChangeEnding();
            }
        };
        boolean hasColor = false;
        for (int i = 0; i < dataProviders.length; i++) {
            dataProviders[i].addInfoListener(infoListener);
            // A single ColorInfoProvider anywhere in the array is enough to enable colour state
            // saving and loading.
            hasColor |= (dataProviders[i] instanceof ColorInfoProvider);
        }
        hasColorProviders = hasColor;
        this.listeners = new ArrayList<>();
        this.showGraph = new boolean[dataProviders.length];
    }

    public InfoProvider[] getDataProviders() {
        return dataProviders;
    }

    public InfoProvider getDataProvider(int i) {
        return dataProviders[i];
    }

    /**
     * Linear search that returns the first provider with an equal id, or null when none matches.
     */
    public InfoProvider getDataProvider(String id) {
        for (int i = 0; i < dataProviders.length; i++) {
            InfoProvider provider = dataProviders[i];
            if (provider.getId().equals(id)) {
                return dataProviders[i];
            }
        }
        return null;
    }

    public ColorInfoProvider getFgColorProvider() {
        // -1 maps to null; any other index is cast, so setting an index whose provider has the
        // wrong type fails here with ClassCastException.
        return fgColorProvider == -1 ? null : (ColorInfoProvider) dataProviders[fgColorProvider];
    }

    public ColorInfoProvider getBgColorProvider() {
        return bgColorProvider == -1 ? null : (ColorInfoProvider) dataProviders[bgColorProvider];
    }

    public LineColorInfoProvider getLineColorProvider() {
        return lineColorProvider == -1 ? null : (LineColorInfoProvider) dataProviders[lineColorProvider];
    }

    public void setFgColorProvider(int fgColorProvider) {
        // An unchanged value returns early, so listeners never receive an event whose old and new
        // values are equal.
        if (this.fgColorProvider == fgColorProvider) {
            return;
        }
        final int oldFgColorProvider = this.fgColorProvider;
        this.fgColorProvider = fgColorProvider;
        // The old index is passed while the field already holds the new one, so listeners receive
        // both values.
        fireFgColorProviderChanged(oldFgColorProvider);
    }

    public void setBgColorProvider(int bgColorProvider) {
        if (this.bgColorProvider == bgColorProvider) {
            return;
        }
        final int oldBgColorProvider = this.bgColorProvider;
        this.bgColorProvider = bgColorProvider;
        fireBgColorProviderChanged(oldBgColorProvider);
    }

    public void setLineColorProvider(int lineColorProvider) {
        if (this.lineColorProvider == lineColorProvider) {
            return;
        }
        final int oldLineColorProvider = this.lineColorProvider;
        this.lineColorProvider = lineColorProvider;
        fireLineColorProviderChanged(oldLineColorProvider);
    }

    /**
     * Through getProviderIndex a null id clears the selection, while an unknown id keeps the
     * current index, which then returns early without an event.
     */
    public void setFgColorProvider(String id) {
        setFgColorProvider(getProviderIndex(id, fgColorProvider));
    }

    public void setBgColorProvider(String id) {
        setBgColorProvider(getProviderIndex(id, bgColorProvider));
    }

    public void setLineColorProvider(String id) {
        setLineColorProvider(getProviderIndex(id, lineColorProvider));
    }

    /** Sets the foreground colour provider to the given provider of this model, or to none if it is null. */
    public void setFgColorProvider(InfoProvider provider) {
        setFgColorProvider(indexOf(provider));
    }

    /** Sets the background colour provider to the given provider of this model, or to none if it is null. */
    public void setBgColorProvider(InfoProvider provider) {
        setBgColorProvider(indexOf(provider));
    }

    /** Sets the line colour provider to the given provider of this model, or to none if it is null. */
    public void setLineColorProvider(InfoProvider provider) {
        setLineColorProvider(indexOf(provider));
    }

    /**
     * Matches by identity rather than equals, so a provider that is not in this array also yields
     * -1 and clears the selection.
     */
    private int indexOf(InfoProvider provider) {
        for (int i = 0; provider != null && i < dataProviders.length; i++) {
            if (dataProviders[i] == provider) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only the first provider with a matching id is changed; an unknown id changes nothing.
     */
    public void setShowGraph(String id, boolean visible) {
        for (int i = 0; i < dataProviders.length; i++) {
            if (dataProviders[i].getId().equals(id)) {
                setShowGraph(i, visible);
                break;
            }
        }
    }

    public boolean showGraph(int i) {
        return showGraph[i];
    }

    /**
     * An unknown id reads as hidden.
     */
    public boolean showGraph(String id) {
        for (int i = 0; i < dataProviders.length; i++) {
            if (dataProviders[i].getId().equals(id)) {
                return showGraph(i);
            }
        }
        return false;
    }

    /**
     * Same early return as the colour setters: an event is sent only on a real change.
     */
    public void setShowGraph(int i, boolean showGraph) {
        if (this.showGraph[i] == showGraph) {
            return;
        }
        this.showGraph[i] = showGraph;
        fireShowGraphChanged(i);
    }

    public void addListener(SequenceInfoListener listener) {
        listeners.add(listener);
    }


    public void removeListener(SequenceInfoListener listener) {
        listeners.remove(listener);
    }

    /**
     * The parameter is the old index; the new one is read from the field, which the caller has
     * already updated.
     */
    private void fireFgColorProviderChanged(int fgColorProvider) {
        for (Iterator<SequenceInfoListener> it = listeners.iterator(); it.hasNext();) {
            SequenceInfoListener listener = it.next();
            listener.fgColorProviderChanged(fgColorProvider, this.fgColorProvider);
        }
    }

    private void fireBgColorProviderChanged(int bgColorProvider) {
        for (Iterator<SequenceInfoListener> it = listeners.iterator(); it.hasNext();) {
            SequenceInfoListener listener = it.next();
            listener.bgColorProviderChanged(bgColorProvider, this.bgColorProvider);
        }
    }

    private void fireLineColorProviderChanged(int lineColorProvider) {
        for (Iterator<SequenceInfoListener> it = listeners.iterator(); it.hasNext();) {
            SequenceInfoListener listener = it.next();
            listener.lineColorProviderChanged(lineColorProvider, this.lineColorProvider);
        }
    }

    private void fireColorsChanged() {
        for (Iterator<SequenceInfoListener> it = listeners.iterator(); it.hasNext();) {
            SequenceInfoListener listener = it.next();
            listener.colorsChanged();
        }
    }

    private void fireGraphChanged(boolean forceFullRedraw) {
        for (Iterator<SequenceInfoListener> it = listeners.iterator(); it.hasNext();) {
            SequenceInfoListener listener = it.next();
            listener.graphChanged(forceFullRedraw);
        }
    }

    /**
     * Listeners are notified first, then the provider itself, if it is a GraphInfoProvider, is
     * told its new visibility.
     */
    private void fireShowGraphChanged(int i) {
        for (Iterator<SequenceInfoListener> it = listeners.iterator(); it.hasNext();) {
            SequenceInfoListener listener = it.next();
            listener.showGraphChanged(i, showGraph[i]);
        }
        if (dataProviders[i] instanceof GraphInfoProvider) {
            ((GraphInfoProvider) dataProviders[i]).showGraphChanged(showGraph[i]);
        }
    }

    private void fireChangeStarting() {
        for (Iterator<SequenceInfoListener> it = listeners.iterator(); it.hasNext();) {
            SequenceInfoListener listener = it.next();
            listener.changeStarting();
        }
    }

    private void fireChangeEnding() {
        for (Iterator<SequenceInfoListener> it = listeners.iterator(); it.hasNext();) {
            SequenceInfoListener listener = it.next();
            listener.changeEnding();
        }
    }

    public void loadModel(State model) {
        String fgColorId = null;
        String bgColorId = null;
        String lineColorId = null;
        // A key that is absent leaves the current selection; a stored id that is null clears it,
        // and an id no longer present keeps the current index.
        if (hasColorProviders) {
            if (model.containsKey(KEY_FG_COLOR_PROVIDER)) {
                fgColorId = (String) model.get(KEY_FG_COLOR_PROVIDER, String.class);
                setFgColorProvider(getProviderIndex(fgColorId, fgColorProvider));
            }
            if (model.containsKey(KEY_BG_COLOR_PROVIDER)) {
                bgColorId = (String) model.get(KEY_BG_COLOR_PROVIDER, String.class);
                setBgColorProvider(getProviderIndex(bgColorId, bgColorProvider));
            }
            if (model.containsKey(KEY_LINE_COLOR_PROVIDER)) {
                lineColorId = (String) model.get(KEY_LINE_COLOR_PROVIDER, String.class);
                setLineColorProvider(getProviderIndex(lineColorId, lineColorProvider));
            }
        }
        // The sets are read whether or not they exist; a null set counts as empty, so a provider
        // named in neither set keeps its flag.
        Set showGraph = (Set) model.get(KEY_SHOW_GRAPH, Set.class);
        Set hideGraph = (Set) model.get(KEY_HIDE_GRAPH, Set.class);
        for (int i = 0; i < dataProviders.length; i++) {
            final String providerId = dataProviders[i].getId();
            // A provider in both sets flips: hidden becomes shown, and shown becomes hidden,
            // because show is only tested while hidden.
            final boolean show = showGraph != null && showGraph.contains(providerId);
            final boolean hide = hideGraph != null && hideGraph.contains(providerId);
            final boolean shown = this.showGraph[i];
            // The flag is written directly and the event fired here, which has the same effect as
            // setShowGraph without its repeated comparison.
            if (show && !shown) {
                this.showGraph[i] = true;
                fireShowGraphChanged(i);
            } else if (hide && shown) {
                this.showGraph[i] = false;
                fireShowGraphChanged(i);
            }
        }
    }

    public State saveModel() {
        State model = new State();
        // Each of the three keys is always written when colour providers exist, with a null id for
        // a -1 index, so loadModel later clears that selection.
        if (hasColorProviders) {
            model.put(KEY_FG_COLOR_PROVIDER, getProviderId(fgColorProvider));
            model.put(KEY_BG_COLOR_PROVIDER, getProviderId(bgColorProvider));
            model.put(KEY_LINE_COLOR_PROVIDER, getProviderId(lineColorProvider));
        }

        final Set showGraph = new HashSet();
        final Set hideGraph = new HashSet();
        // Each provider lands in exactly one of the two sets, so loading this State restores every
        // flag no matter what the model held before.
        for (int i = 0; i < this.showGraph.length; i++) {
            final Set set = this.showGraph[i] ? showGraph : hideGraph;
            set.add(dataProviders[i].getId());
        }
        model.put(KEY_SHOW_GRAPH, showGraph);
        model.put(KEY_HIDE_GRAPH, hideGraph);
        return model;
    }

    private String[] getProviderIds() {
        if (providerIds == null) {
            providerIds = new String[dataProviders.length];
            for (int i = 0; i < dataProviders.length; i++) {
                providerIds[i] = dataProviders[i].getId();
            }
        }
        return providerIds;
    }

    /**
     * Returns -1 for a null id, the first index with an equal id, or defaultValue when no id
     * matches; for example an unknown id with defaultValue 2 returns 2.
     */
    private int getProviderIndex(String id, int defaultValue) {
        if (id == null) {
            return -1;
        }
        int index = ArrayTools.indexOfEquals(getProviderIds(), id);
        if (index < 0) {
            index = defaultValue;
        }
        return index;
    }

    private String getProviderId(int index) {
        // Maps -1 back to null; any other index must be a valid position in dataProviders.
        return index == -1 ? null : getProviderIds()[index];
    }

    public String getId() {
        return TEXTS[0];
    }

    @Override
    public void cleanup() {
        // Only providers that implement Cleanupable are cleaned up; the shared InfoListener stays
        // registered on them and the listener list is left untouched.
        for (int i = 0; i < dataProviders.length; i++) {
            if (dataProviders[i] instanceof Cleanupable) {
                ((Cleanupable) dataProviders[i]).cleanup();
            }
        }
    }
}
