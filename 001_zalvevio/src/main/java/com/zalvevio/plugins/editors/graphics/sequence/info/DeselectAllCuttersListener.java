/*
 * Deselects every cutter from one action and then fires a single graph change.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeselectAllCuttersListener implements ActionListener {
   final Config config;

   DeselectAllCuttersListener(Config outer) {
      this.config = outer;
   }

   public void actionPerformed(ActionEvent event) {
      // While updating is true, GraphChangeItemListener ignores the item events of each box, so
      // only the final call fires.
      this.config.updating = true;
      this.config.deselectAll();
      this.config.updating = false;
      this.config.fireGraphChange();
   }
}
