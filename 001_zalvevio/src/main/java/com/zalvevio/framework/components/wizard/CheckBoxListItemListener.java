/*
 * Forwards each check box item change of a CheckBoxList to the wizard state as a widget change,
 * except while the owner's updatingSelection flag is set and debugFlag is off.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.clc.gui.wizard.WizardState;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckBoxListItemListener implements ItemListener
{
   final WizardState wizardState;
   final CheckBoxList owner;

   CheckBoxListItemListener(CheckBoxList owner, WizardState wizardState)
   {   this.owner = owner;
       this.wizardState = wizardState;
   }

   @Override
   public void itemStateChanged(ItemEvent e)
   {   if (AbstractWizardWidget.debugFlag ||  !owner.updatingSelection)
           wizardState.widgetChanged(owner);
   }
}
