/*
 * Lets the user edit paired-read settings (an on/off flag, a minimum and maximum distance and a
 * read orientation) in a modal dialog, and returns them once confirmed. The constructor builds a
 * PairedReadsModel from the incoming PairedReadsSettings and binds a checkbox, two integer fields
 * and an orientation combo box to the model's properties. It then listens to the model to enable
 * or disable the dependent components, show the error text and switch the confirm button. Each
 * field change makes the model recompute its error and then notify its own listeners. After a
 * confirmed close, getSettings turns the model back into an immutable PairedReadsSettings.
 */
package com.zalvevio.plugins.editors.structural;

import com.zalvevio.api.base.math.misc.SingleBool;
import com.zalvevio.api.clc.gui.binding.Binder;
import com.zalvevio.api.clc.gui.binding.CheckBoxSelectionWidget;
import com.zalvevio.api.clc.gui.binding.ComboBoxSelectionWidget;
import com.zalvevio.api.clc.gui.binding.DefaultProperty;
import com.zalvevio.api.clc.gui.binding.Property;
import com.zalvevio.api.clc.gui.binding.SelectionWidget;
import com.zalvevio.api.clc.gui.binding.WidgetId;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.paired.PairedSequenceListTools;
import com.zalvevio.api.free.gui.components.inputvalidation.ClcPositiveIntegerInputField;
import com.zalvevio.api.free.gui.dialog.ClcDialog;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.layout.CC;
import net.miginfocom.swing.MigLayout;

class PairedReadsDialog extends ClcDialog {
   
   private static final long serialVersionUID = 1L;
   
   /**
    * The settings the dialog was opened with, kept unchanged so the edited model can be compared
    * against them when deciding whether confirming is allowed.
    */
   private final PairedReadsSettings settings;
   private PairedReadsModel model;

   public PairedReadsDialog(Frame owner, PairedReadsSettings settings, Color color) {
      super(owner, strings[2], strings[13], null);
      this.settings = settings;
      // The model is created before any widget because every binding and field below reads its
      // properties.
      this.model = PairedReadsModel.fromSettings(settings);
      
      JPanel content = new JPanel();
      content.setLayout(new MigLayout(strings[5], strings[7], ""));
      
      /* enabled checkbox */
      SelectionWidget enabledW = CheckBoxSelectionWidget.createWithLabel(WidgetId.of(strings[8], strings[9]));
      Binder.bind(enabledW.getSelectedItemProperty(), model.enabled);
      CC enabledCC = new CC();
      enabledCC.setSpanX(4);
      content.add(enabledW.getComponent(), enabledCC);
      
      final List<JComponent> disableItems = new ArrayList<JComponent>();
      
      /* min/max read distance */
      PositiveIntegerField minInput = new PositiveIntegerField(model.minSize);
      minInput.setColumns(7);
      JLabel minLabel = new JLabel(strings[11]);
      PositiveIntegerField maxInput = new PositiveIntegerField(model.maxSize);
      maxInput.setColumns(7);
      JLabel maxLabel = new JLabel(strings[3]);
      content.add(minLabel);
      content.add(minInput);
      content.add(maxLabel);
      content.add(maxInput);
      minLabel.setToolTipText(strings[10]);
      maxLabel.setToolTipText(strings[10]);
      minInput.setToolTipText(strings[10]);
      maxInput.setToolTipText(strings[10]);
      
      /* read orientation */
      JLabel orientationLabel = new JLabel(strings[1]);
      orientationLabel.setToolTipText(strings[12]);
      content.add(orientationLabel);
      SelectionWidget orientationPicker = ComboBoxSelectionWidget.createForList(WidgetId.of(strings[4], strings[1], strings[12]), PairedSequenceListTools.ReadOrientation.class, Arrays.asList(PairedSequenceListTools.getValidReadOrientations()));
      Binder.bind(orientationPicker.getSelectedItemProperty(), model.orientation);
      // The combo box follows the enabled flag through this one-way binding, so it is not added to
      // disableItems below, while its label is.
      Binder.bindOneWay(orientationPicker.getEnabledProperty(), model.enabled);
      enabledCC.setSpanX(3);
      content.add(orientationPicker.getComponent(), enabledCC);
      
      /* set up enabling/disabling UI */
      disableItems.add(minInput);
      disableItems.add(minLabel);
      disableItems.add(maxInput);
      disableItems.add(maxLabel);
      disableItems.add(orientationLabel);
      // Copies the enabled flag onto every collected component; the event argument is never read,
      // which is what makes the direct call with null below possible.
      ChangeListener enablerChangeListener = new ChangeListener() {
         public void stateChanged(ChangeEvent e) {
            for (JComponent comp : disableItems) {
               comp.setEnabled(model.enabled.getValue());
            }
         }
      };
      model.enabled.addChangeListener(enablerChangeListener);
      // Called once by hand so the components start out matching the initial enabled value instead
      // of waiting for the first toggle.
      enablerChangeListener.stateChanged(null);
      
      /* add the error label */
      final JLabel errorLabel = new JLabel();
      errorLabel.setForeground(Color.RED);
      enabledCC.setSpanX(4);
      content.add(errorLabel, enabledCC);
      ChangeListener errorChangeListener = new ChangeListener() {
         public void stateChanged(ChangeEvent e) {
            String error = model.error.getValue();
            // A single space rather than empty text keeps the label one text line tall, so the
            // layout does not jump when an error appears or clears.
            errorLabel.setText(error == null ? " " : error);
            // Confirm is allowed only when there is no error and the edited settings differ from
            // the originals; for example, opening with the defaults and only typing a new minimum
            // while the checkbox is off still yields defaults from toSettings, so matches is true
            // and confirm stays off.
            boolean settingsValid = !settings.matches(model.toSettings());
            getConfirmButton().setEnabled(error == null && settingsValid);
         }
      };
      model.error.addChangeListener(errorChangeListener);
      // Registered twice because the error property only reports changes to the error text, while
      // the model listener runs after every field edit, so the comparison with the original
      // settings is redone even when the error stays the same.
      model.addListener(errorChangeListener);
      errorChangeListener.stateChanged(null);
      
      setComponent(content);
      setTitle(strings[6]);
      setModal(true);
      setLocationRelativeTo(owner);
      pack();
   }
   
