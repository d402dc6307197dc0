package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.algorithms.framework.AlgorithmAction;
import com.zalvevio.api.free.algorithms.framework.GuiAlgorithm;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.gui.components.MultiSelectClassRestrictor;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.gui.components.TypeRestrictor;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.AlgorithmFactory;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.actions.actiongrouplugins.AlignmentAnalysisGroup;

import java.awt.event.KeyEvent;

/**
 * An algorithm action for tree construction, added to the alignment analysis action group with a
 * key value for T. The superclass drives it through createAlgorithm, which takes the algorithm
 * from the free algorithm factory, and createRestrictor, which limits the selection to Alignment
 * objects. Editor setup and the not-modified message are left empty. Texts come from a table
 * decoded when the class loads.
 */
public class TreeConstructionAction extends AlgorithmAction {

	private static final long serialVersionUID = -7763343507727332543L;

	@Override
	public void init(WorkbenchManager manager) {
		super.init(manager);
		// Stores VK_T under the property key held in strings[4].
		putValue(strings[4], new Integer(KeyEvent.VK_T));
		// The group is looked up by AlignmentAnalysisGroup.ID in the action manager and must
		// already exist, because addAction is called straight on the result of the lookup.
		manager.getActionManager().
		findActionGroup(AlignmentAnalysisGroup.ID).addAction(this);
	}

	@Override
	protected GuiAlgorithm createAlgorithm() {
		// Each call asks the factory for a new tree construction algorithm bound to this workbench
		// manager.
		return AlgorithmFactory.getInstance().getFreeAlgorithmFactory()
				.createTreeConstructionAlgorithm(manager);
	}

	@Override
	protected MultiSelectRestrictor createRestrictor(
			AlgorithmState algorithmState) {
		// Only objects of class Alignment pass this restrictor; strings[0] is its label and
		// TEMP_RESTRICTORICON its icon.
		MultiSelectRestrictor res = new MultiSelectClassRestrictor(new Class[]{Alignment.class}, strings[0],
				TypeRestrictor.TEMP_RESTRICTORICON, 2);
		return res;
	}

	@Override
	protected String getHelpPropertyID() {
		return strings[5];
	}

	@Override
	protected void setupEditor(Editor editor) {
	}

	@Override
	protected String getNotModifiedMessage(ClcObject dobj) {
		// Returns null for every object, so this action supplies no not-modified text.
		return null;
	}

	public String getClassKey() {
		return strings[6];
	}

	public ClcIcon createIcon() {
		return new DefaultClcIcon(strings[7]);
	}

	public String getName() {
		return strings[1];
	}
	
	public String[] getToolTipHtmlParagraphs() {
		// A new array is built on each call, holding two paragraphs taken from strings[2] and
		// strings[3].
		return new String[]{strings[2], strings[3]};
	}

	public double getVersion() {
		return 1.0;
	}

	public int getPreferredMenuLocation() {
		return 1;
	}

	private static final String[] strings;

	/* the strings are stored XOR-encoded and decoded on class load */
	static {
		String[] encoded = { "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				// The mask repeats every five characters: position 6 gives 6 % 5 = 1 and mask 115.
				switch (i % 5) {
					case 0:
						mask = 88;
						break;
					case 1:
						mask = 115;
						break;
					case 2:
						mask = 39;
						break;
					case 3:
						mask = 5;
						break;
					default:
						mask = 33;
						break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			// Interning makes equal decoded strings share one instance.
			strings[n] = new String(chars).intern();
		}
	}
}
