/*
 * Shows an EditorViewModel either as a tabbed pane of its editors or as a split pane holding two
 * child EditorSplitPanels, one for each of the model's two sub-views, nested as deep as the model
 * is. A listener registered on the model switches between the two layouts, rebuilds the tabs,
 * follows the selection and moves the divider. The Swing parts are created in initialize, which
 * runs on a later event-dispatch turn. cleanup removes the listener from the model.
 */
package com.zalvevio.framework.editor;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.free.editors.framework.ClcTabbedPane;
import com.zalvevio.api.free.editors.framework.Editor;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

public class EditorSplitPanel
extends JPanel
implements Cleanupable {
	private static final long serialVersionUID = -6155592744151695097L;
	private EditorViewModel owner;
	private JSplitPane splitPane;
	private ClcTabbedPane tabbedPane;
	/**
	 * Child panels that exist only while the split layout is built; they are cleaned up when the
	 * view returns to tabs.
	 */
	private EditorSplitPanel primaryPanel;
	private EditorSplitPanel secondaryPanel;
	private EditorViewListener listener;
	/**
	 * BorderLayout constraint used for whichever of the two views is shown.
	 */
	private static final String STRINGS;

	// Decodes the layout constraint string (each char is XORed with a rotating five-value key).
	static {
		String string = "";
		char[] arrc = string.toCharArray();
		for (int n = 0; n < arrc.length; ++n) {
			int n2;
			switch (n % 5) {
			case 0:
				n2 = 88;
				break;
			case 1:
				n2 = 4;
				break;
			case 2:
				n2 = 93;
				break;
			case 3:
				n2 = 17;
				break;
			default:
				n2 = 29;
				break;
			}
			arrc[n] = (char)(arrc[n] ^ n2);
		}
		String string3 = new String(arrc).intern();
		STRINGS = string3;
	}

	public EditorSplitPanel(EditorViewModel editorViewModel) {
		this.setLayout(new BorderLayout());
		this.owner = editorViewModel;
		// Deferred, so tabbedPane and splitPane stay null until this runnable has run.
		SwingUtilities.invokeLater(new Runnable(){

			@Override
			public void run() {
				EditorSplitPanel.this.initialize();
			}
		});
		this.listener = new EditorViewListener(){

			@Override
			public void editorsChanged(List<Editor> list) {
				EditorSplitPanel.this.buildTabView();
			}

			@Override
			public void editorSelected(Editor editor) {
				EditorSplitPanel.this.selectTab();
			}

			@Override
			public void splitChanged(boolean bl) {
				// true builds the split view and returns at once; false rebuilds the tabs and then
				// has the old children drop their model listeners.
				boolean bl2 = EditorFlags.flag;
				if (!bl2) {
					if (bl) {
						EditorSplitPanel.this.buildSplitView();
						if (!bl2) return;
					}
					EditorSplitPanel.this.buildTabView();
				}
				if (bl2 || EditorSplitPanel.this.primaryPanel != null) {
					EditorSplitPanel.this.primaryPanel.cleanup();
				}
				if (bl2 || EditorSplitPanel.this.secondaryPanel == null) return;
				EditorSplitPanel.this.secondaryPanel.cleanup();
			}

			@Override
			public void dividerLocationChanged(int n) {
				EditorSplitPanel.this.splitPane.setDividerLocation(n);
			}
		};
		editorViewModel.addListener(this.listener);
	}

	private void initialize() {
		boolean bl = EditorFlags.flag;
		if (!bl) {
			// Guard so the components are created only once.
			if (this.tabbedPane != null) return;
			this.tabbedPane = new ClcTabbedPane(this.owner.getManager()){

				@Override
				protected void closeBoxHit(MouseEvent e) {
					// A tab index is also an index into getEditors, because buildTabView adds the
					// tabs in that order; -1 means the click missed every tab.
					int n = this.indexAtLocation(e.getX(), e.getY());
					if (n < 0) return;
					Editor editor = EditorSplitPanel.this.owner.getEditors().get(n);
					EditorSplitPanel.this.owner.getEditorManager().closeEditor(editor, null);
				}
			};
			this.splitPane = new JSplitPane();
		}
		if (!bl) {
			if (!this.owner.isSplit()) {
				this.buildTabView();
				return;
			}
		}
		this.buildSplitView();
	}

	private void buildSplitView() {
		boolean bl = EditorFlags.flag;
		this.primaryPanel = new EditorSplitPanel(this.owner.getFirstView());
		this.secondaryPanel = new EditorSplitPanel(this.owner.getSecondView());
		// Orientation 1 is HORIZONTAL_SPLIT, side by side, for LEFT or RIGHT; any other direction
		// gives 0, VERTICAL_SPLIT, stacked.
		if (!bl && this.owner.getSplitDirection() != EditorViewModel.LEFT && this.owner.getSplitDirection() != EditorViewModel.RIGHT) {
			this.splitPane.setOrientation(0);
		} else {
			this.splitPane.setOrientation(1);
			if (bl) {
				this.splitPane.setOrientation(0);
			}
		}
		this.splitPane.setLeftComponent(this.primaryPanel);
		this.splitPane.setRightComponent(this.secondaryPanel);
		// Clearing first means only the split pane or the tabbed pane is ever attached, never
		// both.
		this.removeAll();
		this.add(this.splitPane, STRINGS);
		this.revalidate();
	}

	private void buildTabView() {
		boolean bl = EditorFlags.flag;
		// The tabs are rebuilt from scratch in model order, which keeps tab indexes matching model
		// indexes for selectTab and closeBoxHit.
		this.tabbedPane.removeAll();
		for (Editor editor : this.owner.getEditors()) {
			this.tabbedPane.addTab(editor.getTabTitle(), editor.getMenuIcon(), editor.getModelView(), editor.getTabToolTip());
			if (bl) return;
		}
		this.selectTab();
		this.removeAll();
		this.add(this.tabbedPane, STRINGS);
		this.revalidate();
	}

	private void selectTab() {
		int n = this.owner.getSelectedIndex();
		// A negative index means the model has no selection, and the current tab is left as it is.
		if (n < 0) return;
		this.tabbedPane.setSelectedIndex(n);
	}

	@Override
	public void cleanup() {
		// The listener kept in a field is what makes this removal possible, so a discarded child
		// panel stops reacting to its sub-view.
		this.owner.removeListener(this.listener);
	}

	public EditorViewModel getOwner() {
		return this.owner;
	}

}
