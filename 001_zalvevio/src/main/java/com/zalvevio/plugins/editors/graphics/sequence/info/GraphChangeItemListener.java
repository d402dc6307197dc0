package com.zalvevio.plugins.editors.graphics.sequence.info;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

class GraphChangeItemListener implements ItemListener {
   final Config this$0;

   GraphChangeItemListener(Config outer) {
      this.this$0 = outer;
   }

   public void itemStateChanged(ItemEvent event) {
      if (this.this$0.updating) {
         return;
      }
      if (!(event.getSource() instanceof JComboBox)) {
         this.this$0.fireGraphChange();
      } else if (event.getStateChange() == 1) {
         this.this$0.fireGraphChange();
      }

   }
}
