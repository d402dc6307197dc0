/*
 * Saves and restores one box-plot series' dot type and dot colour, tagged with the plot id and
 * plotable id they were saved for. On load, values are applied only when the saved plotable id
 * matches this model's plotable. With no plotable, they are applied only when the saved plot id
 * matches. Otherwise the current values stay.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.datatypes.graph.Plotable;

import java.awt.Color;

public class BoxPlotSingleSeriesSidePanelModel extends DefaultSingleSeriesSidePanelModel {
   private final Plotable plotable;
   private Plot plot;

   private final static String UKEY_PLOT_ID = decode("");
   private final static String UKEY_PLOTABLE_ID = decode("");
   private final static String[] stateKeys = new String[] { decode(""),
                                                            decode("") };

   // Keys are stored XOR-encoded and restored when the class is loaded
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 88;
               break;
            case 1:
               key = 32;
               break;
            case 2:
               key = 61;
               break;
            case 3:
               key = 32;
               break;
            default:
               key = 54;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   /**
    * plot must be non-null: saveModel always reads its id, and so does loading when plotable is
    * null.
    */
   public BoxPlotSingleSeriesSidePanelModel(int seriesIndex, Plotable plotable, Plot plot) {
      super(seriesIndex);
      this.plot = plot;
      this.plotable = plotable;
   }

   protected void loadModelInternal(State initState) {
      // Either id may be absent; a missing plotable id never equals a real plotable's id, so
      // nothing is applied.
      String plotId = initState.get(UKEY_PLOT_ID, String.class);
      String plotableId = initState.get(UKEY_PLOTABLE_ID, String.class);

      if (plotable != null &&
          plotable.getId().equals(plotableId)) {
         Integer dotTypeIdx = initState.get(stateKeys[0], Integer.class);

         if (dotTypeIdx != null) {
            // The stored index must lie within DotType.VALUES.
            dotType = DotType.VALUES.get(dotTypeIdx);
         }

         Color dotColor = initState.get(stateKeys[1], Color.class);

         if (dotColor != null) {
            this.dotColor = dotColor;
            // With a non-null plotable, the second branch below cannot match, so this return and
            // falling through end the same way.
            return;
         }
      }
      if (plotable == null) {
         if (plot.getId().equals(plotId)) {
            Integer dotTypeIdx = initState.get(stateKeys[0], Integer.class);

            if (dotTypeIdx != null) {
               dotType = DotType.VALUES.get(dotTypeIdx);
            }

            Color dotColor = initState.get(stateKeys[1], Color.class);

            if (dotColor != null) {
               this.dotColor = dotColor;
            }
         }
      }
   }

   /**
    * The plotable id is written as null when there is no plotable, so loading then falls back to
    * matching by plot id.
    */
   public State saveModel() {
      State saveState = super.saveModel();
      saveState.put(UKEY_PLOT_ID, plot.getId());
      if (plotable != null) {
         saveState.put(UKEY_PLOTABLE_ID, plotable.getId());
         return saveState;
      }
      saveState.put(UKEY_PLOTABLE_ID, null);
      return saveState;
   }
}
