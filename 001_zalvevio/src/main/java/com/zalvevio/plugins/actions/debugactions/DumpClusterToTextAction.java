/*
 * Debug menu action that shows the creation strings of the cluster open in the current editor.
 * execute first checks that the active editor is a sequence cluster editor; otherwise it prints a
 * message to standard output and stops. It then asks the sequence cluster factory for the
 * cluster's creation strings and joins them with the platform line separator. The result goes to
 * showTextDialog, which displays it in a modal text area titled with the cluster name.
 */
package com.zalvevio.plugins.actions.debugactions;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.SequenceClusterEditor;
import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterFactory;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.gui.dialog.ClcDialog;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.JTextArea;

public class DumpClusterToTextAction extends DefaultClcAction {

	private static final long serialVersionUID = 8697680984024810994L;
	/**
	 * Index 0 is the name, 1 the console message when no cluster editor is active, 2 the class
	 * key, 3 the font spec, 4 the title prefix and 5 the dialog constructor text.
	 */
	private static final String[] strings;
	static {
		String[] encodedStrings = {decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
		strings = encodedStrings;
	}

	// Reverses the XOR string encoding using a repeating five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// Uses the same per-position key cycle with its own five values, so position 6 uses 6
			// % 5 = 1 and key 17.
			switch (i % 5) {
				case 0:
					key = 30;
					break;
				case 1:
					key = 17;
					break;
				case 2:
					key = 46;
					break;
				case 3:
					key = 19;
					break;
				default:
					key = 28;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public static void launch(String[] args) throws Exception {
		// Starts the dump with a null event, which execute never reads.
		new DumpClusterToTextAction().execute(null);
	}

	public String getName() {
		return strings[0];
	}

	public String getClassKey() {
		return strings[2];
	}

	public boolean invokesDialog() {
		return true;
	}

	public void init(WorkbenchManager workbenchManager) {
		super.init(workbenchManager);
		StaticActionGroupDefinitions.DEBUG_TOP_GROUP.addAction(this);
	}

	public int getPreferredMenuLocation() {
		return 20;
	}

	protected void execute(ActionEvent e) throws Exception {
		Editor currentEditor = getManager().getEditorManager().getCurrentEditor();
		// instanceof also rejects a null current editor, so having no editor open takes the same
		// message path.
		if (!(currentEditor instanceof SequenceClusterEditor)) {
			System.out.println(strings[1]);
			return;
		}
		SequenceClusterEditor sequenceClusterEditor = (SequenceClusterEditor) currentEditor;
		SequenceClusterFactory sequenceClusterFactory = FactoryManager.getInstance().getSequenceClusterFactory();
		SequenceCluster sequenceCluster = sequenceClusterEditor.getCluster();
		String[] creationStrings = sequenceClusterFactory.getCreationStrings(sequenceCluster);
		StringBuilder sb = new StringBuilder();
		for (String creationString : creationStrings) {
			// The separator goes before every string except the first, so for a, b and c the text
			// is a, separator, b, separator, c with no trailing separator. An empty array gives
			// empty text.
			if (sb.length() != 0) {
				sb.append(Platform.getLineSeparator());
			}
			sb.append(creationString);
		}
		showTextDialog(sequenceCluster.getName(), sb.toString());
	}

	/**
	 * Protected, so subclasses can replace how the dumped text is shown. Because the dialog is
	 * modal, setVisible blocks until the user closes it.
	 */
	protected void showTextDialog(String clusterName, String text) {
		ClcDialog clcDialog = new ClcDialog(getManager().getMainFrame(), strings[5], null, null);
		// The title is the stored prefix followed directly by the cluster name.
		clcDialog.setTitle(strings[4] + clusterName);
		JTextArea textArea = new JTextArea(25, 80);
		textArea.setFont(Font.decode(strings[3]));
		textArea.setText(text);
		clcDialog.setComponent(textArea);
		clcDialog.setModal(true);
		clcDialog.pack();
		clcDialog.setVisible(true);

	}
}
