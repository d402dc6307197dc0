package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoAdapter;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoListener;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * The base of the editors that show sequences as rows of residues (sequences, lists,
 * alignments, assemblies). The rows are drawn in blocks, which are made again when the layout
 * of the sequences changes and filled again when the information panels change.
 */
public abstract class AbstractLinearSequenceTypeEditor extends AbstractSequenceTypeEditor {

	/** Makes the blocks again when the sequence layout, annotation layout or text changes. */
	private final SidePanelListener layoutListener = new SidePanelListener() {
		// The view position is saved before the blocks are made again and restored after, so a
		// layout change does not move the user's place in the sequences.
		public void modelChanged(SidePanelModel model, SidePanelEvent event) {
			// Events that arrive while the editor is not valid are dropped, since there are no
			// blocks to make.
			if (!isValid())
				return;
			saveViewPosition();
			recreateBlocks();
			restoreViewPosition();
		}
	};

	/** Fills the blocks again when an information panel is shown or hidden. */
	private final SequenceInfoListener infoListener = new SequenceInfoAdapter() {
		@Override
		public void showGraphChanged(int bandNumber, boolean show) {
			if (isValid())
				repopulateBlocks();
		}

		@Override
		public void graphChanged(boolean relayout) {
			// Only a change with relayout set alters the rows, so only that fills the blocks
			// again; any other change just repaints the present layout.
			if (!isValid())
				return;
			if (relayout)
				repopulateBlocks();
			else
				repaint();
		}
	};

	@Override
	protected void initGraphicsEditorInstance(WorkbenchManager manager, ClcObject[] objects, Workspace workspace) {
		super.initGraphicsEditorInstance(manager, objects, workspace);
		// One listener serves all four layout models, so a change in any of them makes the blocks
		// again. Every listener added here must also be removed in cleanupInner.
		getLayoutModel().addSidePanelListener(layoutListener, false);
		getFeatureLayoutModel().addSidePanelListener(layoutListener, false);
		getFeatureShowModel().addSidePanelListener(layoutListener, false);
		getTextLayoutModel().addSidePanelListener(layoutListener, false);
		getSequenceInfoModel().addListener(infoListener);
	}

	@Override
	protected void cleanupInner() {
		// The layout model is null when initialisation never ran, and then no listener was added.
		if (getLayoutModel() != null) {
			getLayoutModel().removeSidePanelListener(layoutListener);
			getFeatureLayoutModel().removeSidePanelListener(layoutListener);
			getFeatureShowModel().removeSidePanelListener(layoutListener);
			getTextLayoutModel().removeSidePanelListener(layoutListener);
			getSequenceInfoModel().removeListener(infoListener);
		}
		super.cleanupInner();
	}

	/**
	 * Makes the blocks of rows again and brings the drawing up to date, e.g. after the sequences
	 * of an alignment were moved or changed, so the rows have other lengths or another order.
	 */
	public void recreateBlocksAndUpdateEditor() {
		if (!isValid())
			return;
		// Unlike repopulateBlocks, this throws the old blocks away, which is needed when the rows
		// change in number, length or order.
		recreateBlocks();
		revalidate();
	}

	/**
	 * Lays the present blocks of rows out again and brings the drawing up to date, e.g. after
	 * residues were replaced, so the rows keep their number and order.
	 */
	public void revalidateBlocksAndUpdateEditor() {
		if (!isValid())
			return;
		repopulateBlocks();
		revalidate();
	}

	/**
	 * Makes the blocks of rows again, e.g. when the wrapping or the spacing changes.
	 */
	protected abstract void recreateBlocks();

	/**
	 * Fills the blocks of rows again, e.g. when an information panel is shown or hidden.
	 */
	protected abstract void repopulateBlocks();
}
