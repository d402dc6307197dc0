/*
 * Holds side-panel state shared by all box-plot series, organised as an overall model, per-group
 * models and a decorated model. When a saved state that isn't plotable-specific is loaded, it is
 * replaced by factory defaults. The factory defaults are blue plus-shaped dots overall, each
 * group's factory colour, and a default name, which are pushed down through the align calls.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.base.math.settheory.PartialFunction;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.datatypes.graph.Plotable;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelMultiDataSeriesEvent;

import java.awt.Color;
import java.util.Map;
import java.util.Set;

public class BoxPlotMultiSeriesSidePanelModel extends GroupedMultiSeriesSidePanelModel {
   private static final String defaultName = decode("");

   // The name is stored XOR-encoded and restored when the class is loaded
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 80;
               break;
            case 1:
               key = 116;
               break;
            case 2:
               key = 82;
               break;
            case 3:
               key = 20;
               break;
            default:
               key = 56;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   public BoxPlotMultiSeriesSidePanelModel(PartialFunction<String, String> seriesSplitter,
                                           String defaultGroupName,
                                           DefaultSingleSeriesSidePanelModel[] seriesModels,
                                           Plotable plotable, Plot plot) {
      super(seriesSplitter, defaultGroupName, seriesModels, plotable, plot);
   }

   /**
    * The saved state is loaded first and then, when not plotable-specific, immediately overwritten
    * by factory values because isUserStatePlotSpecific is always true.
    */
   protected void loadModelInternal(State state, boolean plotable) {
      super.loadModelInternal(state, plotable);
      if (plotable) {
         return;
      }
      if (isUserStatePlotSpecific()) {
         setToFactory();
      }
   }

   protected boolean isUserStatePlotSpecific() {
      return true;
   }

   protected void setToFactoryInternal() {
      // Without a decorated model there is no data to reset, so factory values are not applied.
      if (decoratedModel == null) {
         return; // No data
      }


      // The flag stays true for the whole reset, so every model change below happens while it is
      // set.
      isUpdatingDecoratedModel = true;

      // Update the topmost allModel
      allModel.setDotColor(Color.BLUE);

      allModel.setDotType(DotType.PLUS);

      // The same event, with both flags true, is reused for the overall alignment and for every
      // group.
      SidePanelMultiDataSeriesEvent event = new SidePanelMultiDataSeriesEvent(true, true);
      alignWithAllModel(event);

      Set<Map.Entry<String, DefaultSingleSeriesSidePanelModel>> groups4 =
         groupNamesToGroupModels.entrySet();
      for (Map.Entry<String, DefaultSingleSeriesSidePanelModel> group4 : groups4) {
         // A group with no entry in the factory colour map receives null from Map.get.
         group4.getValue().setDotColor(groupNamesToFactoryGroupColors.get(group4.getKey()));
         alignWithGroupModel(group4.getKey(), event);
      }
      // Runs after all colour and type changes so the name reset comes last.
      decoratedModel.setCurrentName(defaultName);

      isUpdatingDecoratedModel = false;
   }
}
