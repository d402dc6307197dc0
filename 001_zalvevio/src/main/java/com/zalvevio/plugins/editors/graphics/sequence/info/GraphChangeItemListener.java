/*
 * Turns item events from check boxes and combo boxes into Config graph changes, except while
 * Config's updating flag is set for a bulk change.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

class GraphChangeItemListener implements ItemListener {
   final Config config;

   GraphChangeItemListener(Config outer) {
      this.config = outer;
   }

   public void itemStateChanged(ItemEvent event) {
      if (this.config.updating) {
         return;
      }
      if (!(event.getSource() instanceof JComboBox)) {
         this.config.fireGraphChange();
      } else if (event.getStateChange() == 1) {
         this.config.fireGraphChange();
      }

   }
}
