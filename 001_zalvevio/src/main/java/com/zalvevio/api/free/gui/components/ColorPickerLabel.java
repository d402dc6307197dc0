/*
 * Displays a colour as the background of an opaque, bordered label. Clicking it while enabled
 * opens a JColorChooser, and cancelling that dialog does nothing. After a choice, setColor updates
 * the background, registered ActionListeners get an event, and the colorChosen hook runs. While
 * disabled, the background and border are drawn blended toward the parent's background. The color
 * field keeps the real colour in both states, and setEnabled reapplies it.
 */
package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JLabel;

public class ColorPickerLabel extends JLabel {
   private static final long serialVersionUID = 7502041568000502137L;
   /**
    * Package-private so the mouse handler can pass it to the dialog as the initial colour; it
    * holds the real colour even while the label shows the faded one.
    */
   Color color;
   private Color borderColor;
   private List<ActionListener> actionListeners;
   private static final String[] stringTable;

   public ColorPickerLabel(Color color, String chooseString, WorkbenchManager manager) {
      // The workbench's main frame becomes the dialog parent.
      this(color, chooseString, manager.getMainFrame());
   }

   public ColorPickerLabel(Color color, String chooseString) {
      this(color, chooseString, (Component)null);
   }

   public ColorPickerLabel(Color color, final String chooseString, final Component parent) {
      // The label text is string table entry 1, and the colour is shown through the background,
      // which is why the label is made opaque.
      super(stringTable[1]);
      this.borderColor = new Color(0.2F, 0.2F, 0.2F);
      this.actionListeners = new ArrayList<>();
      this.setBorder(BorderFactory.createLineBorder(this.borderColor));
      this.setOpaque(true);
      // Runs after the border and listener list exist; a new JLabel is enabled, so the plain
      // colour is applied.
      this.setColor(color);
      this.addMouseListener(new MouseAdapter() {
         @Override
         public void mouseClicked(MouseEvent event) {
            int flag = ClcTable.controlFlag;
            if (flag == 0 && !ColorPickerLabel.this.isEnabled()) {
               return;
            }

            Component dialogParent = parent;
            // Without a parent, the label itself anchors the dialog.
            if (flag == 0 && parent == null) {
               dialogParent = ColorPickerLabel.this;
            }

            // showDialog blocks until the user closes the dialog and returns null on cancel.
            Color chosen = JColorChooser.showDialog(dialogParent, chooseString, ColorPickerLabel.this.color);
            if (flag == 0) {
               if (chosen == null) {
                  return;
               }

               ColorPickerLabel.this.setColor(chosen);
               ColorPickerLabel.this.notifyActionListeners();
            }

            // Runs after the listeners, so the hook sees the updated color field.
            ColorPickerLabel.this.colorChosen(chosen);
         }
      });
   }

   protected void colorChosen(Color color) {
   }

   public final void setColor(Color color) {
      int flag = ClcTable.controlFlag;
      this.color = color;
      if (flag == 0) {
         if (this.isEnabled()) {
            this.setBackground(color);
            if (flag == 0) {
               return;
            }
         }
      }

      this.setBackground(this.getDisabledColor(color));
   }

   /**
    * Moves each RGB channel from the parent background toward the colour by a factor of 0.452, as
    * parent - (parent - colour) * 0.452. For example, a red channel of 1.0 on a parent channel of
    * 0.8 gives 0.8 - (0.8 - 1.0) * 0.452 = 0.9904. The result is opaque. Before the label has a
    * parent, SystemColor.control is used instead.
    */
   private Color getDisabledColor(Color color) {
      float[] components = color.getRGBComponents((float[])null);
      Component parent = this.getParent();
      float[] parentComponents = (parent != null ? parent.getBackground() : SystemColor.control).getRGBComponents((float[])null);
      float factor = 0.452F;
      return new Color(parentComponents[0] - (parentComponents[0] - components[0]) * factor, parentComponents[1] - (parentComponents[1] - components[1]) * factor, parentComponents[2] - (parentComponents[2] - components[2]) * factor);
   }

   public final Color getColor() {
      return this.color;
   }

   @Override
   public void setEnabled(boolean enabled) {
      int flag = ClcTable.controlFlag;
      super.setEnabled(enabled);
      Color lineColor = this.color;
      if (flag == 0) {
         // setColor checks isEnabled, so reapplying the colour switches the background between
         // plain and faded to match the new state.
         this.setColor(this.color);
         if (enabled) {
            this.setBorder(BorderFactory.createLineBorder(this.borderColor));
            if (flag == 0) {
               return;
            }
         }

         // The disabled border is the dark grey border colour faded in the same way.
         lineColor = this.getDisabledColor(this.borderColor);
      }

      this.setBorder(BorderFactory.createLineBorder(lineColor));
   }

   public final void addActionListener(ActionListener listener) {
      this.actionListeners.add(listener);
   }

   public final void removeActionListener(ActionListener listener) {
      this.actionListeners.remove(listener);
   }

   final void notifyActionListeners() {
      int flag = ClcTable.controlFlag;
      // One event, with id 0 and string table entry 0 as its command, goes to every listener in
      // registration order. A listener that adds or removes listeners during this loop makes the
      // ArrayList iterator throw ConcurrentModificationException.
      ActionEvent event = new ActionEvent(this, 0, stringTable[0]);

      for(ActionListener listener : this.actionListeners) {
         listener.actionPerformed(event);
         if (flag != 0) {
            break;
         }
      }

   }

   static {
      // Decodes the obfuscated string table.
      String[] encoded = new String[]{"", ""};
      String[] decoded = new String[encoded.length];
      for(int index = 0; index < encoded.length; ++index) {
         char[] chars = encoded[index].toCharArray();
         int position = 0;
         if (chars.length > 0) do {
            int key;
            switch (position % 5) {
               case 0:
                  key = 102;
                  break;
               case 1:
                  key = 49;
                  break;
               case 2:
                  key = 3;
                  break;
               case 3:
                  key = 97;
                  break;
               default:
                  key = 7;
            }

            chars[position] = (char)(chars[position] ^ key);
            ++position;
         } while(position < chars.length);

         decoded[index] = (new String(chars)).intern();
      }

      stringTable = decoded;
   }
}
