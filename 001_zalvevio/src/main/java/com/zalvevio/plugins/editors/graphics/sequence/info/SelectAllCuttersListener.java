/*
 * Selects every cutter from one action. Config's updating flag is set around selectAll so the
 * per-box item events are ignored, and then a single graph change fires.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllCuttersListener implements ActionListener {
   final Config config;

   SelectAllCuttersListener(Config outer) {
      this.config = outer;
   }

   public void actionPerformed(ActionEvent event) {
      this.config.updating = true;
      this.config.selectAll();
      this.config.updating = false;
      this.config.fireGraphChange();
   }
}
