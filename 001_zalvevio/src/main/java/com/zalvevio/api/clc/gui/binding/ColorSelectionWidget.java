/*
 * Binds a ColorPickerLabel to a Color selection property in both directions. A colour chosen in
 * the picker is written to the property, and a value set on the property is shown in the picker. A
 * flag breaks the feedback loop between the two updates.
 */
package com.zalvevio.api.clc.gui.binding;

import com.zalvevio.api.free.gui.components.ColorPickerLabel;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;

public class ColorSelectionWidget extends AbstractSelectionWidget<Color> {

   private final ColorPickerLabel colorPicker;

   public static ColorSelectionWidget create(WidgetId widgetId, String title) {
      // The picker starts at black, and the title is passed to the ColorPickerLabel.
      return new ColorSelectionWidget(widgetId, new ColorPickerLabel(Color.BLACK, title));
   }

   private ColorSelectionWidget(WidgetId widgetId, final ColorPickerLabel colorPicker) {
      super(widgetId, Color.class);
      this.colorPicker = colorPicker;
      registerComponent(colorPicker);

      ActionBinding binding = new ActionBinding() {
         // Set while one side is being updated, so the echo event from the other side returns
         // early.
         private boolean suppressEvents = false;

         @Override
         public void actionPerformed(ActionEvent e) {
            if (AbstractWidget.checkFlag == 0) {
               if (suppressEvents) {
                  return;
               }
               suppressEvents = true;
               // A colour chosen in the picker becomes the property value.
               selectedItemProperty.setValue(colorPicker.getColor());
            }
            suppressEvents = false;
         }

         @Override
         public void stateChanged(ChangeEvent e) {
            if (AbstractWidget.checkFlag == 0) {
               if (suppressEvents) {
                  return;
               }
               suppressEvents = true;
               // A colour set on the property is shown in the picker.
               colorPicker.setColor(selectedItemProperty.getValue());
            }
            suppressEvents = false;
         }

         @Override
         public void unbind() {
            throw new UnsupportedOperationException();
         }
      };

      // Seeding happens before the listeners are attached, so the initial black does not trigger a
      // sync.
      selectedItemProperty.setValue(colorPicker.getColor());
      selectedItemProperty.addChangeListener(binding);
      colorPicker.addActionListener(binding);
   }

   @Override
   public JComponent getComponent() {
      return colorPicker;
   }
}
