/*
 * Provides a circular graphical editor for a single nucleotide sequence. Validation stores the
 * sequence. Initialisation then wires a delete action, a clipboard transfer handler, a
 * CircularSequenceNode on the canvas and a listener that reacts to selection, feature and
 * residue-replacement events. When opened outside workbench launch on a linear sequence, it may
 * offer to make the sequence circular, adjusting single-stranded end features inside one undo
 * block. The zoom limits and the fit scale come from the scroll viewport size and the stretchable
 * width, which is twice the track radius; the circular node holds the current scale. Many methods
 * read the static bypassFlag first to pick between two paths, and user-visible texts and keys come
 * from a static string table filled when the class loads.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.plugins.editors.graphics.newsequence.actions.SequenceFeatureActionGroup;
import com.zalvevio.plugins.editors.graphics.newsequence.actions.SequenceCanvasActionGroup;
import com.zalvevio.algorithms.search.SequenceSearcherImpl;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.algorithms.search.SequenceSearcher;
import com.zalvevio.api.clc.editors.graphics.sequence.drawing.MousePositionRange;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.NameMode;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ViewBounds;
import com.zalvevio.api.clc.gui.framework.ParameterPanel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLocalSearchListener;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractSequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.EditorGuiProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureNameMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeaturePositionMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceLayoutView;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.AbstractSequenceSelectionTransferHandler;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceFeatureEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceResiduesReplacedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceSelectionChangedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.StrandTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.SequenceSelection;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsBasic;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsUi;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.ZoomType;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.util.bugsubmission.BugSubmission;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.editors.graphics.newsequence.BaseSequenceGuiProvider;
import com.zalvevio.plugins.editors.graphics.newsequence.actions.DeleteSequenceSelectionAction;
import com.zalvevio.plugins.editors.graphics.newsequence.actions.MakeSequenceCircularAction;
import com.zalvevio.plugins.editors.graphics.newsequence.actions.SequenceSelectionActionGroup;
import com.zalvevio.plugins.editors.graphics.newsequence.actions.SequenceTypeNameActionGroup;
import com.zalvevio.plugins.editors.graphics.sequence.SequenceSearchListener;

import java.awt.event.KeyEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

/**
 * validateInit must run before initGraphicsEditorInstance, because initialisation reads the
 * sequence field stored there; cleanupInner detaches what initialisation attached to the sequence.
 */
