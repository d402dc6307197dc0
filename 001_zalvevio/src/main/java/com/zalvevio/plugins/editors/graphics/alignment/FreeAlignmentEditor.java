/*
 * Shows an Alignment in the sequence-editor framework and hands most layout and scaling work to a
 * ShiftableAlignmentEditor node. validateInit keeps the alignment and refuses one with no
 * sequences. initGraphicsEditorInstance then listens for changes, builds the node, adds it to the
 * canvas and builds its blocks. The block, view-position and width/scale methods forward to that
 * node. Before it exists they do nothing or return fixed defaults: width 0.0, scale 1.0. Copying
 * goes through a transfer handler that exports the selected rows whole. cleanupInner detaches the
 * listener and cleans up the node.
 */
package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.plugins.editors.graphics.alignment.actions.AlignmentNameActionGroup;
import com.zalvevio.plugins.editors.graphics.alignment.actions.DeleteAlignmentSelectionAction;
import com.zalvevio.algorithms.search.AlignmentSearcherImpl;
import com.zalvevio.api.clc.editors.graphics.sequence.drawing.MousePositionRange;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLocalSearchListener;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AlignmentEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.EditorGuiProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceLayoutView;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.AbstractSequenceSelectionTransferHandler;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexSequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.editors.graphics.newsequence.BaseSequenceGuiProvider;
import com.zalvevio.plugins.editors.graphics.sequence.AlignmentSearchListener;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.Action;
import javax.swing.TransferHandler;

/**
 * The alignment editor: shows the sequences of an alignment as rows, wrapped into blocks, and lets
 * the user select, shift and rearrange them.
 */
public class FreeAlignmentEditor extends AbstractMultiSequenceEditor implements AlignmentEditor {

    /**
     * Assigned in both validateInit and initGraphicsEditorInstance, each time from the first of
     * the objects passed in.
     */
    private Alignment alignment;
    /**
     * Null until initGraphicsEditorInstance, which is why the delegating methods below check it
     * first.
     */
    private ShiftableAlignmentEditor alignmentNode;
    private DeleteAlignmentSelectionAction deleteAction;
    private ObjectListener alignmentListener;
    /**
     * Export for copy and drag: each selected row becomes a Sequence whose selection covers the
     * full row.
     */
    private final TransferHandler transferHandler = new AbstractSequenceSelectionTransferHandler(this) {
        private static final long serialVersionUID = 1L;

        @Override
        protected Sequence getSelectedSequence() {
            // The first row of the same extracted selection that getSelectedSequences builds.
            return getSelectedSequences()[0];
        }

        /** Every selected row, each selected whole. */
        @Override
        protected Sequence[] getSelectedSequences() {
            // The rows come from the alignment's selection extract. Each row's selection is then
            // reset to span it fully; a 12-residue row gets Region(0, 12).
            Alignment selection = alignment.extractSelection();
            Sequence[] rows = new Sequence[selection.getSequenceCount()];
            for (int i = 0; i < rows.length; i++) {
                rows[i] = selection.getSequence(i);
                rows[i].getSelection().setRegion(new Region(0, rows[i].getLength()));
            }
            return rows;
        }
    };

    @Override
    protected boolean validateInit(WorkbenchManager manager, ClcObject[] objects) {
        // The superclass checks run first; only once they pass is the first object taken as the
        // Alignment.
        if (!super.validateInit(manager, objects)) {
            return false;
        }
        alignment = (Alignment) objects[0];
        // An alignment without sequences gets an error view and is refused. This also keeps
        // getAlphabet, which reads sequence 0, from meeting an empty alignment through this path.
        if (alignment.getSequenceCount() == 0) {
            setErrorView("");
            return false;
        }
        return true;
    }

