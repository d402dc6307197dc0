/*
 * Builds and drives the import wizard: getFirstStep wires a branch step shown with
 * ImporterStepOne, a step shown with ImporterStepTwo, a step shown with ImporterStepThree and a
 * SaveInFolderStep into one chain. It then picks where the user starts from server plugin
 * availability, login state, server capability and the ImporterData settings. All steps share the
 * one ImporterData held by the ImporterAction, so a choice made in one view is read later by the
 * branch logic and by isFinishable. finish flags that data as finished, and cancel first lets a
 * storing view save its input. Step labels come from a ten-entry string table filled once in the
 * static initializer.
 */
package com.zalvevio.plugins.actions.importer;

import com.zalvevio.api.free.actions.ImporterData;
import com.zalvevio.api.free.actions.ServerImportExecuterManager;
import com.zalvevio.api.free.actions.framework.SaveInFolderStep;
import com.zalvevio.api.free.datatypes.framework.history.ClcStack;
import com.zalvevio.api.free.framework.navigation.TypeRestrictors;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

class ImporterActionWizard extends ClcWizardModel
{
	/**
	 * Created anew on every getFirstStep call; its type restrictor is set to match the chosen path
	 * before a later step is returned.
	 */
	SaveInFolderStep saveInFolderStep;
	final ImporterAction importerAction;
	/**
	 * Ten labels, indexes 0 to 9, passed to the step constructors as step id, short description
	 * and description.
	 */
	private static final String[] strings;
	
	
	ImporterActionWizard(ImporterAction importeraction1, WorkbenchManager workbenchmanager, String s)
	{
		super(workbenchmanager, s);
		importerAction = importeraction1;
	}

	/**
	 * With stateCode 0, finishing needs both ImporterData.canFinish and a chosen store (non-null
	 * persistence structures); with any other stateCode only the store is checked.
	 */
	public boolean isFinishable(ClcStack<ClcWizardStepModel> stack)
	{
		ImporterData data1 = importerAction.importerData;
		if(ImporterWizardStep.stateCode == 0)  {
			if(!data1.canFinish())
				return false;
			data1 = importerAction.importerData;
		}
		return data1.getStorePersistenceStructures() != null;
	}

	/**
	 * Resulting chain: branch step, then either the step-two step (server) or the step-three step
	 * (local), then the save step; the step-two step always leads on to step three.
	 */
	protected ClcWizardStepModel getFirstStep()
	{
		int i = ImporterWizardStep.stateCode;
		saveInFolderStep = new SaveInFolderStep();
		saveInFolderStep.addListener(new ImporterActionSaveStepListener(this));
		ImporterWizardStep importerwizardstep = new ImporterWizardStep(strings[7], strings[1], strings[8]);
		importerwizardstep.setNextStep(saveInFolderStep);
		importerwizardstep.setView(new ImporterStepThree(importerwizardstep, importerAction.getImporterData(), getManager()));
		ImporterWizardStep importerwizardstep1 = new ImporterWizardStep(strings[6], strings[2], strings[4]);
		importerwizardstep1.setView(new ImporterStepTwo(importerwizardstep1, importerAction.getImporterData()));
		importerwizardstep1.setNextStep(importerwizardstep);
		// The fourth argument becomes the branch's server target and the fifth its local target,
		// so execute-on-server leads to the step-two step and local execution goes straight to the
		// step-three step.
		ImporterBranchStep importerbranchstep = new ImporterBranchStep(strings[3], strings[5], strings[0], importerwizardstep1, importerwizardstep, saveInFolderStep, importerAction.getImporterData());
		importerbranchstep.setView(new ImporterStepOne(importerbranchstep, importerAction.getImporterData()));
		// Without the server plugin the environment is forced to LOCAL and the user starts on the
		// step-three step, never seeing the branch step.
		boolean flag = ServerImportExecuterManager.getExecuter().isServerPluginAvailable();
		if (i == 0)
		{
			if(!flag)
			{
				importerAction.getImporterData().setEnvironmentType(ImporterData.ENVIRONMENTTYPE.LOCAL);
				return importerwizardstep;
			}
			// Unless skipEnvironment is set, the user starts on the branch step to pick the
			// environment.
			flag = importerAction.getImporterData().getSkipEnvironment();
		}
		if (i == 0)
		{
			if(!flag)
				return importerbranchstep;
			flag = ServerImportExecuterManager.getExecuter().isLoggedIn();
		}
		// When not logged in, a stored execute-on-server choice sends the user to the branch step;
		// otherwise, and whenever logged in, the decision moves on to whether the server can
		// execute.
		if (i == 0)
		{
			if(!flag)
			{
				flag = importerAction.getImporterData().isExecuteOnServer();
				if (i == 0)
				{
					if(flag)
						return importerbranchstep;
					flag = ServerImportExecuterManager.getExecuter().isServerAbleToExecute();
				}
			}
			else
			{
				flag = ServerImportExecuterManager.getExecuter().isServerAbleToExecute();
			}
		}
		ImporterData importerdata;
		resolved:
		{
			// the environment step is skipped; it goes into the history so the user can go back to it
			skipEnvironment:
			{
				// The branch step is skipped in two cases: the server can execute and the
				// environment is SERVER, or a repeated isServerAbleToExecute call is false and the
				// environment is GRID or LOCAL. Every other combination starts on the branch step.
				if (i == 0)
				{
					if(flag)
					{
						importerdata = importerAction.getImporterData();
						if (i != 0)
							break resolved;
						if(importerdata.getEnvironmentType() == ImporterData.ENVIRONMENTTYPE.SERVER)
							break skipEnvironment;
					}
					// Reached when the first answer was false or the environment is not SERVER;
					// the server is asked again, and a true answer shows the branch step.
					flag = ServerImportExecuterManager.getExecuter().isServerAbleToExecute();
				}
				if(flag)
					return importerbranchstep;
				importerdata = importerAction.getImporterData();
				if (i != 0)
					break resolved;
				if(importerdata.getEnvironmentType() != ImporterData.ENVIRONMENTTYPE.GRID)
				{
					importerdata = importerAction.getImporterData();
					if (i != 0)
						break resolved;
					if(importerdata.getEnvironmentType() != ImporterData.ENVIRONMENTTYPE.LOCAL)
						return importerbranchstep;
				}
			}
			getStepHistoryStack().push(importerbranchstep);
			if (i != 0)
			{
				saveInFolderStep.setTypeRestrictor(TypeRestrictors.ALL);
				return importerwizardstep;
			}
			importerdata = importerAction.getImporterData();
		}
		// Example: logged in, server able, environment SERVER and execute-on-server true, so the
		// branch is pushed, the save step gets ServerFileRestrictor and the user starts on the
		// step-two step. With execute-on-server false the save step gets ALL and the user starts
		// on step three.
		if(importerdata.isExecuteOnServer())
		{
			saveInFolderStep.setTypeRestrictor(new ImporterBranchStep.ServerFileRestrictor());
			return importerwizardstep1;
		}
		saveInFolderStep.setTypeRestrictor(TypeRestrictors.ALL);
		return importerwizardstep;
	}

