/*
 * Maps a JCheckBox onto two values: the selected item when checked and the deselected item when
 * unchecked. It keeps the check mark and the selected-item property in sync in both directions
 * through one listener object. A flag stops each update from echoing back through the other
 * listener. The public factories build only the Boolean form, with true for checked and false for
 * unchecked.
 */
package com.zalvevio.api.clc.gui.binding;

import com.zalvevio.api.base.util.Null;

import java.awt.event.ItemEvent;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;

public class CheckBoxSelectionWidget<T> extends AbstractSelectionWidget<T> {

   private final JCheckBox checkBox;

   public static SelectionWidget<Boolean> createWithLabel(WidgetId widgetId, String label) {
      JCheckBox checkBox = new JCheckBox();
      checkBox.setText(label);
      checkBox.setName(widgetId.id);
      checkBox.setToolTipText(widgetId.description);
      return new CheckBoxSelectionWidget<Boolean>(widgetId, Boolean.class, checkBox, true, false);
   }

   public static SelectionWidget<Boolean> createWithLabel(WidgetId widgetId) {
      return createWithLabel(widgetId, widgetId.name);
   }

   /**
    * A null label makes componentIncludesName return false.
    */
   public static SelectionWidget<Boolean> create(WidgetId widgetId) {
     return createWithLabel(widgetId, null);
   }

   @SuppressWarnings("unchecked")
   private CheckBoxSelectionWidget(final WidgetId widgetId, Class<T> type, final JCheckBox checkBox, final T selectedItem, final T deselectedItem) {
      super(widgetId, type);
      this.checkBox = checkBox;
      registerComponent(checkBox);

      ItemBinding binding = new ItemBinding() {
         // Set while one side updates the other, so the change event that update causes is ignored
         // and does not loop back.
         private boolean suppressEvents = false;

         @Override
         public void itemStateChanged(ItemEvent e) {
            int flag = AbstractWidget.checkFlag;
            if (flag == 0) {
               if (suppressEvents) {
                  return;
               }
               suppressEvents = true;
            }
            // Checked maps to selectedItem and unchecked maps to deselectedItem, so for the
            // Boolean form a check stores true.
            selectedItemProperty.setValue(flag == 0 && checkBox.isSelected() ? selectedItem : deselectedItem);
            suppressEvents = false;
         }

         @Override
         public void stateChanged(ChangeEvent e) {
            if (AbstractWidget.checkFlag == 0) {
               if (suppressEvents) {
                  return;
               }
               suppressEvents = true;
               // The box is checked only when the property equals selectedItem by Null.equals, so
               // any other value, null included, unchecks it.
               checkBox.setSelected(Null.equals(selectedItemProperty.getValue(), selectedItem));
            }
            suppressEvents = false;
         }

         @Override
         public void unbind() {
            throw new UnsupportedOperationException();
         }
      };

      Object initialValue = checkBox;
      if (AbstractWidget.checkFlag == 0) {
         initialValue = checkBox.isSelected() ? selectedItem : deselectedItem;
      }
      // The property is seeded from the box before the listeners are attached, so seeding causes
      // no echo back into the box.
      selectedItemProperty.setValue((T) initialValue);
      checkBox.addItemListener(binding);
      selectedItemProperty.addChangeListener(binding);
   }

   @Override
   public JComponent getComponent() {
      return checkBox;
   }

   /**
    * True only when a label text is set, so a box made by create(widgetId) reports false.
    */
   @Override
   public boolean componentIncludesName() {
      return checkBox.getText() != null;
   }
}