   @Override
   protected void confirmPressed() {
      super.confirmPressed();
   }
   
   /**
    * Only valid after the user confirmed, otherwise it throws. The result comes from toSettings,
    * so it is null when the flag is on and a field, such as the orientation, has no value.
    */
   PairedReadsSettings getSettings() {
      if (getLastUserResponse() != USER_CONFIRMED) {
         throw new IllegalStateException(strings[0]);
      }
      return model.toSettings();
   }
   
   
   /**
    * Holds the editable state as observable properties plus an error property that is derived from
    * the others by updateError.
    */
   private static class PairedReadsModel {
      Property<Boolean> enabled = new DefaultProperty<Boolean>(modelStrings[5], Boolean.class);
      Property<Integer> minSize = new DefaultProperty<Integer>(modelStrings[4], Integer.class);
      Property<Integer> maxSize = new DefaultProperty<Integer>(modelStrings[7], Integer.class);
      Property<PairedSequenceListTools.ReadOrientation> orientation = new DefaultProperty<PairedSequenceListTools.ReadOrientation>(modelStrings[6], PairedSequenceListTools.ReadOrientation.class);
      
      Property<String> error = new DefaultProperty<String>(modelStrings[3], String.class);
      
      /**
       * One event object is reused for every notification, with the model as its source.
       */
      private ChangeEvent changeEvent = new ChangeEvent(this);
      /**
       * A copy-on-write list lets a listener be added while fireChanged is iterating, without a
       * concurrent modification failure.
       */
      private final List<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();
      
      /* encoded texts of the model, decoded at class load */
      private static final String[] modelStrings = decode(new String[] {
         "", "", "", "", "", "", "", ""
      }, 1, 102, 3, 65, 117);
      