	public void finish()
	{
		// The shared data is flagged before the base class completes the wizard.
		importerAction.getImporterData().setFinished(true);
		super.finish();
	}

	public void cancel()
	{
		int i = ImporterWizardStep.stateCode;
		if(i == 0){
			// Only views implementing ClcWizardStepViewStore get a storeData call, made before the
			// base cancel so the current step's input is written out first.
			if(getCurrentStep().getView() instanceof ClcWizardStepViewStore)
				((ClcWizardStepViewStore)getCurrentStep().getView()).storeData();
		}
		super.cancel();
	}

	public String getDescription()
	{
		// Last slot of the string table.
		return strings[9];
	}

	// decodes the XOR-encoded string table
	static {
		String[] decoded = new String[10];
		String[] tmpStrings = decoded;
		int tmpStringIndex = 0;
		String estring = "";
		int key = -1;
		// Fills strings in ten passes: key starts at -1, so the first pass takes the default
		// branch and writes slot 0. Each later case writes the current slot, then moves slot and
		// key on by one, until case 8 writes slot 9 and leaves the loop.
		decode:
		do
		{
			String string = estring;
			char[] cs = string.toCharArray();
			int i = 0, lenOfString = cs.length;
			boolean next = (lenOfString>0);
			while (next)
			{
				int mask;
				// The mask repeats every five characters and is chosen by position modulo 5; the
				// character at index 7, for example, uses the case-2 mask 111.
				switch (i % 5)
				{
					case 0:
						mask = 108;
						break;
					case 1:
						mask = 124;
						break;
					case 2:
						mask = 111;
						break;
					case 3:
						mask = 93;
						break;
					default:
						mask = 27;
						break;
				}
				cs[i] = (char)(cs[i] ^ mask);
				i ++;
				next = (i < lenOfString);
			}
			// Interning makes equal labels share one String instance.
			string = new String(cs).intern();
			switch (key)
			{
				default:
					tmpStrings [tmpStringIndex] = string;
					tmpStrings = decoded;
					tmpStringIndex = 1;
					estring = "";
					key = 0;
					continue;
				case 0:
					tmpStrings [tmpStringIndex] = string;
					tmpStrings = decoded;
					tmpStringIndex = 2;
					estring = "";
					key = 1;
					continue;
				case 1:
					tmpStrings [tmpStringIndex] = string;
					tmpStrings = decoded;
					tmpStringIndex = 3;
					estring = "";
					key = 2;
					continue;
				case 2:
					tmpStrings [tmpStringIndex] = string;
					tmpStrings = decoded;
					tmpStringIndex = 4;
					estring = "";
					key = 3;
					continue;
				case 3:
					tmpStrings [tmpStringIndex] = string;
					tmpStrings = decoded;
					tmpStringIndex = 5;
					estring = "";
					key = 4;
					continue;
				case 4:
					tmpStrings [tmpStringIndex] = string;
					tmpStrings = decoded;
					tmpStringIndex = 6;
					estring = "";
					key = 5;
					continue;
				case 5:
					tmpStrings [tmpStringIndex] = string;
					tmpStrings = decoded;
					tmpStringIndex = 7;
					estring = "";
					key = 6;
					continue;
				case 6:
					tmpStrings [tmpStringIndex] = string;
					tmpStrings = decoded;
					tmpStringIndex = 8;
					estring = "";
					key = 7;
					continue;
				case 7:
					tmpStrings [tmpStringIndex] = string;
					tmpStrings = decoded;
					tmpStringIndex = 9;
					estring = "";
					key = 8;
					continue;
				case 8:
					tmpStrings [tmpStringIndex] = string;
					break decode;
			}
		} while(true);
		strings = decoded;
	}

}
