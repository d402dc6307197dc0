/*
 * Wizard listener that copies the save-location choice from the wizard's folder step into the
 * action's ImporterData; update is its only callback that does any work.
 */
package com.zalvevio.plugins.actions.importer;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardListener;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;

import java.util.List;

class ImporterActionSaveStepListener implements ClcWizardListener {

	public void userFinishes() {
				
	}
	
	public void userCancels() {
		 
	}
		/*
		 * lets the ClcData end up in the selected location
		 */
		public void update(){	
			// Finishing is allowed before any check, even when no folder is selected. The
			// persistence structures and the first selected object are stored only for a non-empty
			// selection, and ImporterAction.execute starts an import only once those structures
			// are set.
			wizard.importerAction.getImporterData().setCanFinish(true);
			ClcObject[] wantedPosition = wizard.saveInFolderStep.getSelectedObjects();
			if (wantedPosition==null) return; 
			
			if (wizard. saveInFolderStep.getSelectedObjects().length<=0) return; 
			wizard.importerAction.importerData.setStorePersistenceStructures(wizard.saveInFolderStep.getCurrentPersistenceStructures());
			wizard.importerAction.importerData.setStorePosition(wizard.saveInFolderStep.getSelectedObjects()[0]);
		}

		
		public void currentStep(ClcWizardStepModel oldStep, ClcWizardStepModel newStep) {}
		public void previousChanged(boolean newValue) {}
		public void nextableChanged(boolean newValue) {}
		public void finishableChanged(boolean newValue) {}
		public void historyChanged(List list) {}
	
		private final ImporterActionWizard wizard;

		ImporterActionSaveStepListener(ImporterActionWizard wizard) {
			this.wizard = wizard;
		}

}
