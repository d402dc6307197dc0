package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.LowCoverageRegionSearcher;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.drawing.MousePositionRange;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.AssemblySearchListener;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.CompactnessMode;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.DefaultSingleIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.SequenceSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index.ConsensusIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index.IncludeEndsIndexer;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.plugins.editors.graphics.alignment.AbstractAlignmentLayer;
import com.zalvevio.plugins.editors.graphics.alignment.AbstractSequenceNode;
import com.zalvevio.plugins.editors.graphics.alignment.LazyChildContainer;
import com.zalvevio.plugins.editors.graphics.alignment.SequenceMouseHandler;
import com.zalvevio.plugins.editors.graphics.sequence.SequencePartPosition;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

/**
 * The drawing node of the assembly (read mapping) view: the blocks of the reference with the reads
 * mapped to it, laid out by {@link SequenceLayoutManager}. It follows the selection of the cluster,
 * finds the regions of low coverage and lets the reads be dragged up and down to rearrange them.
 */
public class ClusterViewState extends AbstractSequenceNode {

    /**
     * The listeners and the search result handler take their selection and no-result branches only
     * while this is 0, the default of a static int.
     */
    public static int MODE;

    final FreeSequenceClusterEditor editor;
    final SequenceCluster clusterModel;
    /** The indexer of the cluster, in alignment coordinates. */
    final ConsensusIndexer flowState;
    /** Locked while the node moves the selection itself, so that it does not follow its own change. */
    final LockState lockState = new LockState();
    /**
     * Each method reads the editor's models on every call, so a change of setting needs no new
     * settings object.
     */
    final SequenceLayoutManager.ClusterDisplaySettings viewSettings;
    /** The low coverage search; started again from the start when the cluster changes. */
    final CoverageSearch updater;
    /** The number of steps the selection was moved since the cluster last changed. */
    int stepCount;
    /** The length of the alignment of the cluster. */
    int totalLength;

    /** The blocks of the view. */
    final Layers layers = new Layers();

    /**
     * The listeners added in the constructor are kept so that cleanup can remove them.
     */
    private final ClusterEventListener clusterListener;
    private final ClusterSidePanelListener sidePanelListener;
    private final SequenceRearrangeDragger rearrangeDragger;

    /** The positions in view, kept by the blocks as they are drawn; -1 before the first drawing. */
    private int visibleStart = -1;
    private int visibleEnd = -1;

    public ClusterViewState(final FreeSequenceClusterEditor editor) {
        this(editor, new IncludeEndsIndexer(editor.getCluster()));
    }

    private ClusterViewState(final FreeSequenceClusterEditor editor, ConsensusIndexer indexer) {
        super(editor, indexer);
        this.editor = editor;
        this.clusterModel = editor.getCluster();
        this.flowState = indexer;
        // Set once here, counting the ends (getLength(true)).
        this.totalLength = clusterModel.getGlobalAlignment().getLength(true);
        this.viewSettings = new SequenceLayoutManager.ClusterDisplaySettings() {
            public boolean isOnlySequencesInView() {
                return editor.getAssemblyModel().isOnlySequencesInView();
            }

            public boolean showSequenceEnds() {
                return editor.getAssemblyModel().showSequenceEnds();
            }

            public CompactnessMode getCompactness() {
                return editor.getAssemblyModel().getCompactness();
            }

            public boolean showNumbers() {
                return !editor.getLayoutModel().isNumbersLocked() && editor.getLayoutModel().isTicked();
            }

            public SequenceInfoModel getSequenceInfoModel() {
                return editor.getSequenceInfoModel();
            }

            public boolean showNames() {
                return !editor.getLayoutModel().isNamesHidden();
            }
        };
        // Made before the search listener below, which calls it.
        this.updater = new CoverageSearch(this);

        clusterListener = new ClusterEventListener(this);
        clusterModel.addListener(clusterListener);
        sidePanelListener = new ClusterSidePanelListener(this, editor);
        editor.getAssemblyModel().addSidePanelListener(sidePanelListener);
        editor.getAssemblyModel().addSearchListener(new AssemblySearchListener() {
            public void lowCoverageSearch(int maxCoverage, Runnable whenDone) {
                CoverageSearch.access$5700(updater, maxCoverage, whenDone);
            }

            public void inconsistencySearchForward() {
                // not searched by this view; the editor's own listener gives the view the focus back
            }

            public void inconsistencySearchBackward() {
                // not searched by this view; the editor's own listener gives the view the focus back
            }
        });
        // Added both as a mouse listener and as a highlight listener; cleanup removes both.
        rearrangeDragger = new SequenceRearrangeDragger(this, editor, this, false, clusterModel, editor);
        addMouseInputListener(rearrangeDragger);
        editor.addHighlightListener(rearrangeDragger);
        addMouseInputListener(new SelectionMouseHandler());
    }

