/*
 * Shows one sequence in a linear editor and connects the editor base class to it. validateInit
 * takes the sequence from the first opened object. initGraphicsEditorInstance then builds the
 * delete action, the clipboard transfer handler and a listener on the sequence, adds a single
 * SequenceRowNode to the canvas and lays out its blocks. Layout, scale and view-position calls
 * from the base class are passed to that node, and return neutral values while the node does not
 * exist. cleanupInner removes the listener from the sequence and cleans up the node.
 */
package com.zalvevio.plugins.editors.graphics.newsequence;

import com.zalvevio.plugins.editors.graphics.newsequence.actions.SequenceFeatureActionGroup;
import com.zalvevio.plugins.editors.graphics.newsequence.actions.SequenceCanvasActionGroup;
import com.zalvevio.algorithms.search.SequenceSearcherImpl;
import com.zalvevio.api.clc.algorithms.search.SequenceSearcher;
import com.zalvevio.api.clc.editors.graphics.sequence.drawing.MousePositionRange;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLocalSearchListener;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.EditorGuiProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceEditorKeyDispatcher;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceLayoutView;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.AbstractSequenceSelectionTransferHandler;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceSelectionChangedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.SequenceSelection;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.editors.graphics.newsequence.actions.DeleteSequenceSelectionAction;
import com.zalvevio.plugins.editors.graphics.newsequence.actions.SequenceSelectionActionGroup;
import com.zalvevio.plugins.editors.graphics.newsequence.actions.SequenceTypeNameActionGroup;
import com.zalvevio.plugins.editors.graphics.sequence.SequenceSearchListener;

import java.awt.event.KeyEvent;
import java.util.Collection;

import javax.swing.Action;
import javax.swing.TransferHandler;

/**
 * The linear sequence editor: shows one sequence as rows of residues, wrapped into blocks, with
 * its selection, and lets the sequence actions work on that selection.
 */
public class FreeSequenceEditor extends AbstractLinearSequenceTypeEditor implements SequenceEditor {

	/**
	 * Assigned only in validateInit; initGraphicsEditorInstance and nearly every other method read
	 * it, so it must be set before the editor is initialised.
	 */
	private Sequence sequence;
	/**
	 * Null until initGraphicsEditorInstance creates it, which is why the layout, scale and block
	 * methods below check for null.
	 */
	private SequenceRowNode sequenceNode;
	/**
	 * Created in initGraphicsEditorInstance and handed to the base class through getDeleteAction.
	 */
	private DeleteSequenceSelectionAction deleteAction;
	/**
	 * Created in initGraphicsEditorInstance and handed to the base class through
	 * getTransferHandler.
	 */
	private TransferHandler transferHandler;
	/**
	 * Kept so cleanupInner can remove exactly the listener that was added to the sequence.
	 */
	private ObjectListener sequenceListener;
	/**
	 * Gets every key event before the base class; see dispatchKeyEvent.
	 */
	private final SequenceEditorKeyDispatcher keyDispatcher = new FreeSequenceEditorKeyDispatcher(null);

	@Override
	protected boolean validateInit(WorkbenchManager manager, ClcObject[] objects) {
		if (!super.validateInit(manager, objects)) {
			return false;
		}
		// The cast assumes the first object is a Sequence; canEdit accepts only a single class
		// assignable to Sequence.
		sequence = (Sequence) objects[0];
		return true;
	}

	@Override
	protected void initGraphicsEditorInstance(WorkbenchManager manager, ClcObject[] objects, Workspace workspace) {
		super.initGraphicsEditorInstance(manager, objects, workspace);
		deleteAction = new DeleteSequenceSelectionAction();
		// The action is attached to the workbench before its context is set; the listener below
		// sets the context again on every sequence event so the action follows the current
		// selection.
		deleteAction.attachToWorkbench(manager);
		deleteAction.setContext(this, sequence, null);
		// The handler is told which sequence to read the selection from, and here that is always
		// the one sequence shown.
		transferHandler = new AbstractSequenceSelectionTransferHandler(this) {
			private static final long serialVersionUID = 1L;

			@Override
			protected Sequence getSelectedSequence() {
				return sequence;
			}
		};
		// keep the status information, the delete action and the clipboard actions in step with the selection
		sequenceListener = new ObjectListener() {
			public void eventOccurred(ObjectEvent event) {
				// Events that arrive once the editor is no longer valid are dropped, so a closing
				// editor neither posts status text nor touches its actions.
				if (!isValid())
					return;
				if (event instanceof SequenceSelectionChangedEvent)
					showSelectionInfo();
				deleteAction.setContext(FreeSequenceEditor.this, sequence, null);
				updateClipBoardActions();
			}
		};
		sequence.addListener(sequenceListener);
		// One row node shows the whole sequence through a fresh indexer; it is added to the canvas
		// before its blocks are built.
		sequenceNode = new SequenceRowNode(this, new SequenceIndexer(sequence), SequencePart.SINGLE.forChild(0));
		getCanvas().addChild(sequenceNode);
		sequenceNode.recreateBlocks();
	}

	@Override
	public Sequence getSequence() {
		return sequence;
	}

	@Override
	public MultiIndexer getMultiIndexer() {
		// Before the row node exists each call builds a new indexer over the sequence, or returns
		// null when there is no sequence yet; afterwards the node's own indexer is returned.
		if (sequenceNode == null) {
			return sequence == null ? null : new SequenceIndexer(sequence);
		}
		return sequenceNode.getMultiIndexer();
	}

	@Override
	public Alphabet getAlphabet() {
		return sequence.getAlphabet();
	}

	@Override
	public boolean hasSelection() {
		// False both when no sequence has been set yet and when its selection is empty.
		return sequence != null && !sequence.getSelection().isEmpty();
	}

