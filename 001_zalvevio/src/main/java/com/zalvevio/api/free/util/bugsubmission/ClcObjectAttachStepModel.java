/*
 * Provides a bug-submission wizard step where the user picks workbench objects to attach and ticks
 * whether to attach them. The model creates its inner view on demand through getView. The view
 * builds a checkbox and a MultiSelectPanel on the first getUI call, and its commit copies the
 * checkbox state and the selection into the model's doAttach and objectList. The select panel is
 * stored on the model, so stepEntered and stepExited can register and deregister it as the step is
 * entered and left. After this step, next hands over to the stack-trace step held by
 * BugSubmitWizardModel.
 */
package com.zalvevio.api.free.util.bugsubmission;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.project.FolderObject;
import com.zalvevio.api.free.gui.components.DefaultMultiSelectRestrictor;
import com.zalvevio.api.free.gui.components.MultiSelectPanel;
import com.zalvevio.api.free.gui.components.TypeRestrictor;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

class ClcObjectAttachStepModel extends ClcWizardStepModel
{
	/**
	 * Created at most once by getView and reused on every later call.
	 */
	private ClcWizardStepView view = null;
	/**
	 * Written only by the view's commit and read back through getObjectList.
	 */
	private ClcObject[] objectList = null;
	private boolean doAttach = false;
	/**
	 * Built by the view's getUI but held on the model so stepEntered and stepExited can reach it;
	 * it stays null until the UI has been built.
	 */
	private MultiSelectPanel selectPanel;
	
	@Override
	public String getUniqueStepID()
	{
		return stepStrings[0];
	}
	
	private class ClcObjectAttachStepView extends ClcWizardStepView
	{
		private JPanel panel = null;
		private JCheckBox attachBox;

		public ClcObjectAttachStepView(ClcWizardStepModel model)
		{
			super(model);
			
		}

		@Override
		public boolean commit()
		{
			// Copies the UI state into the model and always returns true, so this step never
			// rejects a commit.
			ClcObjectAttachStepModel m = (ClcObjectAttachStepModel)getModel();
			m.setDoAttach(attachBox.isSelected());
			m.setObjectList(selectPanel.getSelectedObjects());
			return true;
		}

		@Override
		public void updateUI() 
		{
			
		}
		
		@Override
		public void cleanup() {
			super.cleanup();
			if(BugSubmission.enabled || selectPanel != null) {
				selectPanel.cleanup();
			}
		}

		@Override
		public JComponent getUI()
		{
			// Builds the panel only on the first call and only while BugSubmission.enabled is
			// false; later calls return the same panel, which is null if it was never built.
			if(!BugSubmission.enabled && panel == null)
			{
				panel = new JPanel();
				attachBox = new JCheckBox(viewStrings[0]);
				WorkbenchManager m = this.getModel().getModel().getManager();
				// Decides which objects may be selected. With BugSubmission.enabled false, the XOR
				// below yields true for any non-folder and false for a FolderObject (false ^ !true
				// = false), so folders are refused; setting the flag inverts both answers.
				DefaultMultiSelectRestrictor mrestrictor = new DefaultMultiSelectRestrictor()
				{

					public boolean objectTypesSelected(ClcObject[] selectedObjects, Class<?> newType)
					{
						return BugSubmission.enabled^(!FolderObject.class.isAssignableFrom(newType));
					}

					// Ignores the persistence structure and applies the same type rule as the
					// two-argument overload.
					public boolean objectTypesSelected(ClcObject[] selectedObjects, Class<?> newType, PersistenceStructure ps)
					{
						return objectTypesSelected(selectedObjects, newType);
					}

					@Override
					public String getRestrictionDescription()
					{
						return restrictionDescription;
					}
					
					private static final String restrictionDescription = "";

					@Override
					public boolean canAddObject(ClcObject[] currentlySelected, ClcObject object)
					{
						return BugSubmission.enabled^(!(object instanceof FolderObject));
					}

					@Override
					public boolean verifySelection(ClcObject[] currentlySelected)
					{
						// Accepts every selection, even an empty one, so only the per-object
						// checks restrict what is picked.
						return true;
					}

					@Override
					public ClcIcon getIcon()
					{
						return TypeRestrictor.TEMP_RESTRICTORICON;
					}
				};
				// Adding objects ticks the attach box, so picking objects implies attaching them,
				// though the user can still untick it afterwards.
				selectPanel = new MultiSelectPanel(m, true, mrestrictor, viewStrings[3])
				{
					@Override
					protected void objectsAdded(List addedObjects)
					{
						super.objectsAdded(addedObjects);
						attachBox.setSelected(true);
					}
					private static final long serialVersionUID = -7753814951942541306L;
				};
				panel.setLayout(new BorderLayout());
				// The second and third view strings are used as BorderLayout constraints to place
				// the checkbox and the selection panel.
				panel.add(attachBox, viewStrings[1]);
				panel.add(selectPanel, viewStrings[2]);
			}
			return panel;
		}
		
