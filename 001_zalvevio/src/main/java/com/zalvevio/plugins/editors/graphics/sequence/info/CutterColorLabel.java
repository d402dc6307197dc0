package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.free.gui.components.ColorPickerLabel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;

class CutterColorLabel extends ColorPickerLabel {
   private static final long serialVersionUID = 1L;
   final Config this$0;

   CutterColorLabel(Config outer, Color color, String text, WorkbenchManager manager) {
      super(color, text, manager);
      this.this$0 = outer;
   }

   protected void colorChosen(Color color) {
      this.this$0.fireGraphChange();
   }
}
