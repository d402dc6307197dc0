/*
 * Shows a subset of a shared SequenceInfoModel's info providers in one side panel. It maps each
 * local index to a provider index in the main model and keeps an expanded flag for each local
 * provider. Reads go through that index map into the main model, while the id-based colour and
 * graph setters pass straight to the main model. saveModel and loadModel store the expanded and
 * minimized id sets, the main model's state and each provider's own state under separate keys.
 * setToFactory resets the flags, graph visibility, colour assignments and providers, then fires
 * one change event.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.ColorInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.GraphInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelExpandedEvent;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SubSequenceInfoModel extends SidePanelModel {
    /**
     * Main model that owns the providers; this class holds only indices into its provider array.
     */
    private SequenceInfoModel model;
    private String name;
    /**
     * dpMap[j] is the main-model index of the j-th local provider, in main-model order. For
     * example, dps = [A,B,C] and provs = [C,A] gives dpMap = [0,2], so local 0 is A and local 1 is
     * C.
     */
    private int[] dpMap;
    /**
     * Parallel to dpMap and indexed by local position, so isExpanded[i] belongs to
     * getDataProvider(i).
     */
    private boolean[] isExpanded;
    private static final String KEY_EXPANDED;
    private static final String KEY_MINIMIZED;
    private static final String KEY_MAIN_MODEL;
    private static final String KEY_INFO_PROVIDERS;
    private static final String idPrefix;

    static {
        idPrefix = decode("");
        KEY_EXPANDED = decode("");
        KEY_MINIMIZED = decode("");
        KEY_INFO_PROVIDERS = decode("");
        KEY_MAIN_MODEL = decode("");
    }

    // XOR-decodes a stored string constant with a repeating five-value key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 46;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public SubSequenceInfoModel(SequenceInfoModel model, String name, List<InfoProvider> provs) {
        super(name);
        this.model = model;
        this.name = name;
        InfoProvider[] dps = model.getDataProviders();
        this.dpMap = new int[provs.size()];
        int j = 0;

        // The order comes from the main model's array, not from the order of provs, and contains()
        // compares by equals.
        for(int i = 0; i < dps.length; ++i) {
            if (provs.contains(dps[i])) {
                this.dpMap[j++] = i;
            }
        }

        this.isExpanded = new boolean[provs.size()];
    }

    public void setToFactory() {
        // Clearing every flag first leaves non-graph providers collapsed, and graph providers then
        // take their own default.
        Arrays.fill(this.isExpanded, false);

        for(int i = 0; i < this.dpMap.length; ++i) {
            InfoProvider prov = this.getDataProvider(i);
            if (prov instanceof GraphInfoProvider) {
                boolean showGraph = ((GraphInfoProvider)prov).showGraphByDefault();
                // setExpanded fires a SidePanelExpandedEvent for each graph provider, before the
                // single fireModelChanged at the end.
                this.setExpanded(prov.getId(), showGraph);
                this.model.setShowGraph(this.dpMap[i], showGraph);
            }

            // The colour assignment is cleared only when it refers (by reference) to a provider of
            // this panel, so assignments to other providers are kept.
            if (this.model.getBgColorProvider() == prov) {
                this.model.setBgColorProvider((ColorInfoProvider)null);
            }

            if (this.model.getFgColorProvider() == prov) {
                this.model.setFgColorProvider((ColorInfoProvider)null);
            }

            if (this.model.getLineColorProvider() == prov) {
                this.model.setLineColorProvider((GraphInfoProvider)null);
            }

            prov.setToFactory();
        }

        this.fireModelChanged();
    }

    public void loadModel(State s) {
        Set exp = (Set)s.get(KEY_EXPANDED, Set.class);
        Set min = (Set)s.get(KEY_MINIMIZED, Set.class);

        // Being in the expanded set wins over the minimized set. An id found in neither set keeps
        // its current flag instead of being reset.
        for(int i = 0; i < this.isExpanded.length; ++i) {
            String id = this.getDataProvider(i).getId();
            boolean b = exp != null && exp.contains(id);
            boolean b2 = min != null && min.contains(id);
            if (b) {
                this.isExpanded[i] = true;
            } else if (b2) {
                this.isExpanded[i] = false;
            }
        }

        // The main model is restored before the providers.
        this.model.loadModel(s.getChild(KEY_MAIN_MODEL));
        State st = s.getChild(KEY_INFO_PROVIDERS);

        for(int i = 0; i < this.dpMap.length; ++i) {
            String provID = this.getDataProvider(i).getId();
            // A provider with no saved entry is reset to factory settings rather than left in its
            // current state.
            if (!st.containsKey(provID)) {
                this.getDataProvider(i).setToFactory();
            } else {
                this.getDataProvider(i).loadModel(st.getChild(provID));
            }
        }

    }

    public State saveModel() {
        State s = new State();
        Set exp = new HashSet();
        Set min = new HashSet();

        for(int i = 0; i < this.isExpanded.length; ++i) {
            InfoProvider dp = this.getDataProvider(i);
            // Each provider id goes into exactly one of the two sets, so loadModel can restore
            // every flag from them.
            Set set = this.isExpanded[i] ? exp : min;
            set.add(dp.getId());
        }

        s.put(KEY_EXPANDED, exp);
        s.put(KEY_MINIMIZED, min);
        s.put(KEY_MAIN_MODEL, this.model.saveModel());
        State stateProv = new State();

        for(int i = 0; i < this.dpMap.length; ++i) {
            stateProv.put(this.getDataProvider(i).getId(), this.getDataProvider(i).saveModel());
        }

        s.put(KEY_INFO_PROVIDERS, stateProv);
        return s;
    }

    public InfoProvider[] getDataProviders() {
        InfoProvider[] ret = new InfoProvider[this.dpMap.length];

        for(int i = 0; i < ret.length; ++i) {
            ret[i] = this.model.getDataProvider(this.dpMap[i]);
        }

        return ret;
    }

    public InfoProvider getDataProvider(int num) {
        return this.model.getDataProvider(this.dpMap[num]);
    }

    /**
     * The lookup goes to the main model, so it can return a provider that is not shown in this
     * panel.
     */
    public InfoProvider getDataProvider(String id) {
        return this.model.getDataProvider(id);
    }

    public void setFgColorProvider(String id) {
        this.model.setFgColorProvider(id);
    }

    public void setBgColorProvider(String id) {
        this.model.setBgColorProvider(id);
    }

    public void setLineColorProvider(String id) {
        this.model.setLineColorProvider(id);
    }

    public void setShowGraph(String id, boolean b) {
        this.model.setShowGraph(id, b);
    }

    public SequenceInfoModel getMainModel() {
        return this.model;
    }

    /**
     * Combines the fixed prefix with the panel name.
     */
    public String getId() {
        return idPrefix + this.name;
    }

    public boolean isExpanded(int i) {
        return this.isExpanded[i];
    }

    /**
     * Linear search by provider id; an id not in this panel reports false.
     */
    public boolean isExpanded(String id) {
        for(int i = 0; i < this.isExpanded.length; ++i) {
            if (this.getDataProvider(i).getId().equals(id)) {
                return this.isExpanded[i];
            }
        }

        return false;
    }

    /**
     * An id not in this panel changes nothing and fires no event.
     */
    public void setExpanded(String id, boolean ex) {
        for(int i = 0; i < this.isExpanded.length; ++i) {
            if (this.getDataProvider(i).getId().equals(id)) {
                this.isExpanded[i] = ex;
                this.fireModelChanged(new SidePanelExpandedEvent());
                return;
            }
        }

    }
}