public class FreeCircularSequenceEditor
extends AbstractSequenceTypeEditor
implements SequenceEditor {
    public static int UNOBFUSCATED;
    /**
     * The one object being edited. It is taken from the first element passed to validateInit and
     * stays null until then, which is why getMultiIndexer and hasSelection test it for null.
     */
    private Sequence sequence;
    /**
     * Canvas node that draws the circle and owns the X and Y scale; getScale, setScale and the
     * scale bounds all delegate to it.
     */
    private CircularSequenceNode circularDrawing;
    /**
     * Its context is reset on every sequence event so that it always acts on the current
     * selection.
     */
    private DeleteSequenceSelectionAction deleteAction;
    private TransferHandler transferHandler;
    /**
     * Held in a field so cleanupInner can remove exactly the instance that was registered on the
     * sequence.
     */
    protected ObjectListener sequenceListener;
    /**
     * Lives only during initGraphicsEditorInstance, where it is used to check whether
     * circularisation is possible; the normal path cleans it up and sets it to null.
     */
    private MakeSequenceCircularAction makeCircularAction;
    // Global switch; while set, most of the editor logic below is skipped.
    public static boolean bypassFlag;
    /**
     * Table of 18 strings filled by the static initializer at the end of the class. It is indexed
     * by position throughout for dialog texts, settings keys, the editor name, icon, class key,
     * side title and help id.
     */
    private static final String[] strings;

    /**
     * Builds a new indexer on every call rather than caching one, so it always reflects the
     * current sequence object.
     */
    @Override
    public final MultiIndexer getMultiIndexer() {
        return this.sequence == null ? null : new SequenceIndexer(this.sequence);
    }

    /**
     * On the normal path a superclass rejection returns false at once; otherwise the first object
     * is cast to Sequence, so a first element of another type throws ClassCastException. With
     * bypassFlag set, the superclass result is returned and no sequence is stored.
     */
    @Override
    protected boolean validateInit(WorkbenchManager workbenchManager, ClcObject[] clcObjectArray) {
        boolean valid = super.validateInit(workbenchManager, clcObjectArray);
        if (!bypassFlag) {
            if (!valid) {
                return false;
            }
            this.sequence = (Sequence)clcObjectArray[0];
            valid = true;
        }
        return valid;
    }

    @Override
    protected void initGraphicsEditorInstance(WorkbenchManager workbenchManager, ClcObject[] clcObjectArray, Workspace workspace) {
        // The flag is read once so the whole initialisation follows one path, even if the flag
        // changes during the superclass call.
        boolean bypass = bypassFlag;
        super.initGraphicsEditorInstance(workbenchManager, clcObjectArray, workspace);
        this.deleteAction = new DeleteSequenceSelectionAction();
        this.deleteAction.attachToWorkbench(workbenchManager);
        // The context must be set after the sequence is known; it is set again from the listener
        // on every event.
        this.deleteAction.setContext(this, this.sequence, null);
        // Clipboard copy and drag always use the whole edited sequence as the source; the
        // selection is then applied by the shared base handler.
        this.transferHandler = new AbstractSequenceSelectionTransferHandler(this){
            private static final long serialVersionUID = -7485771349317069558L;

            @Override
            protected Sequence getSelectedSequence() {
                return FreeCircularSequenceEditor.this.sequence;
            }
        };
        // The drawing is created and added to the canvas before the listener exists, so events
        // from the sequence always find a node to rebuild or repaint.
        this.circularDrawing = new CircularSequenceNode(this, this.sequence);
        this.getCanvas().addChild(this.circularDrawing);
        // On each event the listener refreshes the delete context and clipboard actions, then
        // tests the event type in turn: a selection change posts selection info, a feature event
        // refreshes feature types, and a residue replacement may rebuild the drawing. The variable
        // matches holds only the latest instanceof test, so any event that is not a residue
        // replacement falls through to a plain repaint.
        this.sequenceListener = new ObjectListener(){

            public void eventOccurred(ObjectEvent objectEvent) {
                // Read per event, so toggling the flag affects later events without re-registering
                // the listener.
                boolean bypass = bypassFlag;
                FreeCircularSequenceEditor.this.deleteAction.setContext(FreeCircularSequenceEditor.this, FreeCircularSequenceEditor.this.sequence, null);
                FreeCircularSequenceEditor.this.updateClipBoardActions();
                boolean matches = objectEvent instanceof SequenceSelectionChangedEvent;
                if (!bypass) {
                    if (matches) {
                        FreeCircularSequenceEditor.this.showSelectionInfo();
                    }
                    matches = objectEvent instanceof SequenceFeatureEvent;
                }
                if (!bypass) {
                    if (matches) {
                        FreeCircularSequenceEditor.this.updateFeatureTypes();
                    }
                    matches = objectEvent instanceof SequenceResiduesReplacedEvent;
                }
                if (!matches) {
                    FreeCircularSequenceEditor.this.repaint();
                    return;
                }
                SequenceResiduesReplacedEvent sequenceResiduesReplacedEvent = (SequenceResiduesReplacedEvent)objectEvent;
                if (bypass) return;
                // The drawing is rebuilt only when the replacement changes the length. Replacing
                // residues 10..20 with 12 residues moves the end and triggers a rebuild; a
                // same-length substitution only repaints.
                if (sequenceResiduesReplacedEvent.getOldEnd() != sequenceResiduesReplacedEvent.getNewEnd()) {
                    FreeCircularSequenceEditor.this.circularDrawing.rebuildDrawing(true);
                }
                FreeCircularSequenceEditor.this.repaint();
            }
        };
        // Registered only after the drawing and actions exist, so the first event cannot reach a
        // half-built editor.
        this.sequence.addListener(this.sequenceListener);
        NameModeBinder.bind(this);
        // The action itself is never run here; it only supplies the enablement test used below.
        this.makeCircularAction = new MakeSequenceCircularAction();
        this.makeCircularAction.setContext(this, this.sequence);
        if (bypass) {
            return;
        }
        // Circularisation is offered only when the workbench is not starting up, the sequence is
        // still linear and the action reports it is enabled.
        if (!workbenchManager.isLaunching() && this.sequence.isLinear() && this.makeCircularAction.isEnabled()) {
            try {
                this.applyCircularity(workbenchManager);
            }
            catch (PersistenceException persistenceException) {
                // A save failure during circularisation is shown in an error dialog instead of
                // propagating, so initialisation still finishes.
                ClcMessages.showError(this.getManager().getCurrentMainFrame(), strings[3], strings[2], persistenceException, BugSubmission.CLC_URL);
            }
        }
        this.makeCircularAction.cleanup();
        this.makeCircularAction = null;
    }

    /**
     * Four label layouts are offered around the circle; any other NameMode is not supported by
     * this view.
     */
    @Override
    public final Set<NameMode> getSupportedNameModes() {
        return EnumSet.of(NameMode.NONE, NameMode.RADIAL, NameMode.STACKED, NameMode.STACKED_SEQUENCE_ORDER);
    }

    /**
     * Stores the current centre point in the drawing. It does nothing while the drawing is null,
     * which covers calls made before initialisation has built it.
     */
    @Override
    protected void saveViewPosition() {
        CircularSequenceNode circularSequenceNode = this.circularDrawing;
        if (!bypassFlag) {
            if (circularSequenceNode == null) return;
            circularSequenceNode = this.circularDrawing;
        }
        circularSequenceNode.updateCenterPoint();
    }

    /**
     * Clears the centre point held by the drawing; a null drawing makes this a no-op, as in
     * saveViewPosition.
     */
    @Override
    protected void restoreViewPosition() {
        CircularSequenceNode circularSequenceNode = this.circularDrawing;
        if (!bypassFlag) {
            if (circularSequenceNode == null) return;
            circularSequenceNode = this.circularDrawing;
        }
        circularSequenceNode.clearCenterPoint();
    }

    /**
     * Each call creates a new searcher bound to the edited sequence and pairs it with the
     * inherited search model.
     */
    @Override
    protected AbstractLocalSearchListener createSearchListener() {
        SequenceSearcher sequenceSearcher = new SequenceSearcherImpl();
        sequenceSearcher.setSequence(this.sequence);
        return new SequenceSearchListener(this, sequenceSearcher, this.searchModel);
    }

    /**
     * First a non-interactive permission check, then either a confirmation dialog or a remembered
     * answer. Only answer 3 leads on, and then only after an interactive permission request
     * succeeds. The sequence changes, circular flag and history entry are then applied as one undo
     * step.
     */
    private void applyCircularity(WorkbenchManager workbenchManager) throws PersistenceException {
        boolean bypass = bypassFlag;
        if (!PermissionToolsBasic.isAllowedIfWillNotify(this.sequence, Permissions.SEQUENCE_CHANGE_CIRCULARITY, this.sequence)) {
            return;
        }
        ClcMessages.NeverShowAgainResult neverShowAgainResult = new ClcMessages.NeverShowAgainResult();
        String dialogKey = strings[14];
        String answerKey = strings[12];
        int answer;
        // Stored as 1 or 0 so that the bypass path can reuse it directly as an answer.
        int shouldDialogShow = workbenchManager.getUserSettingsManager().shouldDialogShow(dialogKey) ? 1 : 0;
        if (bypass) {
            answer = shouldDialogShow;
        } else if (shouldDialogShow != 0) {
            // The user may choose not to see the dialog again; that choice turns the dialog off,
            // and the answer is saved under answerKey so later calls can reuse it silently.
            answer = ClcMessages.showConfirm(workbenchManager.getMainFrame(), strings[15], strings[10], 0, neverShowAgainResult);
            workbenchManager.getUserSettingsManager().setDialogShouldShow(dialogKey, !neverShowAgainResult.isSet());
            workbenchManager.getUserSettingsManager().putObject(answerKey, new Integer(answer));
        } else {
            // Reuse the remembered answer; a missing or unreadable one counts as 2
            try {
                answer = Integer.parseInt(workbenchManager.getUserSettingsManager().getObject(answerKey).toString());
            }
            catch (Exception exception) {
                // A fallback of 2 is not 3, so a lost setting means the sequence is left linear. A
                // stored 3 circularises without asking.
                answer = 2;
            }
        }
        if (bypass) {
            if (answer == 0) {
                return;
            }
        } else {
            if (answer != 3) {
                return;
            }
            // Even after a positive answer, the change goes ahead only if the interactive
            // permission request for changing circularity succeeds.
            if (!PermissionToolsUi.seekPermission(this.sequence, Permissions.SEQUENCE_CHANGE_CIRCULARITY, this.sequence, workbenchManager.getMainFrame())) {
                return;
            }
        }
        // Must be paired with endUndoAndEventBlock below, so that listeners see one batch and undo
        // reverts trimming, strand change and circularity together.
        this.sequence.startUndoAndEventBlock(strings[11]);
        // A single-stranded feature at the start is made double stranded, one reaching the end is deleted
        Region startRegion = null;
        Region endRegion = null;
        Region regionToTrim;
        // Scans every single-stranded feature across the whole sequence, from 0 to its length.
        Iterator iterator = this.sequence.getFeatureIterator(FeatureTypes.SINGLE_STRANDED, 0, this.sequence.getLength());
        while (true) {
            if (iterator.hasNext()) {
                Feature feature = (Feature)iterator.next();
                int firstPos = feature.getRegion().getIntervalAt(0).getFirstPos().getMin();
                if (bypass) {
                    regionToTrim = endRegion;
                    break;
                }
                // Later matches overwrite earlier ones, so if several features start at 0 or reach
                // the end, the last one returned by the iterator wins.
                if (firstPos == 0) {
                    startRegion = feature.getRegion();
                }
                // With a length of 5000, a feature whose first interval ends at 5000 becomes
                // endRegion, and one starting at 0 becomes startRegion.
                if (feature.getRegion().getIntervalAt(0).getLastPos().getMax() == this.sequence.getLength()) {
                    endRegion = feature.getRegion();
                }
                continue;
            }
            regionToTrim = startRegion;
            if (bypass) {
                break;
            }
            if (startRegion != null) {
                // The feature at position 0 is kept but turned double stranded before the sequence
                // is closed.
                StrandTools.makeDoubleStranded(this.sequence, startRegion);
            }
            regionToTrim = endRegion;
            break;
        }
        if (regionToTrim != null) {
            // Removes the symbols covered by the first interval of the end feature; in the example
            // above, positions 4990 to 5000 are deleted before the sequence is made circular.
            this.sequence.deleteSymbols(endRegion.getIntervalAt(0).getFirstPos().getMin(), endRegion.getIntervalAt(0).getLastPos().getMax());
        }
        this.sequence.setLinear(false);
        // The history entry is added inside the undo block, so it is recorded with the change it
        // describes.
        HistoryEntry historyEntry = new HistoryEntry(strings[13], workbenchManager);
        this.sequence.addHistory(historyEntry);
        this.sequence.endUndoAndEventBlock();
    }

    /**
     * Returning false keeps this view from being chosen automatically when a sequence is opened.
     */
    @Override
    public boolean isDefaultEditor() {
        return false;
    }

    /**
     * The list order is the order in which the two feature placement modes are offered.
     */
    @Override
    protected List<FeaturePositionMode> getFeaturePositionModes() {
        ArrayList<FeaturePositionMode> arrayList = new ArrayList<FeaturePositionMode>(2);
        arrayList.add(FeaturePositionMode.ON_SEQUENCE);
        arrayList.add(FeaturePositionMode.NEXT_TO_SEQUENCE);
        return arrayList;
    }

    @Override
    protected EditorGuiProvider createEditorGuiProvider() {
        // Circular-specific GUI behaviour wraps the base sequence provider and delegates to it.
        return new CircularEditorGuiProvider(new BaseSequenceGuiProvider(this));
    }

    @Override
    protected final TransferHandler getTransferHandler() {
        return this.transferHandler;
    }

    @Override
    protected final Action getDeleteAction() {
        return this.deleteAction;
    }

    /**
     * Select-all covers the full range 0 to length, and shift with an arrow moves the selection by
     * one step through the drawing. The event is then still passed to the superclass, so inherited
     * key handling also runs. With bypassFlag set, nothing is forwarded.
     */
    @Override
    public void dispatchKeyEvent(KeyEvent keyEvent) {
        boolean bypass = bypassFlag;
        if (!bypass) {
            // 401 = key pressed; Ctrl/Cmd+A (65) selects all, Shift+Right (39) / Shift+Left (37) move the selection
            if (keyEvent.getID() == 401) {
                if (keyEvent.getKeyCode() == 65 && Platform.isControlOrCommandDown(keyEvent)) {
                    this.sequence.getSelection().setRegion(new Region(0, this.sequence.getLength()));
                } else if (keyEvent.isShiftDown()) {
                    if (keyEvent.getKeyCode() == 39) {
                        this.circularDrawing.advanceSelection(1);
                    } else if (keyEvent.getKeyCode() == 37) {
                        this.circularDrawing.advanceSelection(-1);
                    }
                }
            }
            super.dispatchKeyEvent(keyEvent);
        }
    }

    @Override
    protected ActionGroup getCanvasActionGroup() {
        // The four action groups are looked up by ID in the workbench action manager on each call
        // instead of being stored.
        return this.manager.getActionManager().findActionGroup(SequenceCanvasActionGroup.ID);
    }

    @Override
    protected ActionGroup getNameActionGroup() {
        return this.manager.getActionManager().findActionGroup(SequenceTypeNameActionGroup.ID);
    }

    @Override
    protected ActionGroup getFeatureActionGroup() {
        return this.manager.getActionManager().findActionGroup(SequenceFeatureActionGroup.ID);
    }

    @Override
    protected ActionGroup getSelectionActionGroup() {
        return this.manager.getActionManager().findActionGroup(SequenceSelectionActionGroup.ID);
    }

    /**
     * Accepts exactly one class that is NucleotideSequence or a subtype of it; a null array, an
     * empty array or two classes give false.
     */
    @Override
    public boolean canEdit(Class<?>[] classArray) {
        boolean bypass = bypassFlag;
        if (!bypass) {
            if (classArray == null) return false;
            if (classArray.length != 1) return false;
            return NucleotideSequence.class.isAssignableFrom(classArray[0]);
        }
        return (classArray.length & 1) != 0;
    }

    /**
     * The side title, name, icon, class key and help id are all read from fixed slots of the
     * string table.
     */
    public String getSideTitle() {
        return strings[16];
    }

    @Override
    public String getName() {
        return strings[1];
    }

    @Override
    public ClcIcon getMenuIcon() {
        return new DefaultClcIcon(strings[5]);
    }

    /**
     * Fixed editor version reported to the framework.
     */
    public double getVersion() {
        return 1.0;
    }

    @Override
    public String getClassKey() {
        return strings[6];
    }

    /**
     * The layout side panel reuses the shared view and adds a label of its own; the false
     * constructor argument is passed straight to the base view.
     */
    @Override
    public SequenceLayoutView createSequenceLayoutView() {
        return new SequenceLayoutView(this.getLayoutModel(), false){
            private static final long serialVersionUID = -1205921700788276016L;
            private static final String label;

            // Decodes the XOR-masked label text.
            static {
                // Each character is combined with one of five keys chosen by its position modulo
                // 5. Phase 0 handles one character, and phase 1 checks whether position has
                // reached limit and, if so, builds the final string.
                char[] buffer = "".toCharArray();
                int length = buffer.length;
                int position = 0;
                int limit = length;
                int phase;
                // A one-character buffer starts directly in phase 0; any other length starts with
                // the bound test in phase 1.
                if (length == 1) {
                    phase = 0;
                } else {
                    phase = 1;
                }
                while (true) {
                    if (phase == 0) {
                        char[] work = buffer;
                        int at = position;
                        while (true) {
                            char c = work[at];
                            int key;
                            // The five keys repeat, so characters 0, 5, 10 and so on use the same
                            // key.
                            switch (position % 5) {
                                case 0:
                                    key = 17;
                                    break;
                                case 1:
                                    key = 101;
                                    break;
                                case 2:
                                    key = 67;
                                    break;
                                case 3:
                                    key = 121;
                                    break;
                                default:
                                    key = 113;
                                    break;
                            }
                            work[at] = (char)(c ^ key);
                            position++;
                            // For any non-empty buffer the inner loop leaves after one character,
                            // handing control back to the phase loop.
                            if (limit != 0) {
                                break;
                            }
                            work = buffer;
                            at = limit;
                        }
                        phase = 1;
                        continue;
                    }
                    if (limit <= position) {
                        // The result is interned, so equal texts share one String instance.
                        label = new String(buffer).intern();
                        break;
                    }
                    phase = 0;
                }
            }

            // Panel rows are added in a fixed order: tick box, tick settings, the positive-strand
            // ticks option only for nucleotide models, the label, then the formatter.
            @Override
            protected void setPanel() {
                boolean bypass = bypassFlag;
                this.panel = new ParameterPanel();
                this.panel.addPair(this.isTickedBox);
                this.panel.addPair(this.tickPair);
                if (!bypass && ((SequenceLayoutModel)this.getModel()).isNucleotide()) {
                    this.panel.addPair(this.ticksOnPositiveStrandBox);
                }
                if (!bypass) {
                    this.panel.addPair(new JLabel(label));
                }
                this.panel.addPair(this.sequenceFormatterBox);
                if (AbstractDrawingNode.flowGuard != 0) {
                    bypassFlag = !bypass;
                }
            }
        };
    }

    /**
     * The superclass cleans up first. The listener is then removed and the drawing released; both
     * are null-checked so an editor whose initialisation stopped early can still be closed.
     */
    @Override
    protected void cleanupInner() {
        boolean bypass = bypassFlag;
        super.cleanupInner();
        if (!bypass) {
            if (this.sequence != null) {
                this.sequence.removeListener(this.sequenceListener);
            }
            if (this.circularDrawing == null) return;
        }
        this.circularDrawing.cleanup();
    }

    @Override
    public String getClcHelpId() {
        return strings[9];
    }

    private void showSelectionInfo() {
        // Posts a message to the main frame status area, built from a table prefix and the whole
        // current selection region.
        this.manager.getMainFrame().postInformation(this.getMessageForRegion(strings[0], this.sequence.getSelection().getRegion(), true, true));
    }

    @Override
    protected String getMessageForPositionRange(MousePositionRange mousePositionRange) {
        // Reports the range under the mouse prefixed with the sequence name. The last flag is
        // false here but true in showSelectionInfo.
        return this.getMessageForRegion(strings[8] + this.sequence.getName() + strings[7], mousePositionRange.asRegion(), true, false);
    }

    @Override
    protected void objectHighlighted(Object object, Object object2) {
        boolean bypass = bypassFlag;
        if (!bypass) {
            // The superclass always handles the highlight first; selection info is posted only
            // when the highlighted object is a SequenceSelection.
            super.objectHighlighted(object, object2);
            if (!(object2 instanceof SequenceSelection)) return;
        }
        this.showSelectionInfo();
    }

    @Override
    public int getPreferredLocation() {
        // Fixed value reported to the framework as this editor's preferred location.
        return 20;
    }

    /**
     * Takes over the settings of a (linear) sequence view of the same sequence: its side panels
     * (layout, annotations, text) are shared with the circular view.
     */
    private void transferUserState(Serializable serializable) {
        // The state is applied as given through setUserState, with no conversion step.
        setUserState(serializable);
    }

    /**
     * State from any SequenceEditor is applied directly, since the side panels are shared; state
     * from other editor types goes through the superclass.
     */
    @Override
    public void transferUserStateFrom(Class<? extends Editor> editorClass, Serializable serializable) {
        boolean bypass = bypassFlag;
        if (!bypass) {
            if (!SequenceEditor.class.isAssignableFrom(editorClass)) {
                super.transferUserStateFrom(editorClass, serializable);
                return;
            } else {
                this.transferUserState(serializable);
            }
        }
        if (!bypass) return;
        super.transferUserStateFrom(editorClass, serializable);
    }

    @Override
    protected void setScales(boolean refresh) {
        // Before layout creates the scroll bounds there is nothing to measure, so the method
        // returns without changing the limits.
        ViewBounds horizontalBounds = this.getMainHorizontalBounds();
        if (!bypassFlag) {
            if (horizontalBounds == null) return;
            horizontalBounds = this.getMainHorizontalBounds();
        }
        double width = horizontalBounds.scrollBar.getWidth();
        double height = this.getMainVerticalBounds().scrollBar.getHeight();
        double smaller = Math.min(width, height);
        double larger = Math.max(width, height);
        // The minimum scale fits the circle into half the smaller viewport side, and the maximum
        // allows eight times the larger side. An 800 by 600 viewport gives limits computed from
        // 300 and 6400.
        this.setMinScaleX(this.scaleForWidth(smaller / 2.0));
        this.setMaxScale(this.scaleForWidth(larger * 8.0));
    }

    /**
     * Divides by the canvas zoom factor, subtracts twice the inner margin plus 0.001, raises the
     * result to at least 100, then divides by the stretchable width. With size 300, zoom 1 and a
     * margin of 50, the result is 199.999; if trackRadius were 100, the scale would be about 1.0.
     */
    private double scaleForWidth(double size) {
        double available = size / this.getCanvas().getZoomFactor() - (2.0 * CircularLayoutMetrics.getInnerMargin(this) + 0.001);
        double result = available;
        double divisor = 100.0;
        if (!bypassFlag) {
            if (result < divisor) {
                available = 100.0;
            }
            result = available;
            divisor = this.getStretchableWidth();
        }
        return result / divisor;
    }

    /**
     * Same steps as scaleForWidth but with the outer margin, so the fit along the viewport height
     * leaves room for content outside the circle.
     */
    private double scaleForHeight(double size) {
        double available = size / this.getCanvas().getZoomFactor() - (2.0 * CircularLayoutMetrics.getOuterMargin(this) + 0.001);
        double result = available;
        double divisor = 100.0;
        if (!bypassFlag) {
            if (result < divisor) {
                available = 100.0;
            }
            result = available;
            divisor = this.getStretchableWidth();
        }
        return result / divisor;
    }

    /**
     * Only ZOOM_FIT is handled here. The scale is set, the scroll pane is laid out, and then the
     * limits and the fit are recomputed later on the event thread, because scrollbar sizes change
     * once layout has run. Other zoom types, and every type under bypassFlag, go to the
     * superclass.
     */
    @Override
    public void doZoom(ZoomType zoomType) {
        boolean bypass = bypassFlag;
        if (!bypass) {
            if (zoomType != ZoomType.ZOOM_FIT) {
                super.doZoom(zoomType);
                return;
            }
            this.setScale(this.computeZoomFitScale());
            this.getScrollPane().doLayout();
            SwingUtilities.invokeLater(new Runnable(){

                @Override
                public void run() {
                    FreeCircularSequenceEditor.this.setScales();
                    FreeCircularSequenceEditor.this.setScale(FreeCircularSequenceEditor.this.computeZoomFitScale());
                    FreeCircularSequenceEditor.this.revalidate();
                }
            });
        }
        if (!bypass) return;
        super.doZoom(zoomType);
    }

    /**
     * ZOOM_MAX is refused; all other zoom types are allowed.
     */
    @Override
    public boolean canZoom(ZoomType zoomType) {
        return zoomType != ZoomType.ZOOM_MAX;
    }

    /**
     * Without visible features, or with feature names in a non-radial mode, the smaller of the
     * width and height fits is used. Radial labels need the label extent accounted for separately.
     */
    private double computeZoomFitScale() {
        FeatureLayoutModel featureLayoutModel = this.getFeatureLayoutModel();
        if (!bypassFlag) {
            if (!featureLayoutModel.showFeatures()) {
                return Math.min(this.scaleForWidth(this.getMainHorizontalBounds().scrollBar.getWidth()), this.scaleForHeight(this.getMainVerticalBounds().scrollBar.getHeight()));
            }
        }
        if (featureLayoutModel.getFeatureNameMode() == FeatureNameMode.RADIAL) {
            // The part that does not scale is the drawing extent minus the current circle
            // diameter, plus 100 of padding. With an extent of 900, scale 1 and a stretchable
            // width of 600, that gives 400; in a 1000-wide viewport the fit is (1000 - 400) / 600
            // = 1.0.
            double d = this.circularDrawing.getMaxX() - this.circularDrawing.getMinX() - this.getScale() * this.getStretchableWidth() + 100.0;
            double d2 = (this.getMainHorizontalBounds().scrollBar.getWidth() - d) / this.getStretchableWidth();
            double d3 = this.circularDrawing.getMaxY() - this.circularDrawing.getMinY() - this.getScale() * this.getStretchableWidth() + 100.0;
            double d4 = (this.getMainVerticalBounds().scrollBar.getHeight() - d3) / this.getStretchableWidth();
            // The tighter of the two axes is used, and the result never falls below 0.5, even when
            // labels exceed the viewport.
            return Math.max(Math.min(d4, d2), 0.5);
        }
        return Math.min(this.scaleForWidth(this.getMainHorizontalBounds().scrollBar.getWidth()), this.scaleForHeight(this.getMainVerticalBounds().scrollBar.getHeight()));
    }

    @Override
    protected void setMinScaleX(double d) {
        // The bound is passed to the drawing first; if the current scale is below the new minimum,
        // it is raised to meet it.
        this.circularDrawing.setMinScaleX(d);
        FreeCircularSequenceEditor freeCircularSequenceEditor = this;
        if (!bypassFlag) {
            if (!(this.getScale() < d)) return;
            freeCircularSequenceEditor = this;
        }
        freeCircularSequenceEditor.setScale(d);
    }

    protected void setMaxScale(double d) {
        // The bound is passed to the drawing first; if the current scale exceeds the new maximum,
        // it is lowered to meet it.
        this.circularDrawing.setMaxScaleX(d);
        FreeCircularSequenceEditor freeCircularSequenceEditor = this;
        if (!bypassFlag) {
            if (!(this.getScale() > d)) return;
            freeCircularSequenceEditor = this;
        }
        freeCircularSequenceEditor.setScale(d);
    }

    @Override
    protected SequenceLayoutModel createSequenceLayoutModel() {
        // Names and numbers are never locked in this view; the two boolean constructor arguments
        // are passed straight to the shared model.
        return new SequenceLayoutModel(this.getManager(), true, false){

            @Override
            public boolean isNamesLocked() {
                return false;
            }

            @Override
            public boolean isNumbersLocked() {
                return false;
            }
        };
    }

    @Override
    protected double getNonStretchableWidth(boolean includeAll) {
        // Width that does not scale with zoom: the drawing extent minus the circle diameter. The
        // includeAll argument has no effect here.
        return this.circularDrawing.getMaxX() - this.circularDrawing.getMinX() - this.getStretchableWidth();
    }

    @Override
    protected double getStretchableWidth() {
        // The diameter of the sequence track; all scale calculations divide by this value.
        return CircularLayoutMetrics.trackRadius * 2.0;
    }

    @Override
    protected double getFullStretchableWidth() {
        return this.getStretchableWidth();
    }

    @Override
    protected double getScale() {
        // The X scale is treated as the editor scale, since setScale keeps X and Y equal.
        return this.circularDrawing.getScaleX();
    }

    @Override
    protected void setScale(double d) {
        // The same value is used for both axes so the circle stays round.
        this.circularDrawing.setScale(d, d);
    }

    @Override
    protected Collection<String> getFeatureTypes() {
        // The feature types are computed from the sequence on each call and are not cached.
        return FeatureTools.getTypes(this.sequence);
    }

    @Override
    public Sequence getSequence() {
        return this.sequence;
    }

    @Override
    public Alphabet getAlphabet() {
        return this.sequence.getAlphabet();
    }

    /**
     * Gives false when no sequence is set; otherwise gives true exactly when the selection is
     * non-empty.
     */
    @Override
    public final boolean hasSelection() {
        boolean bypass = bypassFlag;
        if (!bypass && this.sequence == null) {
            return false;
        }
        boolean empty = this.sequence.getSelection().isEmpty();
        if (bypass) {
            return empty;
        }
        return !empty;
    }

    // Decodes the XOR-masked string table.
    static {
        // Each pass of the nextString loop turns one string into text using the same phase scheme
        // as the label, but with a different five-key cycle. The step value picks the slot: the
        // starting step of -1 takes the default branch and fills slot 0, each case k fills slot
        // k+1, and case 16 fills slot 17 and publishes the whole array to strings.
        String[] decoded = new String[18];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int step = -1;
        nextString: while (true) {
            int currentStep = step;
            char[] buffer = encoded.toCharArray();
            int length = buffer.length;
            int position = 0;
            int limit = length;
            int phase;
            if (length == 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = position;
                    while (true) {
                        char c = work[at];
                        int key;
                        // The key repeats every five characters and restarts for each string,
                        // since position is reset to 0 for every entry.
                        switch (position % 5) {
                            case 0:
                                key = 30;
                                break;
                            case 1:
                                key = 47;
                                break;
                            case 2:
                                key = 69;
                                break;
                            case 3:
                                key = 78;
                                break;
                            default:
                                key = 23;
                                break;
                        }
                        work[at] = (char)(c ^ key);
                        position++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= position) {
                    String value = new String(buffer).intern();
                    // The value is stored before the switch moves on to the next slot, so no entry
                    // is skipped or written twice across the 18 passes.
                    switch (currentStep) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue nextString;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue nextString;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue nextString;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue nextString;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue nextString;
                        case 5:
                            target[index] = value;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            step = 6;
                            continue nextString;
                        case 6:
                            target[index] = value;
                            target = decoded;
                            index = 8;
                            encoded = "";
                            step = 7;
                            continue nextString;
                        case 7:
                            target[index] = value;
                            target = decoded;
                            index = 9;
                            encoded = "";
                            step = 8;
                            continue nextString;
                        case 8:
                            target[index] = value;
                            target = decoded;
                            index = 10;
                            encoded = "";
                            step = 9;
                            continue nextString;
                        case 9:
                            target[index] = value;
                            target = decoded;
                            index = 11;
                            encoded = "";
                            step = 10;
                            continue nextString;
                        case 10:
                            target[index] = value;
                            target = decoded;
                            index = 12;
                            encoded = "";
                            step = 11;
                            continue nextString;
                        case 11:
                            target[index] = value;
                            target = decoded;
                            index = 13;
                            encoded = "";
                            step = 12;
                            continue nextString;
                        case 12:
                            target[index] = value;
                            target = decoded;
                            index = 14;
                            encoded = "";
                            step = 13;
                            continue nextString;
                        case 13:
                            target[index] = value;
                            target = decoded;
                            index = 15;
                            encoded = "";
                            step = 14;
                            continue nextString;
                        case 14:
                            target[index] = value;
                            target = decoded;
                            index = 16;
                            encoded = "";
                            step = 15;
                            continue nextString;
                        case 15:
                            target[index] = value;
                            target = decoded;
                            index = 17;
                            encoded = "";
                            step = 16;
                            continue nextString;
                        case 16:
                            target[index] = value;
                            strings = decoded;
                            break nextString;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue nextString;
                    }
                }
                phase = 0;
            }
        }
    }

}
