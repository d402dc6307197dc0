package com.zalvevio.plugins.editors.graphics.sequence.info;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeselectAllCuttersListener implements ActionListener {
   final Config this$0;

   DeselectAllCuttersListener(Config outer) {
      this.this$0 = outer;
   }

   public void actionPerformed(ActionEvent event) {
      this.this$0.updating = true;
      this.this$0.deselectAll();
      this.this$0.updating = false;
      this.this$0.fireGraphChange();
   }
}
