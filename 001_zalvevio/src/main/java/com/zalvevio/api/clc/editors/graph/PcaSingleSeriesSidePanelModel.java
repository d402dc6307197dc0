/*
 * Holds the display settings of one PCA data series: dot type, dot colour and whether names are
 * shown. It ties saved state to a plotable or plot by id. saveModel records the ids alongside the
 * settings, and loadModelInternal restores settings only when the stored id matches this model's
 * own, so state saved for another plot is ignored. loadFromOtherModelInternal copies showNames
 * from a peer model when the event reports a name change. setShowNames fires that kind of event
 * itself.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.datatypes.graph.Plotable;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelMultiDataSeriesEvent;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelMultiPcaDataSeriesEvent;

import java.awt.Color;

public class PcaSingleSeriesSidePanelModel extends DefaultSingleSeriesSidePanelModel {

    /**
     * Index 0 is the dot colour key and index 1 the dot type index key, as read in
     * loadModelInternal.
     */
    private static final String[] stateKeys = {decode(""), decode("")};

    private static final String UKEY_SHOW_NAMES = decode("");
    private static final String UKEY_PLOTABLE_ID = decode("");
    private static final String UKEY_PLOT_ID = decode("");

    private boolean showNames;
    private final Plotable plotable;
    private Plot plot;

    public PcaSingleSeriesSidePanelModel(int i, Plotable plotable, Plot plot) {
        super(i);
        this.plot = plot;
        this.plotable = plotable;
    }

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 76;
                    break;
                case 1:
                    mask = 97;
                    break;
                case 2:
                    mask = 79;
                    break;
                case 3:
                    mask = 89;
                    break;
                default:
                    mask = 91;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    protected void loadFromOtherModelInternal(DefaultSingleSeriesSidePanelModel other, SidePanelEvent e) {
        super.loadFromOtherModelInternal(other, e);
        PcaSingleSeriesSidePanelModel pcaOther = (PcaSingleSeriesSidePanelModel) other;
        // A plain multi data series event is used as it stands; anything else starts as null.
        SidePanelMultiDataSeriesEvent event = (e instanceof SidePanelMultiDataSeriesEvent) ? (SidePanelMultiDataSeriesEvent)e : null;
        if (e instanceof DefaultMultiSeriesSidePanelModel.MultiSeriesSidePanelEvent) {
            // When e wraps another event, the wrapped original wins if it is a multi data series
            // event, so name changes forwarded through the multi-series model still reach the
            // check below.
            SidePanelEvent original = ((DefaultMultiSeriesSidePanelModel.MultiSeriesSidePanelEvent) e).getOriginalEvent();
            if (original instanceof SidePanelMultiDataSeriesEvent) event = (SidePanelMultiDataSeriesEvent) original;
        }
        // Other event kinds copy nothing beyond what super already copied.
        if (event==null) return;
        if (event instanceof SidePanelMultiPcaDataSeriesEvent) {
            if (((SidePanelMultiPcaDataSeriesEvent)event).hasNameChanged()) {
                showNames = pcaOther.showNames;
            }
        }
    }

    @Override
    protected void loadModelInternal(State userState) {

        String plotableId = (String) userState.get(UKEY_PLOTABLE_ID, String.class);
        String plotId = (String) userState.get(UKEY_PLOT_ID, String.class);
        // && binds tighter than ||, so with a plotable its id must equal the stored plotable id,
        // and without one the plot id must equal the stored plot id. A stored null never equals a
        // non-null id, which leaves all fields unchanged.
        if ((plotable!=null && plotable.getId().equals(plotableId)) || plotable==null && plot.getId().equals(plotId)) {
            Integer dotTypeIndex = (Integer) userState.get(stateKeys[1], Integer.class);
            // The saved index is looked up in DotType.VALUES; dotType changes only when an index
            // was stored.
            if (dotTypeIndex!=null) dotType = DotType.VALUES.get(dotTypeIndex);
            // Colour and showNames keep their current values when their keys are absent.
            dotColor = (Color) userState.get(stateKeys[0], Color.class, dotColor);
            showNames = (Boolean) userState.get(UKEY_SHOW_NAMES, Boolean.class, showNames);
        }
    }

    @Override
    public State saveModel() {
        State state = super.saveModel();
        // The plot id is written even when a plotable exists, but loading consults it only when
        // plotable is null.
        state.put(UKEY_PLOT_ID, plot.getId());
        if (plotable!=null) {
            state.put(UKEY_PLOTABLE_ID, plotable.getId());
        } else {
            // Writing null keeps the key present; on load that null never equals a plotable id.
            state.put(UKEY_PLOTABLE_ID, null);
        }
        state.put(UKEY_SHOW_NAMES, showNames);
        return state;
    }

    @Override
    protected void setToFactoryInternal() {
        super.setToFactoryInternal();
        // Factory look is blue dots with names hidden, the same values the multi-series reset
        // applies to its all model.
        dotType = DotType.DOT;
        dotColor = Color.BLUE;
        showNames = false;
    }


    public boolean isShowNames() {
        return showNames;
    }

    public void setShowNames(boolean showNames) {
        this.showNames = showNames;
        // Every call fires an event, even when the value is unchanged; this event type is what
        // loadFromOtherModelInternal tests with hasNameChanged.
        fireModelChanged(new SidePanelMultiPcaDataSeriesEvent(false, false, true));
    }

}