    @Override
    public AbstractAlignmentLayer createLayer(int blockNumber) {
        // Every block gets the same row length and providers for its own number.
        int length = rowLength();
        return new SequenceClusterNode(startProvider(blockNumber, length), endProvider(blockNumber, length), editor, this,
                tracker);
    }

    @Override
    public void clearSelection() {
        Sequence active = clusterModel.getActiveSequence();
        if (active != null) {
            active.getSelection().clear();
        }
    }

    /** @return the editor, through which the node reaches the workbench */
    public FreeSequenceClusterEditor getWorkbenchContext() {
        return editor;
    }

    /** @return the cluster, which knows the sequence selected last */
    public SequenceCluster getActiveSequenceModel() {
        return clusterModel;
    }

    /** @return the model of how the annotations are laid out */
    public FeatureLayoutModel getFeatureModel() {
        return editor.getFeatureLayoutModel();
    }

    public int getVisibleStart() {
        return visibleStart;
    }

    public void setVisibleStart(int visibleStart) {
        this.visibleStart = visibleStart;
    }

    public int getVisibleEnd() {
        return visibleEnd;
    }

    public void setVisibleEnd(int visibleEnd) {
        this.visibleEnd = visibleEnd;
    }

    /** Makes the blocks again, e.g. after the cluster changed or the sequence ends were shown or hidden. */
    void refreshView() {
        // The position is saved before the blocks are made again and restored after, so the view
        // stays in place.
        saveViewPosition();
        recreateBlocks();
        restoreViewPosition();
    }

    /** Shows the whole cluster again from its start. */
    void resetView() {
        // -1 marks the visible range as not drawn yet.
        visibleStart = -1;
        visibleEnd = -1;
        recreateBlocks();
        // Either bounds may be null, and then that direction is not scrolled.
        if (editor.getMainHorizontalBounds() != null) {
            editor.getMainHorizontalBounds().setPosition(0.0);
        }
        if (editor.getMainVerticalBounds() != null) {
            // Scrolls to the top of the reads when the numbers are locked, otherwise to the top of
            // the drawing.
            editor.getMainVerticalBounds().setPosition(getSplitY());
        }
    }

    /** Scrolls just enough to show the position of the part that the selection moved to. */
    void selectRegion(int position, SequencePart part) {
        followSelection(position, part);
    }

    /** Scrolls the position of the part to the middle of the view. */
    void scrollTo(int position, SequencePart part) {
        centerOn(position, part);
    }

    /** Lays out for printing (every read, all blocks at once) or back for the screen. */
    public void setPrinting(boolean printing) {
        setPrintMode(printing);
    }

    /**
     * Moves the selection of the sequence selected last by one position in the direction, within
     * the sequence, and scrolls to it.
     */
    public void moveSelection(int direction) {
        Sequence sequence = clusterModel.getActiveSequence();
        if (sequence == null) {
            return;
        }
        SequenceSelection selection = sequence.getSelection();
        Region region = selection.getRegion();
        if (region == null) {
            return;
        }
        // E.g. a region from 10 to 19 with direction -1 gives first 9 and end 19 (the last
        // position plus one, moved).
        int first = region.getFirstPos().getMin() + direction;
        int end = region.getLastPos().getMax() + 1 + direction;
        // A move that would leave the sequence does nothing and is not counted.
        if (first < 0 || end > sequence.getLength()) {
            return;
        }
        stepCount++;
        SequencePart part = SequencePart.valueOf(flowState.getSequenceLocator(sequence));
        // The lock makes ClusterEventListener skip this change, since followSelection below
        // scrolls. The finally releases it even if setRegion throws; otherwise the node would
        // never follow the selection again.
        lockState.lock();
        try {
            selection.setRegion(new Region(first, end));
        } finally {
            lockState.unlock();
        }
        DefaultSingleIndexer indexer = new DefaultSingleIndexer(flowState, part);
        // Moving backward follows the first position, forward the end, as ClusterEventListener
        // does for the active position.
        followSelection(direction < 0 ? RegionTools.convertFirstPosition(first, indexer)
                : RegionTools.convertLastPosition(end, indexer), part);
    }

    /**
     * @return the height where the reads start when the numbers stay in view (the ruler and the
     *         reference above it stay fixed), else the top of the drawing
     */
    public double getSplitY() {
        if (!editor.getLayoutModel().isNumbersLocked() || tracker == null) {
            return getMinY();
        }
        ChildDrawingNode layers = (ChildDrawingNode) tracker;
        if (layers.getChildren().isEmpty()) {
            return getMinY();
        }
        // The offset of the block container plus that of its first block.
        return layers.getFullOffsetY() + layers.getChildren().get(0).getFullOffsetY();
    }

