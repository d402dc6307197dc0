/*
 * Handles a pick in the cut-site popup built by CutSitesPopupListener. The combo's selected index
 * picks the matching site from the list the combo was filled from. The site is passed to the
 * owning Config's selectSite, and the popup is then hidden.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.plugins.editors.graphics.cloning.RestrictionSite;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboPopup;

class RestrictionSiteComboListener implements ActionListener {
   final JComboBox val$comboBox;
   final List val$restrictionSites;
   final BasicComboPopup val$popUp;
   final CutSitesPopupListener popupListener;

   RestrictionSiteComboListener(CutSitesPopupListener outer, JComboBox comboBox, List restrictionSites, BasicComboPopup popUp) {
      this.popupListener = outer;
      this.val$comboBox = comboBox;
      this.val$restrictionSites = restrictionSites;
      this.val$popUp = popUp;
   }

   public void actionPerformed(ActionEvent event) {
      int selectedIndex = this.val$comboBox.getSelectedIndex();
      // Uses the combo index as a list position, so it relies on item i of the combo being site i
      // of the list. An index of -1 would make get throw.
      RestrictionSite site = (RestrictionSite)this.val$restrictionSites.get(selectedIndex);
      this.popupListener.config.selectSite(site);
      // Hides the popup after the site is selected, so each pick closes it.
      this.val$popUp.hide();
   }
}
