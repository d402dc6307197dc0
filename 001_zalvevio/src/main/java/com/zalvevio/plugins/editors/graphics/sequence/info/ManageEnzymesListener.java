/*
 * Opens a wizard for editing cutters, seeded with the cutters Config currently holds. Once the
 * dialog returns, it pushes the edited list back into Config. The step model is built first,
 * linked to its view and given the original list, and only then wrapped in the wizard model and
 * dialog. After the dialog returns, the model's cutters are read, cleanup runs, and the cleaned
 * list is turned into an array for Config. Config is then refreshed and a graph change is fired.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutterList;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardDialog;
import com.zalvevio.plugins.actions.RestrictionSitesStepModel;
import com.zalvevio.plugins.actions.RestrictionSitesStepView1;
import com.zalvevio.plugins.actions.wizards.restrictionsites.SequenceEditorWizardModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;

class ManageEnzymesListener implements ActionListener {
   final Config config;
   /**
    * Two texts passed to the wizard model, decoded once when the class loads.
    */
   private static final String[] WIZARD_TEXTS = { decode(""), decode("") };

   ManageEnzymesListener(Config outer) {
      this.config = outer;
   }

   // Reverses the XOR encoding of the string constants
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      // The key cycles by position: char 0 uses 84, char 1 uses 96, and so on, with char 5 using
      // 84 again. XOR with the same key gives back the input char.
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
         case 0:
            key = 84;
            break;
         case 1:
            key = 96;
            break;
         case 2:
            key = 32;
            break;
         case 3:
            key = 39;
            break;
         default:
            key = 36;
            break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   public void actionPerformed(ActionEvent event) {
      SequenceCutterList sequenceCutters = new SequenceCutterList(Arrays.asList(this.config.restrictionInfo.getCutters()));
      RestrictionSitesStepModel model = new RestrictionSitesStepModel(this.config.getManager(), null, null, 1);
      RestrictionSitesStepView1 view = new RestrictionSitesStepView1(model);
      model.setView(view);
      model.setOriginalList(sequenceCutters);
      SequenceEditorWizardModel wizardModel = new SequenceEditorWizardModel(this.config.getManager(), null, model, WIZARD_TEXTS[0], WIZARD_TEXTS[1]);
      ClcWizardDialog dialog = new ClcWizardDialog(this.config.getManager().getMainFrame(), wizardModel);
      dialog.setSize(850, 530);
      dialog.setVisible(true);
      sequenceCutters = model.getCutters();
      // When the model holds no list after the dialog, Config is left untouched and no change is
      // fired.
      if (sequenceCutters == null) {
         return;
      }
      // The list is fetched again after cleanup, so the array reflects the model's state after
      // cleanup.
      model.getModel().cleanup();
      sequenceCutters = model.getCutters();
      List cutters = sequenceCutters.getCutters();
      // Copies the raw list into a typed array, casting each element. An element that is not a
      // SequenceCutter would throw ClassCastException.
      SequenceCutter[] array = new SequenceCutter[cutters.size()];

      for(int i = 0; i < array.length; ++i) {
         array[i] = (SequenceCutter)cutters.get(i);
      }

      // The new cutters are handed to Config, then refresh runs, and only after that is the graph
      // change fired.
      Config.access$900(this.config, array);
      this.config.refresh();

      this.config.fireGraphChange();
   }
}
