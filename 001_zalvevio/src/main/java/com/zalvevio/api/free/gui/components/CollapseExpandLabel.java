/*
 * Shows a clickable label whose icon and tooltip follow a collapsed or expanded state. A mouse
 * release flips the state through reverseState, which calls setState with notification on, so
 * subclasses learn of user toggles through stateChanged. Callers that pass notify false to
 * setState change the look without a callback. Icons are loaded through IconLoader from string
 * table entries 0 and 1, and the tooltip text comes from entries 2 and 3.
 */
package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.base.icon.IconLoader;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

public abstract class CollapseExpandLabel extends JLabel {
   private static final long serialVersionUID = 3135755192938630482L;
   private boolean isCollapsed;
   private static final String[] stringTable;

   public CollapseExpandLabel(boolean isCollapsed) {
      this.isCollapsed = isCollapsed;
      this.setIcon(IconLoader.loadIcon(stringTable[0]));
      this.addMouseListener(new MouseAdapter() {
         @Override
         public void mouseReleased(MouseEvent event) {
            CollapseExpandLabel.this.reverseState();
         }
      });
      this.setTooltip();
   }

   private void setTooltip() {
      int flag = ClcTable.controlFlag;
      if (flag == 0) {
         // Tooltip entry 2 is used while collapsed, and entry 3 while expanded.
         if (this.isCollapsed) {
            this.setToolTipText(stringTable[2]);
            if (flag == 0) {
               return;
            }
         }
      }

      this.setToolTipText(stringTable[3]);
   }

   private void reverseState() {
      boolean collapsed = this.isCollapsed;
      if (ClcTable.controlFlag == 0) {
         collapsed = !collapsed;
      }

      this.setState(collapsed, true);
   }

   public final void setState(boolean isCollapsed, boolean notify) {
      int flag = ClcTable.controlFlag;
      // The field and tooltip are updated before stateChanged runs, so the label already shows its
      // new tooltip during the callback.
      this.isCollapsed = isCollapsed;
      this.setTooltip();
      boolean showCollapsed = notify;
      if (flag == 0) {
         if (notify) {
            this.stateChanged(isCollapsed);
         }

         showCollapsed = this.isCollapsed;
      }

      // Collapsed shows icon entry 0 and expanded shows entry 1; repaint then redraws the label
      // with the new icon.
      if (showCollapsed) {
         this.setIcon(IconLoader.loadIcon(stringTable[0]));
         if (flag != 0) {
            this.setIcon(IconLoader.loadIcon(stringTable[1]));
         }
      } else {
         this.setIcon(IconLoader.loadIcon(stringTable[1]));
      }

      this.repaint();
   }

   /**
    * Called only when setState receives notify true, which includes every toggle made with the
    * mouse.
    */
   protected abstract void stateChanged(boolean collapsed);

   static {
      // Decodes the obfuscated string table.
      String[] encoded = new String[]{"", "", "", ""};
      // Each entry goes through the same five-key XOR pass used by the other components, here with
      // this class's own keys.
      String[] decoded = new String[encoded.length];
      for(int index = 0; index < encoded.length; ++index) {
         char[] chars = encoded[index].toCharArray();
         int position = 0;
         if (chars.length > 0) do {
            int key;
            switch (position % 5) {
               case 0:
                  key = 42;
                  break;
               case 1:
                  key = 58;
                  break;
               case 2:
                  key = 14;
                  break;
               case 3:
                  key = 81;
                  break;
               default:
                  key = 127;
            }

            chars[position] = (char)(chars[position] ^ key);
            ++position;
         } while(position < chars.length);

         decoded[index] = (new String(chars)).intern();
      }

      stringTable = decoded;
   }
}
