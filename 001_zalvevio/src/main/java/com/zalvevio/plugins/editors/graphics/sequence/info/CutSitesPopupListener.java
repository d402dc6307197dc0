/*
 * Swaps a label's icon between Config's shared hover and normal icons as the mouse enters and
 * leaves it. On a click, it shows a popup under the label listing the restriction sites that
 * Config's restriction info reports for one cutter. The combo items are built by Config, and
 * choosing one is handled by RestrictionSiteComboListener.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicComboPopup;

class CutSitesPopupListener extends MouseAdapter {
   final SequenceCutter val$cutterFinal;
   final Config config;

   CutSitesPopupListener(Config outer, SequenceCutter cutterFinal) {
      this.config = outer;
      this.val$cutterFinal = cutterFinal;
   }

   public void mouseEntered(MouseEvent event) {
      ((JLabel)event.getSource()).setIcon(Config.hoverIcon);
   }

   public void mouseExited(MouseEvent event) {
      ((JLabel)event.getSource()).setIcon(Config.normalIcon);
   }

   public void mouseClicked(MouseEvent event) {
      // When the cutter has no sites, a click does nothing.
      List sites = this.config.restrictionInfo.getSites(this.val$cutterFinal);
      if (sites.size() > 0) {
         JComboBox comboBox = new JComboBox(this.config.createComboItems(sites));
         // The selection is cleared before the action listener is attached, so this does not count
         // as a site choice, and any entry, the first included, is a new pick.
         comboBox.setSelectedItem((Object)null);
         BasicComboPopup popUp = new BasicComboPopup(comboBox);
         // Shows at most 8 rows. For example, 20 sites show 8 rows and scroll, while 3 sites show
         // 3 rows.
         popUp.getList().setVisibleRowCount(Math.min(8, sites.size()));
         comboBox.addActionListener(new RestrictionSiteComboListener(this, comboBox, sites, popUp));
         popUp.pack();
         Component component = event.getComponent();
         // The x value lines the popup's right edge up with the label's right edge, and y = height
         // - 1 overlaps the label's bottom by one pixel.
         popUp.show(component, component.getWidth() - popUp.getPreferredSize().width, component.getHeight() - 1);
      }

   }
}
