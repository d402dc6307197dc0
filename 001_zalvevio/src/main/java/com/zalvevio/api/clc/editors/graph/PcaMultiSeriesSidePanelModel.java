/*
 * Sets up a PCA grouped side panel. It builds a PCA single-series model for each series and resets
 * the "all" model and each group model to a factory look. A load that is not forced always falls
 * back to that reset. The reset works on the decorated model and its all and group models
 * together. It pushes each change outward through alignWithAllModel and alignWithGroupModel while
 * isUpdatingDecoratedModel is raised.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.base.math.settheory.PartialFunction;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.datatypes.graph.Plotable;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelMultiPcaDataSeriesEvent;

import java.awt.Color;
import java.util.Map;

public class PcaMultiSeriesSidePanelModel extends GroupedMultiSeriesSidePanelModel {

    private static final String currentNameLabel = decode("");

    public PcaMultiSeriesSidePanelModel(PartialFunction<String, String> groupTypeToSeriesToGroup, String name, DefaultSingleSeriesSidePanelModel[] models, Plotable plotable, Plot plot) {
        super(groupTypeToSeriesToGroup, name, models, plotable, plot);
    }

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 9;
                    break;
                case 1:
                    mask = 36;
                    break;
                case 2:
                    mask = 9;
                    break;
                case 3:
                    mask = 15;
                    break;
                default:
                    mask = 68;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    protected boolean isUserStatePlotSpecific() {
        return true;
    }

    @Override
    protected DefaultSingleSeriesSidePanelModel createSingleSeriesSidePanelModel(int i, Plotable plotable, Plot plot) {
        return new PcaSingleSeriesSidePanelModel(i, plotable, plot);
    }
    @Override
    protected void setToFactoryInternal() {
        // Before a decorated model exists there is nothing to reset, so the call does nothing.
        if (decoratedModel==null) return;

        // The flag stays raised for the whole reset, including the events fired by the setters and
        // alignment calls below, and is cleared only at the end.
        isUpdatingDecoratedModel = true;
        allModel.setDotColor(Color.BLUE);
        allModel.setDotType(DotType.DOT);
        ((PcaSingleSeriesSidePanelModel)allModel).setShowNames(false);

        // The event is built with all three of its flags set to true, and each group below is
        // aligned with an event of the same shape.
        alignWithAllModel(new SidePanelMultiPcaDataSeriesEvent(true, true, true));

        for (Map.Entry<String, DefaultSingleSeriesSidePanelModel> e : groupNamesToGroupModels.entrySet()) {
            // Group colours are looked up by group name; a group missing from
            // groupNamesToFactoryGroupColors gets null passed to setDotColor.
            e.getValue().setDotColor(groupNamesToFactoryGroupColors.get(e.getKey()));
            alignWithGroupModel(e.getKey(), new SidePanelMultiPcaDataSeriesEvent(true, true, true));
        }
        decoratedModel.setCurrentName(currentNameLabel);
        isUpdatingDecoratedModel = false;
    }

    @Override
    protected void loadModelInternal(final State userState, boolean forceDefaults) {
        super.loadModelInternal(userState, forceDefaults);
        // isUserStatePlotSpecific returns true here, so any load with forceDefaults false ends in
        // setToFactory, replacing what super just loaded; with forceDefaults true the loaded state
        // stands.
        if (!forceDefaults && isUserStatePlotSpecific()) {setToFactory(); return;}

    }

    public PcaSingleSeriesSidePanelModel getPcaModel(int index) {
        // The cast succeeds only when the model at index is a PcaSingleSeriesSidePanelModel; any
        // other model throws ClassCastException.
        return (PcaSingleSeriesSidePanelModel) getModel(index);
    }
}
