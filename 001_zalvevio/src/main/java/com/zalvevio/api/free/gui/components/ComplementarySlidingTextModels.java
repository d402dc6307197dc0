/*
 * Links a top and a bottom sliding-text model so that moving a boundary in one row changes the
 * allowed slide range of the other. For each full string i, getInfo reads the pieces at indices
 * 3i-1 and 3i+1 in the current, starting and other row arrays. It uses their lengths to build one
 * StringEndsInfo. One listener on both models calls adjustModels, which snapshots both models'
 * strings and rebuilds the other model's info.
 */
package com.zalvevio.api.free.gui.components;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class ComplementarySlidingTextModels {
   private final String[][] fullStrings;
   private final String[][] startStrings;
   private String[][] currentStrings;
   private StringEndsSlidingTextModel topModel;
   private StringEndsSlidingTextModel botModel;
   private boolean adjustmentInProgress;

   public ComplementarySlidingTextModels(String[][] fullStrings, String[][] startStrings) {
      this.adjustmentInProgress = false;
      this.fullStrings = fullStrings;
      this.startStrings = startStrings;
      this.currentStrings = startStrings;
      this.topModel = new StringEndsSlidingTextModel(this.getInfo(0));
      this.botModel = new StringEndsSlidingTextModel(this.getInfo(1));
      ChangeListener listener = new ChangeListener() {
         @Override
         public void stateChanged(ChangeEvent event) {
            ComplementarySlidingTextModels.this.adjustModels((StringEndsSlidingTextModel)event.getSource());
         }
      };
      this.topModel.addChangeListener(listener);
      this.botModel.addChangeListener(listener);
   }

   private StringEndsSlidingTextModel.StringEndsInfo[] getInfo(int row) {
      int flag = ClcTable.controlFlag;
      StringEndsSlidingTextModel.StringEndsInfo[] infos = new StringEndsSlidingTextModel.StringEndsInfo[this.fullStrings[row].length];

      for(int i = 0; i < infos.length; ++i) {
         int currentLeft = i;
         if (flag == 0) {
            // The first string has no left neighbour and the last has no right one, so those
            // lengths count as 0.
            currentLeft = currentLeft == 0 ? 0 : this.currentStrings[row][i * 3 - 1].length();
         }

         int currentRight = i;
         if (flag == 0) {
            currentRight = currentRight == infos.length - 1 ? 0 : this.currentStrings[row][i * 3 + 1].length();
         }

         int startLeft = i;
         if (flag == 0) {
            startLeft = startLeft == 0 ? 0 : this.startStrings[row][i * 3 - 1].length();
         }

         int startRight = i;
         if (flag == 0) {
            startRight = startRight == infos.length - 1 ? 0 : this.startStrings[row][i * 3 + 1].length();
         }

         int otherLeft = i;
         if (flag == 0) {
            otherLeft = otherLeft == 0 ? 0 : this.currentStrings[1 - row][i * 3 - 1].length();
         }

         int otherRight = i;
         if (flag == 0) {
            otherRight = otherRight == infos.length - 1 ? 0 : this.currentStrings[1 - row][i * 3 + 1].length();
         }

         // Example: a full string "abcdef" with startLeft 2, otherLeft 4 and currentLeft 3 gives
         // 2, 3, 4. With startRight 1, otherRight 0 and currentRight 1, it gives 6-1=5, 6-1=5 and
         // 6-0=6. The current end thus sits between the smaller and larger of the starting and
         // other-row lengths.
         infos[i] = new StringEndsSlidingTextModel.StringEndsInfo(this.fullStrings[row][i], Math.min(startLeft, otherLeft), currentLeft, Math.max(startLeft, otherLeft), this.fullStrings[row][i].length() - Math.max(startRight, otherRight), this.fullStrings[row][i].length() - currentRight, this.fullStrings[row][i].length() - Math.min(startRight, otherRight));
         if (flag != 0) {
            break;
         }
      }

      return infos;
   }

   private void adjustModels(StringEndsSlidingTextModel model) {
      if (!this.adjustmentInProgress) {
         // Any model other than topModel is treated as row 1.
         int changedRow = model == this.topModel ? 0 : 1;
         StringEndsSlidingTextModel candidate = model;
         if (ClcTable.controlFlag == 0) {
            candidate = candidate == this.topModel ? this.botModel : this.topModel;
         }

         StringEndsSlidingTextModel otherModel = candidate;
         int otherRow = 1 - changedRow;
         // A fresh array replaces currentStrings, so the startStrings array from the constructor,
         // which currentStrings first points to, is never overwritten.
         this.currentStrings = new String[2][];
         this.currentStrings[changedRow] = model.getStrings();
         this.currentStrings[otherRow] = otherModel.getStrings();
         // If setStringEndsInfo notifies listeners, the shared listener calls adjustModels again;
         // this flag makes that nested call return at once instead of recursing.
         this.adjustmentInProgress = true;
         otherModel.setStringEndsInfo(this.getInfo(otherRow));
         this.adjustmentInProgress = false;
      }

   }

   public SlidingTextModel getTopModel() {
      return this.topModel;
   }

   public SlidingTextModel getBotModel() {
      return this.botModel;
   }

   public String[][] getCurrentStrings() {
      // Read fresh from the models rather than from the cached currentStrings.
      return new String[][]{this.topModel.getStrings(), this.botModel.getStrings()};
   }
}
