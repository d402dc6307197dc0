/*
 * Handles mouse events on one sort label, fixed by the sort type given at construction. A click
 * passes that sort type to Config.access$1700. Entering the label sets its HOT icon, and leaving
 * sets the NORMAL icon unless that sort is active. Icons come from Config.access$1800 with a name
 * from ICON_NAMES. The array order does not match the case order: overhang uses entry 0,
 * alphabetical entry 1 and cut sites entry 2.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.free.gui.icon.ClcIconType;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SortLabelListener extends MouseAdapter {
   final Config.SortType val$sortType;
   final Config config;
   /**
    * Three icon names, decoded once at class load and indexed by sort type as mapped in the
    * switches below.
    */
   private static final String[] ICON_NAMES = { decode(""), decode(""), decode("") };

   SortLabelListener(Config outer, Config.SortType sortType) {
      this.config = outer;
      this.val$sortType = sortType;
   }

   // Reverses the XOR encoding of the string constants
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      // The key cycles through 105, 102, 114, 66 and 5 by position modulo 5, so XOR with the same
      // key restores each char.
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
         case 0:
            key = 105;
            break;
         case 1:
            key = 102;
            break;
         case 2:
            key = 114;
            break;
         case 3:
            key = 66;
            break;
         default:
            key = 5;
            break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   public void mouseClicked(MouseEvent event) {
      Config.access$1700(this.config, this.val$sortType);
   }

   public void mouseEntered(MouseEvent event) {
      // Any sort type other than these three leaves every icon unchanged.
      switch (this.val$sortType) {
      case ALPHABETICAL:
         this.config.alphabeticalSortLabel.setIcon(Config.access$1800(ICON_NAMES[1], ClcIconType.HOT));
         break;
      case CUT_SITES:
         this.config.cutSitesSortLabel.setIcon(Config.access$1800(ICON_NAMES[2], ClcIconType.HOT));
         break;
      case OVERHANG_TYPE:
         this.config.overhangSortLabel.setIcon(Config.access$1800(ICON_NAMES[0], ClcIconType.HOT));
         break;
      default:
         break;
      }
   }

   public void mouseExited(MouseEvent event) {
      // The label of the active sort keeps its highlighted icon
      switch (this.val$sortType) {
      case ALPHABETICAL:
         // For example, leaving the alphabetical label while alphabeticalSortActive is true keeps
         // the HOT icon set on entry.
         if (!this.config.alphabeticalSortActive) {
            this.config.alphabeticalSortLabel.setIcon(Config.access$1800(ICON_NAMES[1], ClcIconType.NORMAL));
         }
         break;
      case CUT_SITES:
         if (!this.config.cutSitesSortActive) {
            this.config.cutSitesSortLabel.setIcon(Config.access$1800(ICON_NAMES[2], ClcIconType.NORMAL));
         }
         break;
      case OVERHANG_TYPE:
         if (!this.config.overhangSortActive) {
            this.config.overhangSortLabel.setIcon(Config.access$1800(ICON_NAMES[0], ClcIconType.NORMAL));
         }
         break;
      default:
         break;
      }
   }
}
