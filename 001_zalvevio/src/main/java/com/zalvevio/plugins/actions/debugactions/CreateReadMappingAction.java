/*
 * Registers a debug menu action that lets a user type creation strings into a modal text area and
 * builds a read mapping cluster from them. Once the dialog is confirmed, the text is split into
 * lines. The first line and the remaining lines go to the sequence cluster factory. The new
 * cluster is then named, sorted and given its global alignment and consensus inside a no-undo
 * block, and finally opened for editing in the current workspace.
 */
package com.zalvevio.plugins.actions.debugactions;

import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ConflictResolutionMode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterTools;
import com.zalvevio.api.free.gui.dialog.ClcDialog;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.JTextArea;

public class CreateReadMappingAction extends DefaultClcAction {

	private static final long serialVersionUID = 1590849664518722215L;

	/**
	 * Filled once at class load. Index 0 is the name and dialog title, 1 the font spec, 2 the
	 * dialog's second constructor argument, 3 the cluster name and 4 the class key.
	 */
	private static final String[] strings;
	static {
		String[] encodedStrings = {decode(""), decode(""), decode(""), decode(""), decode("")};
		strings = encodedStrings;
	}

	// Reverses the XOR string encoding using a repeating five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles with the character position, so index 7 takes 7 % 5 = 2 and is XORed
			// with 7. Applying the same key again restores the input.
			switch (i % 5) {
				case 0:
					key = 42;
					break;
				case 1:
					key = 91;
					break;
				case 2:
					key = 7;
					break;
				case 3:
					key = 74;
					break;
				default:
					key = 55;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded texts share one instance.
		return new String(chars).intern();
	}

	public String getClassKey() {
		return strings[4];
	}

	public String getName() {
		return strings[0];
	}

	public boolean invokesDialog() {
		return true;
	}

	public void init(WorkbenchManager workbenchManager) {
		super.init(workbenchManager);
		// Registration happens in init, so the action joins the debug menu group once the
		// workbench hands it a manager.
		StaticActionGroupDefinitions.DEBUG_TOP_GROUP.addAction(this);
	}

	public int getPreferredMenuLocation() {
		return 20;
	}

	protected void execute(ActionEvent e) throws Exception {
		ClcDialog clcDialog = new ClcDialog(this.getManager().getMainFrame(), strings[2], null, null);
		clcDialog.setTitle(strings[0]);

		final JTextArea textArea = new JTextArea(10, 40);
		textArea.setFont(Font.decode(strings[1]));
		clcDialog.setComponent(textArea);
		clcDialog.setModal(true);
		clcDialog.pack();
		clcDialog.setVisible(true);
		// Any response other than confirmation leaves the workspace unchanged.
		if (clcDialog.getLastUserResponse() != ClcDialog.USER_CONFIRMED)
			return;
		String[] creationStrings = StringTools.split(textArea.getText(), '\n');
		// For three lines, index 0 goes alone as the leading string and a two-element sub-array of
		// indices 1 and 2 follows it. This relies on the split yielding at least one element.
		AssemblySequenceCluster sequenceCluster = FactoryManager.getInstance().getSequenceClusterFactory().createSequenceCluster(creationStrings[0], (String[]) ArrayTools.getSubArray(creationStrings, 1, creationStrings.length));
		// Naming and sorting run between startNoUndoBlock and endNoUndoBlock, so these setup steps
		// are not recorded as undoable edits.
		sequenceCluster.startNoUndoBlock();
		sequenceCluster.setName(strings[3]);
		sequenceCluster.sortMatchesAndInstallGlobalAlignmentAndConsensus(
				SequenceClusterTools.ALIGNMENT_START_COMPARATOR, ConflictResolutionMode.DEFAULT, true, NullActivity.INSTANCE);
		sequenceCluster.endNoUndoBlock();
		// The finished cluster is handed to the current workspace as a one-element array for
		// editing.
		getManager().getWorkspaceManager().getCurrentWorkspace().edit(new ClcObject[]{sequenceCluster});
	}

	public static void launch(String[] args) throws Exception {
		// Runs the dialog flow directly with a null event, which execute never reads.
		new CreateReadMappingAction().execute(null);
	}
}
