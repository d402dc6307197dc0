package com.zalvevio.plugins.editors.graphics.pairwisecomparison;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutModel;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutView;
import com.zalvevio.api.clc.graphics.AbstractGraphicsEditor;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.EditorNameAdapter;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.EditorNameListener;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.NameEditor;
import com.zalvevio.api.clc.print.PrintSetting;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.toolbar.ClipBoardSupport;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.pairwisecomparison.PairwiseComparison;
import com.zalvevio.api.free.datatypes.bioinformatics.pairwisecomparison.PairwiseComparisonTable;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.editors.framework.MouseMode;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelNoVisualChangeEvent;
import com.zalvevio.api.free.framework.projecttree.SequenceNameFormatter;
import com.zalvevio.api.free.framework.projecttree.SequenceNameFormatterTools;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.ClcMouseAdapter;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.editors.graphics.newsequence.actions.SequenceContextAction;

import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.TransferHandler;

public class PairwiseComparisonEditor extends AbstractGraphicsEditor implements NameEditor {

    private PairwiseComparison comparison;
    private PairwiseComparisonNode node;
    private PairwiseComparisonPanelModel displayOptions;
    private FormatterPanelModel comparisonOptions;
    private TextLayoutModel textLayout;

    public static boolean legacyMode;



    /**
     * @param manager      Reference to the WorkbenchManager used to start this editor. Give it to the super implementation.
     * @param initObjects  The objects needed to start this editor.
     */
    @Override
    protected void initGraphicsEditorInstance(WorkbenchManager manager, ClcObject[] initObjects, Workspace workspace) {
        boolean lm = legacyMode;
        super.initGraphicsEditorInstance(manager, initObjects, workspace);
        comparison = (PairwiseComparison)initObjects[0];
        displayOptions = new PairwiseComparisonPanelModel(this);
        comparisonOptions = new FormatterPanelModel(this);
        textLayout = new TextLayoutModel();
        textLayout.addSidePanelListener(new SidePanelListener() {
            public void modelChanged(SidePanelModel sidePanelModel, SidePanelEvent e) {
                if (!legacyMode) {
                    if (e instanceof SidePanelNoVisualChangeEvent)
                        return;
                    applyTextSettings();
                    getScrollPane().revalidate(); // Make sure graphics area is updated with the modified size
                }
                getScrollPane().repaint();
            }
        }, true);
        addSidePanelView(new ComparisonModePanel(displayOptions));
        addSidePanelView(new ComparisonOptionsPanel(comparisonOptions));
        addSidePanelView(new TextLayoutView(textLayout));


        node = new PairwiseComparisonNode(this, comparison, manager);
        getCanvas().addChild(node);
        getCanvas().addCanvasMouseListener(new ClcMouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                ClcMouseEvent ce = (ClcMouseEvent)e;
                if (!legacyMode && node.isInside(ce.getDoubleX(), ce.getDoubleY()))
                    return;
                node.clearSelection();
            }
        });
        if (lm)
            AbstractDrawingNode.legacyModeCount++;
    }

    @Override
    public void editorLoaded() {
        super.editorLoaded();
        applyTextSettings();
    }

    private void applyTextSettings() {
        getScrollPane().setZoomFactor(0.7*Math.pow(2.857142857142857, textLayout.getTextSize()/6.0));
        node.applyFont(textLayout.getFont());
    }

    @Override
    protected void setScales(boolean vertical) {
        // Overriding this to do nothing
    }

    @Override
    public boolean canDoMode(MouseMode m) {
        return m == MouseMode.SELECT_MODE || (!legacyMode && m == MouseMode.PAN_MODE);
    }

    /**
     * Returns true if this editor is able to edit objects of the supplied classes.
     * @param sequenceClasses  The classes to be (potentially) edited.
     * @return True if this editor can edit the classes.
     */
    @Override
    public boolean canEdit(Class<?>[] sequenceClasses) {
        boolean lm = legacyMode;
        if (lm)
            return (sequenceClasses.length & 1) != 0;
        return sequenceClasses != null &&
                sequenceClasses.length == 1 &&
                PairwiseComparison.class.isAssignableFrom(sequenceClasses[0]);
    }

    @Override
    public String getName() {
        return strings[0];
    }

    @Override
    public ClcIcon getMenuIcon() {
        return new DefaultClcIcon(strings[5]);
    }

    public String getSideTitle() {
        return strings[0];
    }

    @Override
    public String getClcHelpId() {
        return strings[4];
    }

    /**
     * Returns the version of the editor.
     * @return The version number of this editor.
     */
    public double getVersion() {
        return 1.0;
    }

    /**
     * Returns a key that identifies the type of editor object.
     * @return A string representing the type of this editor.
     */
    @Override
    public String getClassKey() {
        return strings[4];
    }

    public Set<String> getComparisonKeys() {
        return comparison.getComparisonKeys();
    }

    public PairwiseComparisonTable getTable(String key) {
        return comparison.getTable(key);
    }

    public PairwiseComparisonTable getPrimaryTable() {
        return comparison.getTable(displayOptions.getFirstSelection());
    }

    public PairwiseComparisonTable getSecondaryTable() {
        return comparison.getTable(displayOptions.getSecondSelection());
    }

    /**
     * Returns the objects contained in the edited comparison.
     * @return Objects edited.
     */
    public List<ClcObject> getComparisonObjects() {
        return comparison.getContainedObjects();
    }

    public SequenceNameFormatter getDefaultNameFormatter() {
        return SequenceNameFormatterTools.getDefaultFormatters()[0];
    }

    @Override
    public boolean isDefaultEditor() {
        return true;
    }

    public PairwiseComparisonPanelModel getDisplayOptions() {
        return displayOptions;
    }

    public FormatterPanelModel getComparisonOptions() {
        return comparisonOptions;
    }

    @Override
    public TextLayoutModel getTextLayoutModel() {
        return textLayout;
    }

    @Override
    public void setState(State state) {
        super.setState(state);
        displayOptions.load(state.getChild(strings[2]));
        comparisonOptions.load(state.getChild(strings[3]));
        textLayout.load(state.getChild(strings[1]));
    }

    @Override
    public State getState() {
        State result = super.getState();
        result.put(strings[2], displayOptions.save());
        result.put(strings[3], comparisonOptions.save());
        result.put(strings[1], textLayout.save());
        return result;
    }

    @Override
    protected void setEditorStateToDefault() {
        boolean lm = legacyMode;
        super.setEditorStateToDefault();
        displayOptions.reset();
        comparisonOptions.resetToDefaults();
        textLayout.setToFactory();
        displayOptions.setExpanded(true);
        comparisonOptions.setExpanded(true);
        textLayout.setExpanded(true);
        if (AbstractDrawingNode.legacyModeCount != 0)
            legacyMode = !lm;
    }

    @Override
    protected void prepareForGraphicsPrintOrExport(PrintSetting printSetting, boolean forExport) {
        super.prepareForGraphicsPrintOrExport(printSetting, forExport);
        node.clearSelection();
    }

    @Override
    public EditorNameListener getNameListener() {
        return new EditorNameAdapter() {
            @Override
            public void popup(Object name, MouseEvent e) {
                ActionGroup ag = getSequenceActionGroup();
                if (!legacyMode) {
                    if (ag == null)
                        return;
                    applySequenceActions(ag, (Sequence)name);
                }
                ag.getPopup().show(getScrollPane(), e.getX(), e.getY());
            }
        };
    }

    private ActionGroup getSequenceActionGroup() {
        return manager.getActionManager().findActionGroup(strings[6]);
    }

    private void applySequenceActions(ActionGroup ag, Sequence sequence) {
        boolean lm = legacyMode;
        Iterator<?> iterator = ag.getChildGroups().iterator();
        boolean stopped = false;
        while (iterator.hasNext()) {
            applySequenceActions((ActionGroup)iterator.next(), sequence);
            if (lm) {
                stopped = true;
                break;
            }
        }
        if (!stopped)
            iterator = ag.getContainedActions().iterator();
        while (iterator.hasNext()) {
            ((SequenceContextAction)iterator.next()).setContext(this, sequence);
            if (lm)
                break;
        }
    }

    private void cleanupActions(ActionGroup ag) {
        boolean lm = legacyMode;
        Iterator<?> iterator = ag.getChildGroups().iterator();
        boolean stopped = false;
        while (iterator.hasNext()) {
            cleanupActions((ActionGroup)iterator.next());
            if (lm) {
                stopped = true;
                break;
            }
        }
        if (!stopped)
            iterator = ag.getContainedActions().iterator();
        while (iterator.hasNext()) {
            ((SequenceContextAction)iterator.next()).cleanup();
            if (lm)
                break;
        }
    }

    @Override
    protected void cleanupInner() {
        super.cleanupInner();
        boolean lm = legacyMode;
        PairwiseComparisonEditor q = this;
        if (!lm && q.node != null) {
            node.cleanup();
            q = this;
        }
        q.cleanupActions(getSequenceActionGroup());
    }

    @Override
    public int getPreferredLocation() {
        return 17;
    }

    @Override
    protected boolean canDoClipOperation(String operationName) {
        boolean lm = legacyMode;
        boolean canCopy = ClipBoardSupport.getCanDoOperation(true, false, false, false, operationName);
        if (lm)
            return canCopy;
        return canCopy && super.canDoClipOperation(operationName);
    }

    @Override
    public boolean hasSelection() {
        boolean lm = legacyMode;
        if (!lm && node == null)
            return false;
        return node.hasSelection();
    }


    @Override
    protected TransferHandler getTransferHandler() {
        return legacyMode || node != null ? node.getSelectionTransferHandler() : null;
    }

    private static final String[] strings;
    static {
        String[] k = new String[7];
        String[] k_ = k;
        String k__ = "";
        int i = -1;
        decode:
        while (true) {
            char[] chars = k__.toCharArray();
            int j = 0;
            int n = chars.length;
            if (chars.length > 0) do
                chars[j] ^= "[\u0003s00".charAt(j % 5);
            while (++j < n);
            String intern = new String(chars).intern();
            switch (i) {
                case 0:
                    k_[1] = intern;
                    k_ = k;
                    k__ = "";
                    i = 1;
                    break;
                case 1:
                    k_[2] = intern;
                    k_ = k;
                    k__ = "";
                    i = 2;
                    break;
                case 2:
                    k_[3] = intern;
                    k_ = k;
                    k__ = "";
                    i = 3;
                    break;
                case 3:
                    k_[4] = intern;
                    k_ = k;
                    k__ = "";
                    i = 4;
                    break;
                case 4:
                    k_[5] = intern;
                    k_ = k;
                    k__ = "";
                    i = 5;
                    break;
                case 5:
                    k_[6] = intern;
                    strings = k;
                    break decode;
                default:
                    k_[0] = intern;
                    k_ = k;
                    k__ = "";
                    i = 0;
            }
        }
    }

}
