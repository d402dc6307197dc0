/*
 * A timer callback that refreshes Config only when a sequence is set and no further update has
 * been posted since the callback was created.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshTimerListener implements ActionListener {
   final int val$oldPostedUpdateCount;
   final Config config;

   RefreshTimerListener(Config outer, int oldPostedUpdateCount) {
      this.config = outer;
      this.val$oldPostedUpdateCount = oldPostedUpdateCount;
   }

   public void actionPerformed(ActionEvent event) {
      // The count captured at creation must still equal postedUpdateCount. For example, if 5 was
      // captured and the count is now 7, this tick does nothing.
      if (this.config.sequence != null && this.config.postedUpdateCount == this.val$oldPostedUpdateCount) {
         this.config.refresh();
      }

   }
}