	@Override
	protected Collection<String> getFeatureTypes() {
		return FeatureTools.getTypes(sequence);
	}

	@Override
	protected AbstractLocalSearchListener createSearchListener() {
		SequenceSearcher searcher = new SequenceSearcherImpl();
		// Each call builds a new searcher bound to this sequence and hands it, with the base
		// class's searchModel, to the listener.
		searcher.setSequence(sequence);
		return new SequenceSearchListener(this, searcher, searchModel);
	}

	@Override
	protected SequenceLayoutModel createSequenceLayoutModel() {
		return new SequenceLayoutModel(getManager(), isNucleotide(), false);
	}

	public SequenceLayoutView createSequenceLayoutView() {
		return new SequenceLayoutView(getLayoutModel(), false);
	}

	@Override
	protected EditorGuiProvider createEditorGuiProvider() {
		return new FreeSequenceGuiProvider(new BaseSequenceGuiProvider(this));
	}

	@Override
	protected TransferHandler getTransferHandler() {
		return transferHandler;
	}

	@Override
	protected Action getDeleteAction() {
		return deleteAction;
	}

	@Override
	public void dispatchKeyEvent(KeyEvent keyEvent) {
		// The key dispatcher sees the event first; only when it reports the key as not handled
		// does the base class get it.
		if (!keyDispatcher.dispatchKeyEvent(getManager(), sequence, keyEvent)) {
			super.dispatchKeyEvent(keyEvent);
		}
	}

	@Override
	protected ActionGroup getCanvasActionGroup() {
		return getManager().getActionManager().findActionGroup(SequenceCanvasActionGroup.ID);
	}

	@Override
	protected ActionGroup getNameActionGroup() {
		return getManager().getActionManager().findActionGroup(SequenceTypeNameActionGroup.ID);
	}

	@Override
	protected ActionGroup getFeatureActionGroup() {
		return getManager().getActionManager().findActionGroup(SequenceFeatureActionGroup.ID);
	}

	@Override
	protected ActionGroup getSelectionActionGroup() {
		return getManager().getActionManager().findActionGroup(SequenceSelectionActionGroup.ID);
	}

	@Override
	protected void objectHighlighted(Object oldObject, Object object) {
		super.objectHighlighted(oldObject, object);
		// Highlighting a selection object also refreshes the status line, on top of what the base
		// class does.
		if (object instanceof SequenceSelection)
			showSelectionInfo();
	}

	private void showSelectionInfo() {
		// Posts the sequence name and a colon, followed by the current selection region; the
		// mouse-position message below uses the same builder with the last flag false.
		manager.getMainFrame().postInformation(
				getMessageForRegion(sequence.getName() + ": ", sequence.getSelection().getRegion(), true, true));
	}

	@Override
	protected String getMessageForPositionRange(MousePositionRange range) {
		return getMessageForRegion(sequence.getName() + ": ", range.asRegion(), true, false);
	}

	@Override
	public boolean canEdit(Class<?>[] classes) {
		// Exactly one class, and it must be Sequence or a subtype of it; a null array or several
		// classes are refused.
		return classes != null && classes.length == 1 && Sequence.class.isAssignableFrom(classes[0]);
	}

	@Override
	public boolean isDefaultEditor() {
		return true;
	}

	@Override
	public int getPreferredLocation() {
		return 10;
	}

	@Override
	public String getName() {
		return "";
	}

	@Override
	public ClcIcon getMenuIcon() {
		return new DefaultClcIcon("sequence");
	}

	public double getVersion() {
		return 1.0d;
	}

	@Override
	public String getClassKey() {
		return "sequence_editor";
	}

	@Override
	protected void recreateBlocks() {
		// Rebuild requests that come before the node exists are ignored;
		// initGraphicsEditorInstance builds the blocks itself once the node is on the canvas.
		if (sequenceNode != null) {
			sequenceNode.recreateBlocks();
		}
	}

	@Override
	protected void repopulateBlocks() {
		if (sequenceNode != null) {
			sequenceNode.repopulateBlocks();
		}
	}

	@Override
	protected void saveViewPosition() {
		if (sequenceNode != null) {
			sequenceNode.saveViewPosition();
		}
	}

	@Override
	protected void restoreViewPosition() {
		if (sequenceNode != null) {
			sequenceNode.restoreViewPosition();
		}
	}

	@Override
	protected void cleanupInner() {
		super.cleanupInner();
		if (sequence != null) {
			// Removing the listener stops the sequence from calling into this editor after it has
			// closed.
			sequence.removeListener(sequenceListener);
		}
		if (sequenceNode != null) {
			sequenceNode.cleanup();
		}
	}

	@Override
	protected double getFullStretchableWidth() {
		// Until the row node exists the widths are 0 and the scale is 1, so layout code in the
		// base class gets neutral values.
		return sequenceNode == null ? 0.0d : sequenceNode.getFullStretchableWidth();
	}

	@Override
	protected double getNonStretchableWidth(boolean fullWidth) {
		return sequenceNode == null ? 0.0d : sequenceNode.getNonStretchableWidth(fullWidth);
	}

	@Override
	protected double getStretchableWidth() {
		return sequenceNode == null ? 0.0d : sequenceNode.getStretchableWidth();
	}

	@Override
	protected double getScale() {
		return sequenceNode == null ? 1.0d : sequenceNode.getScaleX();
	}

	@Override
	protected void setScale(double scale) {
		if (sequenceNode != null) {
			// Only the horizontal scale changes; the node's current vertical scale is passed back
			// unchanged.
			sequenceNode.setScale(scale, sequenceNode.getScaleY());
		}
	}

	@Override
	protected void setMinScaleX(double min) {
		if (sequenceNode != null) {
			sequenceNode.setMinScaleX(min);
		}
	}
}
