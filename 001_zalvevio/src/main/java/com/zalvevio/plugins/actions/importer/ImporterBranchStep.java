/*
 * Provides the environment-choice step, which picks the next wizard step from
 * ImporterData.isExecuteOnServer, and a MultiSelectRestrictor that limits the save-folder picker
 * to server-side locations. With stateCode 0, next resets the shared SaveInFolderStep's restrictor
 * on every call, so the save step's allowed targets follow the latest choice rather than the one
 * made on an earlier pass.
 */
package com.zalvevio.plugins.actions.importer;

import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.persistence.model.ServerPersistenceModel;
import com.zalvevio.api.free.actions.ImporterData;
import com.zalvevio.api.free.actions.framework.SaveInFolderStep;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.navigation.TypeRestrictors;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;

public class ImporterBranchStep extends ImporterWizardStep
{

	private final ImporterData importerData;
	private final ImporterWizardStep localStep;
	private final ImporterWizardStep serverStep;
	private final SaveInFolderStep saveInFolderStep;

	public ImporterBranchStep(String s, String s1, String s2, ImporterWizardStep importerwizardstep, ImporterWizardStep importerwizardstep1, SaveInFolderStep saveinfolderstep, ImporterData importerdata)
	{
		super(s, s1, s2);
		this.saveInFolderStep = saveinfolderstep;
		// serverStep is the fourth argument and localStep the fifth, so callers must pass them in
		// that order.
		serverStep = importerwizardstep;
		localStep = importerwizardstep1;
		importerData = importerdata;
	}
	public ClcWizardStepModel next()
	{
		int i = ImporterWizardStep.stateCode;
		if(i == 0){
			if(importerData.isExecuteOnServer())
			{
				saveInFolderStep.setTypeRestrictor(new ServerFileRestrictor());
				return serverStep;
			} else
			{
				saveInFolderStep.setTypeRestrictor(TypeRestrictors.ALL);
			}
		}
		// The local path clears the remote-files flag, so a server choice left from an earlier
		// visit does not carry over.
		importerData.setRemoteFiles(false);
		return localStep;
	}


	/**
	 * Accepts only objects from a ServerPersistenceModel and hides containers that are not on the
	 * server.
	 */
	public static class ServerFileRestrictor implements MultiSelectRestrictor
	{

		/**
		 * Adds an object only if it belongs to a ServerPersistenceModel and has no container
		 * object, so only top-level server objects qualify; the objects already selected are not
		 * consulted.
		 */
		public boolean canAddObject(ClcObject aclcobject[], ClcObject clcobject)
		{
			ClcObject clcobject2 = clcobject;
			if(ImporterWizardStep.stateCode == 0){
				if(!(clcobject.getPersistenceModel() instanceof ServerPersistenceModel))
					return false;
				clcobject2 = clcobject.getContainerObject();
			}
			return clcobject2 == null;
		}

		/**
		 * Every selection passes; the filtering happens per object in canAddObject.
		 */
		public boolean verifySelection(ClcObject aclcobject[])
		{
			return true;
		}

		public boolean persistenceStructureSelected(ClcObject aclcobject[], PersistenceStructure persistencestructure)
		{
			return isAllowedStructure(persistencestructure);
		}

		/**
		 * A structure is allowed if it is the PersistenceModelManager root, a
		 * ServerPersistenceModel itself, or a structure with a parent inside a server model;
		 * anything else is rejected.
		 */
		private boolean isAllowedStructure(PersistenceStructure persistencestructure)
		{
			int i = ImporterWizardStep.stateCode;
			boolean flag = persistencestructure instanceof PersistenceModelManager;
			if(i == 0){
				if(flag)
					return true;
				flag = persistencestructure instanceof ServerPersistenceModel;
			}
			if(i == 0){
				if(flag)
					return true;
				flag = persistencestructure.getPersistenceModel() instanceof ServerPersistenceModel;
			}
			if(i == 0){
				if(flag&&persistencestructure.getParent() != null)
					return true;
				flag = false;
			}
			return flag;
		}

		/**
		 * Shows the manager root and containers of server models; local containers are hidden from
		 * the picker.
		 */
		public boolean showContainer(PersistenceContainer persistencecontainer)
		{
			boolean flag = persistencecontainer instanceof PersistenceModelManager;
			if(ImporterWizardStep.stateCode == 0){
				if(flag)
					return true;
				flag = persistencecontainer.getPersistenceModel() instanceof ServerPersistenceModel;
			}
			return flag;
		}

		public String getRestrictionDescription()
		{
			return "";
		}

		public ClcIcon getIcon()
		{
			return EmptyIcon.getInstance();
		}

		public ServerFileRestrictor()
		{
		}
	}

}
