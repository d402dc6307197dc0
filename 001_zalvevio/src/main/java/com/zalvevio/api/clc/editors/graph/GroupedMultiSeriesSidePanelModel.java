/*
 * Keeps one combined settings model in step with a grouped set of sample series: a merged "all"
 * entry, one entry per group, and one per sample. The constructor builds an inner multi-series
 * model whose entries are ordered as merged, then groups, then samples. It listens to that inner
 * model so that a change to the merged entry is copied to every other entry, and a change to a
 * group entry is copied to the samples mapped to that group. The flag isUpdatingDecoratedModel
 * silences the listener while those copies fire their own events. Loading and saving go straight
 * to the inner model.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.base.math.settheory.PartialFunction;
import com.zalvevio.api.base.tools.ColorTools;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.datatypes.graph.Plotable;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A side panel allowing separate visualization of each grouped series, along
 * with a merged representation.
 */
public class GroupedMultiSeriesSidePanelModel extends DefaultMultiSeriesSidePanelModel{
    /**
     * Name of model corresponding to merged.
     */
    protected final static String ALL_MODEL_NAME;

    static {
        // Decodes the obfuscated model name.
        char[] chars = "".toCharArray();
        // Each character is XORed with one of five keys picked by its position modulo 5, so the
        // key pattern repeats every five characters.
        for(int i = 0; i<chars.length; i++){
            int key;
            switch(i % 5){
                case 0: key = 64; break;
                case 1: key = 102; break;
                case 2: key = 2; break;
                case 3: key = 27; break;
                default: key = 57; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning lets the name compare by identity with an equal literal.
        ALL_MODEL_NAME = new String(chars).intern();
    }

    /**
     * Decoration of multi series model.
     */
    protected final DefaultMultiSeriesSidePanelModel decoratedModel;

    /**
     * Model for aggregate series.
     */
    protected final DefaultSingleSeriesSidePanelModel allModel;

    /**
     * Mapping of column names to group names.
     */
    protected final PartialFunction<String, String> sampleGrouping;

    /**
     * If true, the decorated model is being updated.
     */
    protected boolean isUpdatingDecoratedModel = false;

    /**
     * Group names mapping to their models.
     */
    protected final Map<String, DefaultSingleSeriesSidePanelModel> groupNamesToGroupModels;

    /**
     * Mapping of factory group colors for a set of groups.
     */
    protected final Map<String, Color> groupNamesToFactoryGroupColors;

    /**
     * Samples come from the grouping's domain and groups from its codomain, in their iteration
     * order. The models array must hold at least one model per sample, or the copy into allModels
     * throws.
     */
    public GroupedMultiSeriesSidePanelModel(final PartialFunction<String, String> sampleGrouping, String name, DefaultSingleSeriesSidePanelModel[] models, Plotable plotable, Plot plot){
        super(name, sampleGrouping.domain().toArray(new String[0]), models, plotable, plot);
        setSampleNames(sampleGrouping.domain().toArray(new String[0]));
        this.sampleGrouping = sampleGrouping;
        final String[] sampleNames = sampleGrouping.domain().toArray(new String[0]);
        final String[] groupSets = sampleGrouping.codomain().toArray(new String[0]);
        final int noOfSamples = sampleNames.length;
        final int noOfGroups = groupSets.length;
        // With 2 groups and 3 samples the length is 6: index 0 is the merged entry, 1 to 2 are the
        // groups and 3 to 5 are the samples.
        final String[] allNames = new String[1 + noOfGroups + noOfSamples];

        groupNamesToFactoryGroupColors = createFactoryGroupColors(groupSets);

        allNames[0] = ALL_MODEL_NAME;
        System.arraycopy(groupSets, 0, allNames, 1, noOfGroups);
        System.arraycopy(sampleNames, 0, allNames, 1 + noOfGroups, noOfSamples);

        final DefaultSingleSeriesSidePanelModel[] allModels = new DefaultSingleSeriesSidePanelModel[allNames.length];
        // The color indices are bitwise complements and so always negative. With 3 groups the
        // merged model gets ~3 = -4, and the groups get -3, -2 and -1 in order.
        allModel = createSingleSeriesSidePanelModel(~noOfGroups, plotable, plot);
        allModels[0] = allModel;
        groupNamesToGroupModels = new LinkedHashMap<String, DefaultSingleSeriesSidePanelModel>(noOfGroups);
        for(int m = 0; m<noOfGroups; m++){
            final String groupKey = groupSets[m];
            DefaultSingleSeriesSidePanelModel groupModel = createSingleSeriesSidePanelModel(~(noOfGroups - m - 1), plotable, plot);
            allModels[m + 1] = groupModel;
            // Each group model starts with its group's factory color as its dot color.
            groupModel.setDotColor(groupNamesToFactoryGroupColors.get(groupKey));
            groupNamesToGroupModels.put(groupKey, groupModel);
        }
        // The sample models passed in are reused as they are, placed after the group entries.
        System.arraycopy(models, 0, allModels, 1 + noOfGroups, noOfSamples);
        decoratedModel = new DefaultMultiSeriesSidePanelModel(name, allNames, allModels, plotable, plot);
        decoratedModel.setSampleNames(sampleGrouping.domain().toArray(new String[0]));
        decoratedModel.addSidePanelListener(new SidePanelListener(){
            public void modelChanged(SidePanelModel source, SidePanelEvent event){
                // Set while this model copies settings between entries, so that the events those
                // copies raise are not handled again.
                if(isUpdatingDecoratedModel) return;
                // Events that do not name a single entry are passed on unchanged.
                if(!(event instanceof MultiSeriesSidePanelEvent)){
                    fireModelChanged(event);
                    return;
                }
                MultiSeriesSidePanelEvent mEvent = (MultiSeriesSidePanelEvent) event;		
                // A change to the merged entry is copied to every other entry. A change to an
                // entry whose name is a group is copied only to that group's samples. Sample
                // changes are not copied anywhere.
                if(mEvent.getSingleModel() == allModels[0]){
                    isUpdatingDecoratedModel = true;
                    alignWithAllModel(event);
                    isUpdatingDecoratedModel = false;
                }
                else if(sampleGrouping.codomain().contains(mEvent.getName())){
                    isUpdatingDecoratedModel = true;
                    alignWithGroupModel(mEvent.getName(), event);
                    isUpdatingDecoratedModel = false;
                }
                // Any entry-level event, copied or not, ends in one plain change notification from
                // this model.
                fireModelChanged();
            }
        });
    }

    /**
     * Hook for subclasses to create the entry models. This default ignores plotable and plot.
     */
    protected DefaultSingleSeriesSidePanelModel createSingleSeriesSidePanelModel(int colorsIndex, Plotable plotable, Plot plot){
        return new DefaultSingleSeriesSidePanelModel(colorsIndex);
    }

    protected void alignWithAllModel(final SidePanelEvent event){
        decoratedModel.changeAllModels(new ModelChanger(){
            public void changeModel(int index, String name, DefaultSingleSeriesSidePanelModel model){
                // Index 0 is the merged model itself, so it is skipped to avoid loading it from
                // itself.
                if(index > 0) model.loadFromOtherModel(allModel, event);
            }
        });
    }

    protected void alignWithGroupModel(String groupName, final SidePanelEvent event){
        final DefaultSingleSeriesSidePanelModel groupModel = groupNamesToGroupModels.get(groupName);
        // These are the samples whose group value is this group name. Entries are matched to them
        // by name.
        final Set<String> sampleNames = sampleGrouping.inverseImageOf(groupName);
        decoratedModel.changeAllModels(new ModelChanger(){
            public void changeModel(int index, String name, DefaultSingleSeriesSidePanelModel model){
                if(sampleNames.contains(name)) model.loadFromOtherModel(groupModel, event);
            }
        });
    }

    /**
     * Colors are assigned by position, so group g gets the g-th color of the array. The map keeps
     * the order of the group names.
     */
    protected Map<String, Color> createFactoryGroupColors(String[] groupNames){
        int noOfGroups = groupNames.length;
        Color[] colors = ColorTools.getDifferentColorArray(noOfGroups);
        Map<String, Color> result = new LinkedHashMap<String, Color>(noOfGroups);
        for(int g = 0; g<noOfGroups; g++) result.put(groupNames[g], colors[g]);
        return result;
    }

    /**
     * @return The decorated model.
     */
    public DefaultMultiSeriesSidePanelModel getDecoratedModelForView(){
        return decoratedModel;
    }

    /**
     * Both flags are set so that neither this model nor the inner-model listener reacts to the
     * events raised during loading. One notification is sent once loading is done.
     */
    protected void loadModelInternal(State state, boolean isProject){
        suppressEvents = true;
        isUpdatingDecoratedModel = true;
        decoratedModel.loadModelInternal(state, isProject);
        isUpdatingDecoratedModel = false;
        suppressEvents = false;
        fireModelChanged();
    }

    /**
     * The saved state is the inner model's state, which covers every entry.
     */
    protected State saveModel(){
        return decoratedModel.saveModel();
    }
}