    @Override
    protected void initGraphicsEditorInstance(WorkbenchManager manager, ClcObject[] objects, Workspace workspace) {
        // Set before the super call, so any override reached from it, such as getSequenceCount,
        // already sees this alignment.
        alignment = (Alignment) objects[0];
        super.initGraphicsEditorInstance(manager, objects, workspace);
        // new marks when the rows change in number, as setState does; the Edit actions follow the selection
        alignmentListener = new ObjectListener() {
            public void eventOccurred(ObjectEvent event) {
                // Events that arrive after the editor stops being valid are dropped.
                if (!isValid()) {
                    return;
                }
                // The mark array is replaced only when the row count changes, and the new array
                // starts all false. Adding one row to a 5-row alignment therefore clears all 5
                // earlier marks; an edit that keeps the count keeps them.
                if (marks.length != getSequenceCount()) {
                    marks = new boolean[getSequenceCount()];
                }
                updateClipBoardActions();
            }
        };
        alignment.addListener(alignmentListener);
        // The node is built after the listener is attached, then added to the canvas, and only
        // then are its blocks created.
        alignmentNode = new ShiftableAlignmentEditor(this, alignment);
        getCanvas().addChild(alignmentNode);
        alignmentNode.recreateBlocks();
    }

    public Alignment getAlignment() {
        return alignment;
    }

    @Override
    protected int getSequenceCount() {
        return alignment.getSequenceCount();
    }

    @Override
    public MultiIndexer getMultiIndexer() {
        // Before the node exists, an indexer is built straight over the alignment; with no
        // alignment there is none.
        if (alignmentNode == null) {
            return alignment == null ? null : new AlignmentIndexer(alignment);
        }
        return alignmentNode.getMultiIndexer();
    }

    public final Alphabet getAlphabet() {
        // The alphabet of the first row stands for the whole alignment.
        return alignment.getSequence(0).getAlphabet();
    }

    @Override
    protected final Collection<String> getFeatureTypes() {
        // A TreeSet keeps the types sorted and without repeats; types "gene", "CDS", "gene" come
        // out as "CDS", "gene".
        Collection<String> types = new TreeSet<String>();
        for (int i = 0; i < alignment.getSequenceCount(); i++) {
            Sequence sequence = alignment.getSequence(i);
            // Features are gathered over each sequence's full length, from 0 to getLength().
            for (Iterator<Feature> it = sequence.getFeatureIterator(0, sequence.getLength(), 0); it.hasNext();) {
                types.add(it.next().getType());
            }
        }
        return types;
    }

    @Override
    protected AbstractLocalSearchListener createSearchListener() {
        // The searcher is bound to this alignment when the listener is created.
        AlignmentSearcherImpl searcher = new AlignmentSearcherImpl();
        searcher.setAlignment(alignment);
        return new AlignmentSearchListener(this, searcher, searchModel);
    }

    public SequenceLayoutView createSequenceLayoutView() {
        return new SequenceLayoutView(getLayoutModel(), true);
    }

    @Override
    protected SequenceLayoutModel createSequenceLayoutModel() {
        return new SequenceLayoutModel(getManager(), isNucleotide(), true);
    }

    @Override
    protected EditorGuiProvider createEditorGuiProvider() {
        return new AlignmentEditorGuiProvider(new BaseSequenceGuiProvider(this));
    }

    @Override
    protected ActionGroup getCanvasActionGroup() {
        return getManager().getActionManager().findActionGroup("AlignmentCanvasActionGroup");
    }

    @Override
    protected ActionGroup getNameActionGroup() {
        return getManager().getActionManager().findActionGroup(AlignmentNameActionGroup.ID);
    }

    @Override
    protected ActionGroup getFeatureActionGroup() {
        return getManager().getActionManager().findActionGroup("AlignmentFeatureActionGroup");
    }

    @Override
    protected ActionGroup getSelectionActionGroup() {
        return getManager().getActionManager().findActionGroup("AlignmentSelectionActionGroup");
    }

    @Override
    public boolean hasSelection() {
        // A selection exists exactly when the alignment's selection has a region.
        return alignment != null && alignment.getSelection().getRegion() != null;
    }

    @Override
    protected TransferHandler getTransferHandler() {
        return transferHandler;
    }

