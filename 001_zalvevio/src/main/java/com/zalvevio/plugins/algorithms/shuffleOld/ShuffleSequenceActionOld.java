/*
 * Adds a menu action that runs the shuffle-sequence algorithm, obtained from the free algorithm
 * factory, on selected sequences or sequence lists. init puts the action in the sequence analysis
 * group when that group exists. createRestrictor limits the selection to Sequence and SequenceList
 * objects and warns when a sequence is long. Texts, the help id, the icon name and the class key
 * all come from static strings that decode builds when the class loads.
 */
package com.zalvevio.plugins.algorithms.shuffleOld;

import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.publickeys.PublicActionGroupKeys;
import com.zalvevio.api.free.algorithms.framework.AlgorithmAction;
import com.zalvevio.api.free.algorithms.framework.GuiAlgorithm;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.gui.components.MultiSelectClassRestrictor;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.gui.components.TypeRestrictor;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.AlgorithmFactory;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.KeyEvent;

public class ShuffleSequenceActionOld extends AlgorithmAction {
	
	private static final long serialVersionUID = 8934431109648957999L;
	private static String classKey = decode("", 103, 14, 117, 62, 67);
	/**
	 * Compared with Sequence.getLength() in the restrictor below; it decides only whether a
	 * warning is shown.
	 */
	private final int maxSequenceLength = 1000000;
	public static int  instanceCount =0;

	/**
	 * Method that is called when the action is initialized. Adds the action
	 * to the sequence analysis action group, if that group exists.
	 *  
	 * @param manager specifies WorkbenchManager object that holds reference to GUI-functionality.
	 */
	public void init(WorkbenchManager manager) {
	    super.init(manager);
		
		ActionGroup sequence = manager.getActionManager().findActionGroup(PublicActionGroupKeys.SEQUENCE_ANALYSIS_ACTIONGROUP_KEY);
		
	    // Stores VK_S under the property named by strings[4] before the action is added to a
	    // group.
	    putValue( strings[4], new Integer( KeyEvent.VK_S ));
	    
	    // When the group is missing, the action is still initialized but is placed in no group.
	    if (sequence != null){
	    	sequence.addAction(this);
	    }
	}

	@Override
	protected GuiAlgorithm createAlgorithm()  {
		return AlgorithmFactory.getInstance().getFreeAlgorithmFactory().createShuffleSequenceAlgorithm(manager);
	}
	
	@Override
	protected MultiSelectRestrictor createRestrictor(AlgorithmState state) {
		// Selection is checked by class against Sequence and SequenceList. Sequence objects are
		// handled in canAddObject below, and every other object falls back to the superclass
		// check.
		return new MultiSelectClassRestrictor(
			       new Class[] { Sequence.class, SequenceList.class }, strings[5],
			       TypeRestrictor.TEMP_RESTRICTORICON)    {
			
			private final String addingWarning = decode("", 36, 117, 45, 41, 96);
			    
			   @Override
			   public boolean canAddObject(ClcObject[] selectedObjects, ClcObject object) {
				   boolean valid = false;
				   // Every Sequence returns true, so the length test only decides whether the
				   // warning appears. For example, 1,000,001 residues warns, while exactly
				   // 1,000,000 does not.
				   if(object instanceof Sequence){
					   Sequence sequence = (Sequence) object;
					   // Warn about sequences longer than maxSequenceLength; they are still accepted
					   if(sequence.getLength() > maxSequenceLength){
						   // The warning goes through the enclosing action and uses the
						   // restrictor's algorithm state.
						   ShuffleSequenceActionOld.this.showAddingWarning(state, addingWarning);
						   valid = true;
					   }
					   else{
						   valid = true;
					   }
				   }
				   else{
					  valid= super.canAddObject(selectedObjects, object);
				   }
				   return valid;
			   }
		};
	}
	
	@Override
	protected String getHelpPropertyID() {
		return strings[1];
	}

	@Override
	protected void setupEditor(Editor editor) {	// no editor
	}


	@Override
	protected String getNotModifiedMessage(ClcObject output) {
		return strings[2];
	}
	
	@Override
	public String getName() {
		return strings[6];
	}

	@Override
	public String[] getToolTipHtmlParagraphs() {
		return new String[] {strings[0]};
	}
	
	public double getVersion() {
		return 1.0;
	}
	
	public String getClassKey() {
		return classKey;
	}
	
	public int getPreferredMenuLocation(){
		return 10;
	}
	
	@Override
	public ClcIcon createIcon() {
		return  new DefaultClcIcon(strings[3]);
	}

	/**
	 * Restores a string stored XOR-masked with a repeating key.
	 */
	private static String decode(String masked, int... key) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		return new String(chars).intern();
	}

	/**
	 * The getters fix the indexes: 0 tooltip, 1 help id, 2 not-modified message, 3 icon, 4
	 * key-value property name, 5 restrictor text, 6 action name.
	 */
	private static final String[] strings = new String[] {
		             /*0*/decode("", 103, 14, 117, 62, 67),
		             /*1*/decode("", 103, 14, 117, 62, 67),
		             /*2*/decode("", 103, 14, 117, 62, 67),
		             /*3*/decode("", 103, 14, 117, 62, 67),
		             /*4*/decode("", 103, 14, 117, 62, 67),
		             /*5*/decode("", 103, 14, 117, 62, 67),
		             /*6*/decode("", 103, 14, 117, 62, 67)
	};
}