    public double getStretchableStart() {
        return 0.0;
    }

    public double getStretchableEnd() {
        return getStretchableWidth();
    }

    public double getFullStretchableEnd() {
        return getFullStretchableWidth();
    }

    /**
     * @return the distances from x, at least minDistance apart, where the view can be cut between
     *         two positions within [x, x + width]
     */
    public double[] getHorizontalPositionRanges(double x, double width, double minDistance) {
        // A scale of 0 or less counts as 1 per position, so the divisions below never divide by
        // zero.
        double positionWidth = scaleX > 0 ? scaleX : 1.0;
        // E.g. position width 8 and minDistance 20: ceil(2.5) is 3, so cuts fall every 24. With
        // minDistance 0 the step is one position, 8.
        double step = positionWidth * Math.max(1.0, Math.ceil(minDistance / positionWidth));
        List<Double> cuts = new ArrayList<Double>();
        // Starts at the first position boundary at or after x: x 13 and width 8 give one cut at
        // 16, returned as 3.
        for (double c = Math.ceil(x / positionWidth) * positionWidth; c <= x + width; c += step) {
            cuts.add(c - x);
        }
        return toArray(cuts);
    }

    /**
     * @return the distances from y, at least minDistance apart, where the view can be cut between
     *         two rows within [y, y + height]
     */
    public double[] getVerticalPositionRanges(double y, double height, double minDistance) {
        List<Double> cuts = new ArrayList<Double>();
        ChildDrawingNode layers = (ChildDrawingNode) tracker;
        // The last cut, relative to y; negative infinity lets the first cut pass any minDistance.
        double last = Double.NEGATIVE_INFINITY;
        for (ChildDrawingNode child : layers.getChildren()) {
            AbstractAlignmentLayer layer = (AbstractAlignmentLayer) child;
            double layerY = layers.getFullOffsetY() + layer.getFullOffsetY();
            double top = layerY + layer.getMinY();
            // The top of a block is a cut when it lies within the range and is at least
            // minDistance past the last cut.
            if (top >= y && top <= y + height && top - y - last >= minDistance) {
                last = top - y;
                cuts.add(last);
            }
            // Blocks wholly above or below the range give no row cuts.
            if (layerY + layer.getMaxY() < y || top > y + height) {
                continue;
            }
            // The range is given to the block relative to its own offset; its distances are kept
            // only when far enough from the last cut.
            for (double d : layer.computeRowDistances(y - layerY, y + height - layerY, minDistance)) {
                double distance = d;
                if (distance - last >= minDistance) {
                    last = distance;
                    cuts.add(distance);
                }
            }
        }
        return toArray(cuts);
    }

    private static double[] toArray(List<Double> values) {
        double[] array = new double[values.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = values.get(i);
        }
        return array;
    }

    @Override
    public void cleanup() {
        // Removes what the constructor added before the base class cleans up.
        clusterModel.removeListener(clusterListener);
        editor.getAssemblyModel().removeSidePanelListener(sidePanelListener);
        removeMouseInputListener(rearrangeDragger);
        editor.removeHighlightListener(rearrangeDragger);
        super.cleanup();
    }

    /** Marks the position under the mouse and selects the region dragged over on one sequence. */
    private final class SelectionMouseHandler extends SequenceMouseHandler {
        SelectionMouseHandler() {
            super(ClusterViewState.this);
        }

        protected Cursor cursorFor(MousePositionRange range) {
            return null;
        }

        protected boolean isOnHandle(MousePositionRange range) {
            return false;
        }

        protected PanAnchor anchorAt(MousePositionRange range) {
            return null;
        }

        /** Selects the residues of the sequence in the columns between the two ends. */
        protected void dragEndpoints(SequencePartPosition anchorEnd, SequencePartPosition targetEnd) {
            // A drag that ends on another sequence selects nothing.
            if (!anchorEnd.getLocator().equals(targetEnd.getLocator())) {
                return;
            }
            SequencePart part = anchorEnd.getPart();
            int first = toSequencePosition(part, Math.min(anchorEnd.position, targetEnd.position));
            int end = toSequencePosition(part, Math.max(anchorEnd.position, targetEnd.position));
            SequenceSelection selection = flowState.getSequence(part.locator()).getSelection();
            // The active position is at the end toward which the mouse moved: the first residue
            // with a backward direction for a leftward drag, the end otherwise.
            selection.setActivePosition(new RenderPosition(anchorEnd.position > targetEnd.position ? first : end,
                    anchorEnd.position > targetEnd.position ? RenderPosition.DIRECTION_BACKWARD
                            : RenderPosition.DIRECTION_FORWARD));
            selection.setLastInterval(new SimpleInterval(first, end, Region.STRAND_UNDEFINED));
        }