    @Override
    protected Action getDeleteAction() {
        // The action is created and attached to the manager once. Its context is set again on
        // every call.
        if (deleteAction == null) {
            deleteAction = new DeleteAlignmentSelectionAction();
            deleteAction.attachManager(getManager());
        }
        deleteAction.setContext(this, null, null);
        return deleteAction;
    }

    @Override
    protected boolean isInSelection(MousePositionRange range) {
        Region region = alignment.getSelection().getRegion();
        // A position range counts as selected only if its row is among the selected sequences and
        // the range overlaps the selected region. The cast expects the range's locator to carry a
        // row index.
        return region != null && alignment.getSelection().isSequenceSelected(((IndexSequenceLocator) range.locator()).index)
                && region.isIntersecting(range.asRegion());
    }

    @Override
    protected String getMessageForPositionRange(MousePositionRange range) {
        // The status message for a range is prefixed with the name of the row it lies in.
        Sequence s = alignment.getSequence(((IndexSequenceLocator) range.locator()).index);
        return getMessageForRegion(s.getName() + ": ", range.asRegion(), true, false);
    }

    @Override
    public boolean canEdit(Class<?>[] classes) {
        // Accepts exactly one class, and only one that is Alignment or a subtype.
        return classes != null && classes.length == 1 && Alignment.class.isAssignableFrom(classes[0]);
    }

    @Override
    public boolean isDefaultEditor() {
        return true;
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String getSideTitle() {
        return "";
    }

    @Override
    public ClcIcon getMenuIcon() {
        return new DefaultClcIcon("alignment");
    }

    public double getVersion() {
        return 1.0d;
    }

    @Override
    public String getClassKey() {
        return "alignment_editor";
    }

    @Override
    public String getClcHelpId() {
        return "alignment_editor";
    }

    @Override
    public int getPreferredLocation() {
        return 10;
    }

    @Override
    protected void recreateBlocks() {
        // Block building before the node exists is a no-op, since initGraphicsEditorInstance
        // builds the blocks itself once the node is added.
        if (alignmentNode != null) {
            alignmentNode.recreateBlocks();
        }
    }

    @Override
    protected void repopulateBlocks() {
        if (alignmentNode != null) {
            alignmentNode.repopulateBlocks();
        }
    }

    @Override
    protected void saveViewPosition() {
        if (alignmentNode != null) {
            alignmentNode.saveViewPosition();
        }
    }

    @Override
    protected void restoreViewPosition() {
        if (alignmentNode != null) {
            alignmentNode.restoreViewPosition();
        }
    }

    @Override
    protected void cleanupInner() {
        super.cleanupInner();
        // Detaching the listener stops alignment events from reaching an editor that has been
        // cleaned up.
        if (alignmentListener != null) {
            alignment.removeListener(alignmentListener);
        }
        if (alignmentNode != null) {
            alignmentNode.cleanup();
        }
    }

    @Override
    protected double getFullStretchableWidth() {
        return alignmentNode == null ? 0.0d : alignmentNode.getFullStretchableWidth();
    }

    @Override
    protected double getNonStretchableWidth(boolean fullWidth) {
        return alignmentNode == null ? 0.0d : alignmentNode.getNonStretchableWidth(fullWidth);
    }

    @Override
    protected double getStretchableWidth() {
        return alignmentNode == null ? 0.0d : alignmentNode.getStretchableWidth();
    }

    @Override
    protected double getScale() {
        // The editor's scale is the node's X scale, or 1.0 before the node exists.
        return alignmentNode == null ? 1.0d : alignmentNode.getScaleX();
    }

    @Override
    protected void setScale(double s) {
        if (alignmentNode != null) {
            // Only the X scale follows the editor; the node's present Y scale is passed back
            // unchanged.
            alignmentNode.setScale(s, alignmentNode.getScaleY());
        }
    }

    @Override
    protected void setMinScaleX(double min) {
        if (alignmentNode != null) {
            alignmentNode.setMinScaleX(min);
        }
    }
}
