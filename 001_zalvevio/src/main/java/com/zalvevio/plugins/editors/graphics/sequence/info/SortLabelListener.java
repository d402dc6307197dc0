package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.free.gui.icon.ClcIconType;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SortLabelListener extends MouseAdapter {
   final Config.SortType val$sortType;
   final Config this$0;
   private static final String[] ICON_NAMES = { decode(""), decode(""), decode("") };

   SortLabelListener(Config outer, Config.SortType sortType) {
      this.this$0 = outer;
      this.val$sortType = sortType;
   }

   // Reverses the XOR encoding of the string constants
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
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
      Config.access$1700(this.this$0, this.val$sortType);
   }

   public void mouseEntered(MouseEvent event) {
      switch (this.val$sortType) {
      case ALPHABETICAL:
         this.this$0.alphabeticalSortLabel.setIcon(Config.access$1800(ICON_NAMES[1], ClcIconType.HOT));
         break;
      case CUT_SITES:
         this.this$0.cutSitesSortLabel.setIcon(Config.access$1800(ICON_NAMES[2], ClcIconType.HOT));
         break;
      case OVERHANG_TYPE:
         this.this$0.overhangSortLabel.setIcon(Config.access$1800(ICON_NAMES[0], ClcIconType.HOT));
         break;
      default:
         break;
      }
   }

   public void mouseExited(MouseEvent event) {
      // The label of the active sort keeps its highlighted icon
      switch (this.val$sortType) {
      case ALPHABETICAL:
         if (!this.this$0.alphabeticalSortActive) {
            this.this$0.alphabeticalSortLabel.setIcon(Config.access$1800(ICON_NAMES[1], ClcIconType.NORMAL));
         }
         break;
      case CUT_SITES:
         if (!this.this$0.cutSitesSortActive) {
            this.this$0.cutSitesSortLabel.setIcon(Config.access$1800(ICON_NAMES[2], ClcIconType.NORMAL));
         }
         break;
      case OVERHANG_TYPE:
         if (!this.this$0.overhangSortActive) {
            this.this$0.overhangSortLabel.setIcon(Config.access$1800(ICON_NAMES[0], ClcIconType.NORMAL));
         }
         break;
      default:
         break;
      }
   }
}
