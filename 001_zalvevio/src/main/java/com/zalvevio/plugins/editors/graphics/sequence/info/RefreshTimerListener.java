package com.zalvevio.plugins.editors.graphics.sequence.info;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshTimerListener implements ActionListener {
   final int val$oldPostedUpdateCount;
   final Config this$0;

   RefreshTimerListener(Config outer, int oldPostedUpdateCount) {
      this.this$0 = outer;
      this.val$oldPostedUpdateCount = oldPostedUpdateCount;
   }

   public void actionPerformed(ActionEvent event) {
      if (this.this$0.sequence != null && this.this$0.postedUpdateCount == this.val$oldPostedUpdateCount) {
         this.this$0.refresh();
      }

   }
}
