/*
 * A color picker label that tells the owning Config the graph changed each time the user picks a
 * color, so the view is redrawn.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.free.gui.components.ColorPickerLabel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;

class CutterColorLabel extends ColorPickerLabel {
   private static final long serialVersionUID = 1L;
   final Config config;

   CutterColorLabel(Config outer, Color color, String text, WorkbenchManager manager) {
      super(color, text, manager);
      this.config = outer;
   }

   protected void colorChosen(Color color) {
      this.config.fireGraphChange();
   }
}
