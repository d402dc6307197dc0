/*
 * Deprecated base action that opens a wizard for picking restriction enzymes from a given cutter
 * list, then exposes the chosen cutters and a select-all over the current editor's restriction
 * sites. showWizard must run first, as it creates the wizard model that getCutters reads, and init
 * must have stored the workbench that showWizard and selectAllSites use. Menu placement, name and
 * title come from the fixed overrides and labels below.
 */
package com.zalvevio.plugins.actions.wizards.loadenzymelist;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutterList;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractSequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.EditorGuiProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.RestrictionSiteInfoProvider;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardDialog;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.editors.graphics.newsequence.FreeSequenceGuiProvider;
import com.zalvevio.plugins.editors.graphics.sequencelist.SequenceListGuiProvider;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

/**
 * Abstract class for selection of restriction enzymes through a Wizard.
 */
@Deprecated
public abstract class LoadCutterListFromPanelAction extends ClcAction {

	private static final long serialVersionUID = 6282441986008064217L;

	public static final String PLUGIN_GROUP = "";

    /**
     * Set only by showWizard and null until then.
     */
    private LoadEnzymeListModel wizardModel = null;
	WorkbenchManager workbench;

	@Override
	public void init(WorkbenchManager workbench) {
		this.workbench = workbench;
		super.init(workbench);
	}

 	/**
 	 * Empty body; work is started through showWizard instead.
 	 */
 	protected void execute(java.awt.event.ActionEvent e) throws Exception {}

	/**
	 * Gets the currently selected restriction enzymes from the Wizard.
	 */
	public SequenceCutter[] getCutters() {
	   // Reads the selection from the step of the wizard created by the latest showWizard call.
	   return ((LoadEnzymeListStepModel) wizardModel.getStep()).getSelectedCutters();
	}

	protected void selectAllSites() {
		boolean skip = LoadEnzymeListStepModel.skipChecks;
		AbstractSequenceTypeEditor editor;
		RestrictionSiteInfoProvider provider = null;
		// The current editor must be an AbstractSequenceTypeEditor; with checks on, the provider
		// comes from a free-sequence or sequence-list GUI provider, and any other kind leaves it
		// null.
		editor = (AbstractSequenceTypeEditor) this.workbench.getEditorManager().getCurrentEditor();
		boolean isFreeSequence = editor.getGuiProvider() instanceof FreeSequenceGuiProvider;
		if (!skip) {
			if (isFreeSequence){
				provider = ((FreeSequenceGuiProvider) editor.getGuiProvider()).getRestrictionSiteInfoProvider();
			} else{
				EditorGuiProvider provider1 = editor.getGuiProvider();
				if (provider1 instanceof SequenceListGuiProvider)
					provider = ((SequenceListGuiProvider) editor.getGuiProvider()).getRestrictionSiteInfoProvider();
			}
		} else if (isFreeSequence) {
			// without checks the provider is taken as a sequence list provider and used without a null test
			provider = ((SequenceListGuiProvider) editor.getGuiProvider()).getRestrictionSiteInfoProvider();
		}
		// With checks on, selectAll runs only when a provider was found.
		if (skip || provider!=null) provider.selectAll();
	}

	/**
	 * Launch the wizard for enzyme choosing.
	 */
    public void showWizard(ActionEvent e, SequenceCutterList list) {
		// The base action handling runs before the new wizard replaces wizardModel.
		super.actionPerformed(e);
		wizardModel = new LoadCutterListFromPanelWizard(this, workbench, getWizardTitle(), list);
		ClcWizardDialog wizardDialog = new ClcWizardDialog(getManager().getMainFrame(), wizardModel);
		wizardDialog.setSize(600,450);
		wizardDialog.setVisible(true);
		
	}

    @Override
    public double getVersion ()    { return 1.0;}

	/**
	 * returns the title of the wizard. 
	 */
	public String getWizardTitle() {
		// labels holds the title, class key and name at indices 0, 1 and 2.
		return labels[0];
	}

    @Override
    public boolean appliesTo(Class<?>[] classes)      { return true;}
	
    @Override
    public String getName()                         { return labels[2];}
	
    @Override
    public String getClassKey()               { return labels[1];}
	
    @Override
    public int getPreferredMenuLocation()     { return 0; }

    public boolean isInToolBar()              { return false;}

    @Override
    public boolean isInMenu()                 { return true;}

    public JComponent getToolbarComponent()   { return null;}

    public ClcIcon createIcon()               { return new DefaultClcIcon("");}

	private static final String[] labels = {"", "", ""};
    
}
