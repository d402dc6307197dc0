/*
 * Opens the clusters selected in a sequence cluster list in editors. Selection changes decide
 * whether the action is enabled. Running it collects the selected rows' clusters, then hands
 * BusyWindow a task that opens the first cluster in a bottom split of the current editor area and
 * each other cluster through the workspace's edit call. The key, name, tooltip, busy message and
 * icon name all come from lookupStrings, which is filled once at class load.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.table.MultiContigTableIF;
import com.zalvevio.api.clc.editors.EditorThresholds;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterList;
import com.zalvevio.api.free.gui.dialog.BusyWindow;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class OpenMappingsAction extends AbstractSequenceClusterListAction {
	private static final long serialVersionUID = 1L;
	/**
	 * Slot 0 holds the busy message, 1 the tooltip, 2 the class key, 3 the name and 4 the icon
	 * name.
	 */
	private static final String[] lookupStrings;

	static {
		String[] strings = new String[5];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		lookupStrings = strings;
	}

	// Reverses the XOR masking of the string constants.
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key repeats every five characters, so index 6 is XORed with the same key as
			// index 1, namely 113.
			switch (i % 5) {
			case 0:
				key = 8;
				break;
			case 1:
				key = 113;
				break;
			case 2:
				key = 43;
				break;
			case 3:
				key = 94;
				break;
			default:
				key = 91;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	OpenMappingsAction(WorkbenchManager workbenchManager,
			SequenceClusterList sequenceClusterList) {
		super(workbenchManager, sequenceClusterList);
	}

	@Override
	public void onSelectionChanged(int[] rows) {
		if (!FreeSequenceClusterEditor.disabledFlag) {
			super.onSelectionChanged(rows);
			// With the flag clear, the action keeps the state the superclass set as long as the
			// row count is at most EditorThresholds.TOO_MANY_EDITORS. One row more falls through
			// to setEnabled(false).
			if (EditorThresholds.TOO_MANY_EDITORS >= rows.length)
				return;
		}
		setEnabled(false);
	}

	protected void execute(ActionEvent actionEvent)
			throws Exception {
		openMappings();
	}

	@Override
	public String getClassKey() {
		return lookupStrings[2];
	}

	@Override
	public String getName() {
		return lookupStrings[3];
	}

	@Override
	public String getToolTip() {
		return lookupStrings[1];
	}

	public ClcIcon createIcon() {
		return new DefaultClcIcon(lookupStrings[4]);
	}

	private void openMappings() {
		boolean flag = FreeSequenceClusterEditor.disabledFlag;
		// Clusters are resolved here, before the task runs, so the task works only on this list
		// and never reads selectedIndices.
		final List list = new ArrayList(selectedIndices.length);
		int[] indices = selectedIndices;
		int count = indices.length;
		int index = 0;
		while (index < count) {
			list.add(getClusterAt(indices[index]));
			++index;
			if (flag)
				return;
		}
		Runnable task = new Runnable() {
			public void run() {
				boolean flag = FreeSequenceClusterEditor.disabledFlag;
				Iterator iterator = list.iterator();
				while (iterator.hasNext()) {
					ClcObject clcObject = (ClcObject) iterator.next();
					if (!flag) {
						// The test compares identity with the first entry. The first cluster opens
						// in a bottom split and each later one in its own editor, so a repeat of
						// the first object would also go to the split.
						if (clcObject != (ClcObject) list.get(0)) {
							manager.getWorkspaceManager().getCurrentWorkspace()
									.edit(new ClcObject[] { clcObject });
							continue;
						}
						manager.getWorkspaceManager().getCurrentWorkspace()
								.getCurrentEditorArea()
								.doBottomSplit(new ClcObject[] { clcObject });
					}
					if (!flag)
						continue;
					manager.getWorkspaceManager().getCurrentWorkspace()
							.edit(new ClcObject[] { clcObject });
					break;
				}
			}
		};
		BusyWindow.showBusyMessage(lookupStrings[0], manager.getMainFrame(),
				task);
	}

	/**
	 * Maps a selected row index to its cluster: table-backed lists answer through
	 * getObservedCluster, and other lists by position in getAllClusters.
	 */
	private ClcObject getClusterAt(int n) {
		Object cluster = clusterList;
		if (!FreeSequenceClusterEditor.disabledFlag) {
			if (cluster instanceof MultiContigTableIF)
				return ((MultiContigTableIF) clusterList).getObservedCluster(n);
			cluster = clusterList.getAllClusters().get(n);
		}
		return (ClcObject) cluster;
	}
}