      /**
       * The values are set before the update listener is attached, so these first assignments
       * neither compute the error nor notify anyone; the error is first computed on the first
       * later change.
       */
      private PairedReadsModel(boolean enabled, int minSize, int maxSize, PairedSequenceListTools.ReadOrientation orientation) {
         this.enabled.setValue(enabled);
         this.minSize.setValue(minSize);
         this.maxSize.setValue(maxSize);
         this.orientation.setValue(orientation);
         ChangeListener updateListener = new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
               // The error is recomputed before listeners are told, so a listener reading the
               // error inside fireChanged sees the value for the current fields.
               updateError();
               fireChanged();
            }
         };
         this.enabled.addChangeListener(updateListener);
         this.minSize.addChangeListener(updateListener);
         this.maxSize.addChangeListener(updateListener);
         this.orientation.addChangeListener(updateListener);
      }
      
      protected final void fireChanged() {
         for (ChangeListener cl : listeners) {
            cl.stateChanged(changeEvent);
         }
      }
      
      /**
       * Errors are only reported while the flag is on, and only the first failing check counts: a
       * missing minimum, then a missing maximum, then a maximum below the minimum. For example,
       * min 250 with max 180 gives the ordering error, while equal values pass.
       */
      private void updateError() {
         String error = null;
         Integer min = minSize.getValue();
         Integer max = maxSize.getValue();
         if (enabled.getValue()) {
            if (min == null) {
               error = modelStrings[2];
            } else if (max == null) {
               error = modelStrings[1];
            } else if (max < min) {
               error = modelStrings[0];
            }
         }
         this.error.setValue(error);
      }
      
      static PairedReadsModel fromSettings(PairedReadsSettings settings) {
         return new PairedReadsModel(settings.enabled, settings.minSize, settings.maxSize, settings.orientation);
      }
      
      /**
       * When the flag is off, the field values are ignored and the defaults are returned. When it
       * is on with any field missing, the result is null, and otherwise it is a new settings
       * object with the current values.
       */
      PairedReadsSettings toSettings() {
         boolean enabled = this.enabled.getValue();
         Integer minSize = this.minSize.getValue();
         Integer maxSize = this.maxSize.getValue();
         PairedSequenceListTools.ReadOrientation orientation = this.orientation.getValue();
         if (!enabled) {
            return PairedReadsSettings.defaults();
         } else if (minSize == null || maxSize == null || orientation == null) {
            return null;
         } else {
            return new PairedReadsSettings(enabled, minSize, maxSize, orientation);
         }
      }
      
      void addListener(ChangeListener cl) {
         listeners.add(cl);
      }
   }
   
   /**
    * Immutable value object; instances come only from defaults, create or the model's toSettings.
    */
   static class PairedReadsSettings {
      final boolean enabled;
      final int minSize;
      final int maxSize;
      final PairedSequenceListTools.ReadOrientation orientation;
      
      private PairedReadsSettings(boolean enabled, int minSize, int maxSize, PairedSequenceListTools.ReadOrientation readDirection) {
         this.enabled = enabled;
         this.minSize = minSize;
         this.maxSize = maxSize;
         this.orientation = readDirection;
      }
      
      /**
       * Disabled, with a distance range of 180 to 250 and the library's orientation constant.
       */
      static PairedReadsSettings defaults() {
         return new PairedReadsSettings(false, 180, 250, PairedSequenceListTools.ORIENTATION);
      }
      
      /**
       * Always produces an enabled settings object, whatever the distances are.
       */
      static PairedReadsSettings create(int minSize, int maxSize, PairedSequenceListTools.ReadOrientation readDirection) {
         return new PairedReadsSettings(true, minSize, maxSize, readDirection);
      }
      
      /**
       * A null argument never matches. If the argument is disabled, it matches any disabled
       * receiver whatever its distances or orientation. Otherwise the flag, both distances and the
       * orientation must all be equal, with the orientation compared by reference.
       */
      public boolean matches(PairedReadsSettings o) {
         if (o == null) {
            return false;
         } else if (!o.enabled) {
            return !enabled;
         } else if (o.enabled != this.enabled) {
            return false;
         } else if ( this.minSize != o.minSize || this.maxSize != o.maxSize) {
            return false;
         } else {
            return this.orientation == o.orientation;
         }
      }
   }
   
   /**
    * Text field that keeps its text and an integer property in step in both directions.
    */
   private static class PositiveIntegerField extends ClcPositiveIntegerInputField {
      private static final long serialVersionUID = 1L;

      public PositiveIntegerField(final Property<Integer> integerProperty) {
         final Integer value = integerProperty.getValue();
         getTextFieldComponent().setText(value == null ? null : Integer.toString(value));
         
         // Shared guard that breaks the loop in which setting the text fires document events that
         // would set the property, which would in turn set the text again, including a text change
         // made from inside a document notification.
         final SingleBool suppressEvents = new SingleBool(false);
         integerProperty.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
               if (suppressEvents.b) {
                  return;
               }
               suppressEvents.b = true;
               Integer newValue = integerProperty.getValue();
               PositiveIntegerField.this.getTextFieldComponent().setText(newValue == null ? null : Integer.toString(newValue));
               suppressEvents.b = false;
            }
         });
         getTextFieldComponent().getDocument().addDocumentListener(new DocumentListener() {
            public void removeUpdate(DocumentEvent e) {
               sync();
            }
            public void insertUpdate(DocumentEvent e) {
               sync();
            }
            public void changedUpdate(DocumentEvent e) {
               sync();
            }
            private void sync() {
               if (suppressEvents.b) {
                  return;
               }
               suppressEvents.b = true;
               // When the validated number is null, the property is cleared to null instead of
               // keeping the last valid value.
               Number validatedNumber = getValidatedNumber();
               integerProperty.setValue(validatedNumber == null ? null : validatedNumber.intValue());
               suppressEvents.b = false;
            }
         });
      }
   }
   
   /**
    * Shows the dialog with default settings.
    */
   public static void main(String[] args) {
      // The dialog is built and shown on the Swing event thread, as Swing components require.
      EventQueue.invokeLater(new Runnable() {
         public void run() {
            PairedReadsDialog dialog = new PairedReadsDialog(null, PairedReadsSettings.defaults(), Color.BLUE);
            dialog.setVisible(true);       
         }
      });
   }
   
   /* XORs every character with the key, cycling through it */
   private static String[] decode(String[] encoded, int... key) {
      String[] decoded = new String[encoded.length];
      for (int i = 0; i < encoded.length; i++) {
         char[] chars = encoded[i].toCharArray();
         // The key index wraps around, so with a five-entry key the sixth character (j = 5) uses
         // key[0] again.
         for (int j = 0; j < chars.length; j++) {
            chars[j] = (char) (chars[j] ^ key[j % key.length]);
         }
         // Interning makes equal decoded texts share a single String instance.
         decoded[i] = new String(chars).intern();
      }
      return decoded;
   }
   
   /* encoded texts of the dialog, decoded at class load */
   private static final String[] strings = decode(new String[] {
      "", "", "", "", "", "", "", "", "", "", "", "", "", ""
   }, 122, 86, 68, 8, 112);
   
}