        /** @return the residues of the part before the alignment column */
        private int toSequencePosition(SequencePart part, int column) {
            // Scans back from the column, clamped to the last column, to the nearest column
            // holding a residue of the part. A gap column gives the residue after it: with residue
            // 4 at column 9 and gaps at 10 to 12, column 12 gives 5 and column 9 gives 4. A column
            // before any residue gives 0.
            for (int c = Math.min(column, flowState.getLength() - 1); c >= 0; c--) {
                int position = flowState.getSequencePosition(part, c);
                if (position >= 0) {
                    return c == column ? position : position + 1;
                }
            }
            return 0;
        }
    }

    /** Gives the blocks of the view by number. */
    final class Layers {
        /** @return the block, or null when it is not made yet */
        AbstractAlignmentLayer getLayer(int index) {
            // The container is the tracker; a block not made yet comes back null.
            return (AbstractAlignmentLayer) ((LazyChildContainer) tracker).getChild(index);
        }
    }

    /** Counts the nested times the node changes the selection itself. */
    static final class LockState {
        /**
         * A depth rather than a flag, so nested lock and unlock pairs work; each lock must be
         * matched by one unlock.
         */
        private int depth;

        void lock() {
            depth++;
        }

        void unlock() {
            depth--;
        }

        boolean isLocked() {
            return depth > 0;
        }
    }

    /** Finds the next region of low coverage after the regions already visited. */
    static final class CoverageFinder {
        private final LowCoverageRegionSearcher searcher;

        CoverageFinder(SequenceCluster cluster) {
            searcher = new LowCoverageRegionSearcher(cluster);
        }

        /**
         * @param confirmedMax the last position of the regions already visited, negative for none
         * @return the first region at or below the threshold after confirmedMax, null for none
         */
        Region findNext(int threshold, int confirmedMax) {
            // E.g. confirmedMax 499 searches from 500; any negative value, such as the -2 of a new
            // search, searches from 0.
            return searcher.findNext(threshold, confirmedMax < 0 ? 0 : confirmedMax + 1);
        }
    }

    /**
     * The search for regions of low coverage: each search runs on the editor's executor, the
     * cluster being kept from changes until the result arrives, and selects the region found.
     */
    static final class CoverageSearch implements PermissionController {
        final ClusterViewState owner;
        /** The cluster searched; named as its callers name it. */
        final SequenceCluster editor;
        CoverageFinder finder;
        /** The last position of the regions visited, -2 when the search starts from the start. */
        int confirmedMax = -2;
        /** The last position of the region selected last, -1 for none. */
        int lastMax = -1;
        /**
         * While a search runs, changes to sequences, changes to the alignment and deleting
         * sequences are denied.
         */
        private static final Permissions DENIED = Permissions.union(Permissions.SEQUENCE_ANY_CHANGE,
                Permissions.ALIGNMENT_CHANGE_ALIGNMENT, Permissions.ALIGNMENT_DELETE_SEQUENCES);

        CoverageSearch(ClusterViewState owner) {
            this.owner = owner;
            this.editor = owner.clusterModel;
            this.finder = new CoverageFinder(editor);
        }

        /** Starts the search for the next region at or below the threshold. */
        static void access$5700(CoverageSearch search, int threshold, Runnable whenDone) {
            // The controller is added before the task starts, so the cluster cannot change while
            // the search reads it.
            search.editor.addPermissionController(search);
            // The task runs on the editor's executor and hands the region found, or null, to the
            // result handler.
            search.owner.editor.getExecutor().execute(new FutureTask<Void>(
                    new CoverageSearchTask(search, threshold, new CoverageSearchResultHandler(search, whenDone, threshold))));
        }

        /** The cluster changed: the next search starts from the start. */
        void refresh() {
            // A new finder for the changed cluster, with the state back to the start values.
            finder = new CoverageFinder(editor);
            confirmedMax = -2;
            lastMax = -1;
        }

        public Permissions getDeniedPermissions(ClcObject object, Object context) {
            return DENIED;
        }

        public Permissions getWarnPermissions(ClcObject object, Object context) {
            return Permissions.NO_PERMISSIONS;
        }

        public Permissions getNotifyPermissions(ClcObject object, Object context) {
            return Permissions.NO_PERMISSIONS;
        }

        public String getReason() {
            return "";
        }

        public Permissions getReservedPermissions(ClcObject object, Object context) {
            return Permissions.NO_PERMISSIONS;
        }
    }
}
