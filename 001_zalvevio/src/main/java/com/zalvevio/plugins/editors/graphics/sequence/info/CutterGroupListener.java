/*
 * Links a group check box to the check boxes it contains. On each item event it passes the
 * contained list to one of two Config helpers, chosen by the group box's state.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.JCheckBox;

class CutterGroupListener implements ItemListener {
   final JCheckBox val$checkBox;
   final List val$containedCheckBoxes;
   final Config config;

   CutterGroupListener(Config outer, JCheckBox checkBox, List containedCheckBoxes) {
      this.config = outer;
      this.val$checkBox = checkBox;
      this.val$containedCheckBoxes = containedCheckBoxes;
   }

   public void itemStateChanged(ItemEvent event) {
      // Reads the box's current selection rather than the event, so the branch follows what the
      // box shows after the change.
      if (this.val$checkBox.isSelected()) {
         Config.access$1500(this.config, this.val$containedCheckBoxes);
      } else {
         Config.access$1600(this.config, this.val$containedCheckBoxes);
      }

   }
}
