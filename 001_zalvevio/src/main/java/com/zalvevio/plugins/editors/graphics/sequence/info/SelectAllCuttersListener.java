package com.zalvevio.plugins.editors.graphics.sequence.info;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllCuttersListener implements ActionListener {
   final Config this$0;

   SelectAllCuttersListener(Config outer) {
      this.this$0 = outer;
   }

   public void actionPerformed(ActionEvent event) {
      this.this$0.updating = true;
      this.this$0.selectAll();
      this.this$0.updating = false;
      this.this$0.fireGraphChange();
   }
}