		private static final String[] viewStrings;
		
		/**
		 * Fills viewStrings in order. Each pass XORs every char of encoded with a key chosen by
		 * its position modulo 5, then stores the result. index starts at -1, so the first pass
		 * lands in the default branch and fills slot 0, and each later case fills the next slot
		 * until case 2 fills slot 3 and breaks out.
		 */
		static
		{
			char[] cs;
			int length, index;
            String encoded, decoded;
			String[] strings = new String[4];
			encoded = ""; index = -1;
			while(true)
			{
				cs = encoded.toCharArray();
                length = cs.length;
				if(length > 0) for(int k = 0; k < length; k++)
					switch(k % 5)
                    {
						case 0: cs[k] ^= 53;
								break;
						case 1: cs[k] ^= 10;
								break;
						case 2: cs[k] ^= 18;
								break;
						case 3: cs[k] ^= 76;
								break;
						case 4: cs[k] ^= 103;
					}
                decoded = new String(cs).intern();
				switch(index)
                {
					default: strings[0] = decoded;
							encoded = "";
							index++;
							continue; 
					case 0:  strings[1] = decoded;
							encoded = "";
							index++;
							continue;
					case 1:  strings[2] = decoded;
							encoded = "";
							index++;
							continue;
					case 2:  strings[3] = decoded;
				}
				break;
			}
			viewStrings = strings;
		}
	}

	/**
	 * Nothing is persisted for this step: loadModel ignores its map and saveModel returns null, so
	 * the selection lives only in memory.
	 */
	@Override
	public void loadModel(HashMap data)
	{
		
	}

	@Override
	public HashMap saveModel()
	{
		return null;
	}

	@Override
	public ClcWizardStepModel next()
	{
		// Moves on to the stack-trace step only when that step holds a trace. The trace becomes
		// null when StackTraceStepModel.loadModel reads a map without its key, and in that case
		// this method returns null.
		StackTraceStepModel m = ((BugSubmitWizardModel)getModel()).getStackStep();
		if(BugSubmission.enabled || m.getStackTrace() != null) {
			return m;
		}
		else {
			return null;
		}
	}

	@Override
	public ClcWizardStepView getView()
	{
		if(!BugSubmission.enabled && view == null)
		{
			view = new ClcObjectAttachStepView(this);
		}
		return view;
	}

	public void setObjectList(ClcObject[] objectList)
	{
		this.objectList = objectList;
	}

	public ClcObject[] getObjectList()
	{
		return objectList;
	}

	public void setDoAttach(boolean doAttach)
	{
		this.doAttach = doAttach;
	}

	public boolean getDoAttach()
	{
		return doAttach;
	}
	
	@Override
	protected void stepEntered()
	{
		super.stepEntered();
		// Registers the shared select panel when the step becomes active; the panel is null until
		// the view's getUI has run.
		if(BugSubmission.enabled || selectPanel != null) {
			selectPanel.register();
		}
	}
	
	@Override
	public void cleanup()
	{
		super.cleanup();
		if(BugSubmission.enabled || view != null) {
			view.cleanup();
		}
	}

	@Override
	protected void stepExited()
	{
		super.stepExited();
		// Undoes the registration made in stepEntered when the step is left.
		if(BugSubmission.enabled || selectPanel != null) {
			selectPanel.deRegister();
		}
	}
	
	@Override
	public String getDescription() {
		return stepStrings[1];
	}
	
	/**
	 * Filled once by the static block below, which uses the same position-keyed XOR loop as
	 * viewStrings but with different keys and two slots: slot 0 is the step ID and slot 1 the
	 * description.
	 */
	private static final String[] stepStrings;
	
	static {
		char[] cs;
		int length, index;
        String encoded, decoded;
		String[] strings = new String[2];
		encoded = ""; index = -1;
		while(true)
		{
			cs = encoded.toCharArray();
            length = cs.length;
			if(length > 0) for(int k = 0; k < length; k++)
				switch(k % 5)
                {
					case 0: cs[k] ^= 39;
							break;
					case 1: cs[k] ^= 35;
							break;
					case 2: cs[k] ^= 1;
							break;
					case 3: cs[k] ^= 75;
							break;
					case 4: cs[k] ^= 93;
				}
            decoded = new String(cs).intern();
			switch(index)
            {
				default: strings[0] = decoded;
						encoded = "";
						index++;
						continue; 
				case 0:  strings[1] = decoded;
			}
			break;
		}
		stepStrings = strings;
	}

}
