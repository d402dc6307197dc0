package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ScalingSensitiveLayouter;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.session.AbstractTrackSessionNode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.CompactnessMode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexSequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index.ConsensusIndexer;
import com.zalvevio.framework.NodeLayout;
import com.zalvevio.plugins.editors.graphics.alignment.AbstractSequencePartNode;
import com.zalvevio.plugins.editors.graphics.alignment.LazyChildContainer;
import com.zalvevio.plugins.editors.graphics.alignment.NameLabel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Lays out one block of the assembly view. Above the height 0 of the block stand the ruler, the
 * reference row, the graphs and the annotations; below it the reads: one read per row (not compact),
 * reads packed into rows so that reads of one row do not overlap (low compactness), or the stacked
 * reads track (packed). When only the sequences in view are shown, the reads that cross the visible
 * positions are laid out again as the view scrolls.
 */
public final class SequenceLayoutManager {

    /** The display settings of the assembly view that the layout depends on. */
    public interface ClusterDisplaySettings {
        boolean isOnlySequencesInView();

        boolean showSequenceEnds();

        CompactnessMode getCompactness();

        boolean showNumbers();

        SequenceInfoModel getSequenceInfoModel();

        boolean showNames();
    }

    /** Gives the part shown in a row of the reads. */
    public interface PartIndexer {
        SequencePart getPart(int index);
    }

    /** Makes the nodes of the block; the block itself implements them. */
    public interface LayoutCallbacks {
        LazyChildContainer createRowContainer(boolean synchronous, int maxChildren, PartIndexer indexer);

        AbstractTrackSessionNode<?> createTrackNode(boolean synchronous);

        SequentialChildNode createFeatureNode();

        AbstractSequencePartNode createPartNode(SequencePart forPart);

        SequentialChildNode createRulerNode();

        Pair<SequentialChildNode, NameLabel> createInfoNode(InfoProvider infoProvider, boolean synchronous);
    }

    /** The space between two rows, in pixels. */
    private static final double ROW_GAP = 4.0;
    /** The space below the block, in pixels. */
    private static final double BLOCK_GAP = 16.0;
    /** The number of free positions between two reads packed into one row. */
    private static final int PACK_GAP = 1;

    private final SequenceClusterNode layer;
    private final ClusterViewState state;
    private final ClusterDisplaySettings settings;
    private final LayoutCallbacks callbacks;

    /** The nodes above the reads, top to bottom. */
    private final List<SequentialChildNode> header = new ArrayList<SequentialChildNode>();
    /**
     * The reference row: always row 0 of getRow and part of the header. It is null before building
     * and after cleanup.
     */
    private AbstractSequencePartNode mainRow;
    /** The reads, one per row, when not compact. */
    private LazyChildContainer rowContainer;
    /** The stacked reads when packed. */
    private SequentialChildNode trackNode;
    /** The reads packed into rows (low compactness), ordered by row and then by start. */
    private final List<AbstractSequencePartNode> packedRows = new ArrayList<AbstractSequencePartNode>();
    /** The row of each of {@link #packedRows}. */
    private int[] packedLines = new int[0];
    /** The names left of the reference row and of the reads shown one per row, when the names are shown. */
    private final List<NameLabel> names = new ArrayList<NameLabel>();
    /** The match indexes of the reads shown, in row order when not compact. */
    private int[] shownReads = new int[0];

    /**
     * The settings the present nodes were built for. doLayoutWithPresentScaling rebuilds when any
     * of them differs.
     */
    private boolean built;
    private CompactnessMode builtMode;
    private boolean builtNumbers;
    private boolean builtOnlyInView;
    private boolean builtEnds;
    /**
     * Kept for updateLayout, which rebuilds the reads without being given a flag.
     */
    private boolean synchronous;

    public SequenceLayoutManager(SequenceClusterNode layer, ClusterViewState state, ClusterDisplaySettings settings,
            LayoutCallbacks callbacks) {
        this.layer = layer;
        this.state = state;
        this.settings = settings;
        this.callbacks = callbacks;
    }

    // ---------------------------------------------------------------- building

    private void build(boolean synchronous) {
        // cleanup clears the names list but leaves the labels and header nodes on the layer;
        // removeAllChildren then takes them off. Without it a new mode would keep rows of the old
        // one.
        cleanup();
        layer.removeAllChildren();
        header.clear();
        this.synchronous = synchronous;
        builtMode = settings.getCompactness();
        builtNumbers = settings.showNumbers();
        builtOnlyInView = settings.isOnlySequencesInView();
        builtEnds = settings.showSequenceEnds();

        // Header order, top to bottom: ruler (only when numbers are shown), reference row, graphs
        // shown by default, features.
        if (builtNumbers) {
            header.add(callbacks.createRulerNode());
        }
        mainRow = callbacks.createPartNode(SequencePart.MAIN);
        header.add(mainRow);
        SequenceInfoModel infoModel = settings.getSequenceInfoModel();
        if (infoModel != null) {
            for (InfoProvider provider : infoModel.getDataProviders()) {
                if (provider instanceof AbstractInfoProvider && ((AbstractInfoProvider) provider).showGraphByDefault()) {
                    Pair<SequentialChildNode, NameLabel> info = callbacks.createInfoNode(provider, synchronous);
                    // A provider that yields no node adds nothing to the header.
                    if (info != null && info.left() != null) {
                        header.add(info.left());
                    }
                }
            }
        }
        SequentialChildNode features = callbacks.createFeatureNode();
        if (features != null) {
            header.add(features);
        }
        // Each header node must be laid out before stack() reads its height.
        for (SequentialChildNode node : header) {
            layer.addChild(node);
            layoutNode(node, synchronous);
        }
        buildReads(synchronous);
        // sizeOfChildChanged stacks only once this is set, that is, after all nodes exist.
        built = true;
        stack();
    }

    /** Makes the nodes of the reads for the present compactness. */
    private void buildReads(boolean synchronous) {
        // Refreshed in every mode, so updateLayout compares against the reads of this very build.
        shownReads = computeShownReads();
        if (builtMode == CompactnessMode.PACKED) {
            trackNode = callbacks.createTrackNode(synchronous);
            layer.addChild(trackNode);
            layoutNode(trackNode, synchronous);
        } else if (builtMode == CompactnessMode.LOW) {
            pack(synchronous);
        } else {
            // The indexer captures this array, so reassigning shownReads later does not change
            // what the container maps. Container child i shows match reads[i].
            final int[] reads = shownReads;
            rowContainer = callbacks.createRowContainer(synchronous, reads.length, new PartIndexer() {
                public SequencePart getPart(int index) {
                    return SequencePart.valueOf(reads[index]);
                }
            });
            layer.addChild(rowContainer);
            layoutNode(rowContainer, synchronous);
        }
    }

    private void removeReads() {
        if (rowContainer != null) {
            // The container is emptied before removal; packedLines is reset below so it stays
            // aligned with packedRows.
            rowContainer.setChildCount(0);
            layer.removeChild(rowContainer);
            rowContainer = null;
        }
        if (trackNode != null) {
            cleanupNode(trackNode);
            layer.removeChild(trackNode);
            trackNode = null;
        }
        for (AbstractSequencePartNode row : packedRows) {
            cleanupNode(row);
            layer.removeChild(row);
        }
        packedRows.clear();
        packedLines = new int[0];
    }

    /**
     * @return the match indexes of the reads to show: all, or only those that cross the visible
     *         positions when only the sequences in view are shown
     */
    private int[] computeShownReads() {
        MultiIndexer indexer = extentIndexer();
        int count = ((ConsensusIndexer) indexer).getObject().getMatchCount();
        boolean onlyInView = settings.isOnlySequencesInView();
        int visibleStart = state.getVisibleStart();
        int visibleEnd = state.getVisibleEnd();
        int[] reads = new int[count];
        int n = 0;
        for (int i = 0; i < count; i++) {
            if (onlyInView) {
                IndexSequenceLocator locator = IndexSequenceLocator.valueOf(i);
                // An empty visible range shows no reads. Both ends are inclusive. Example: with
                // 100..200 visible, a read at 50..100 is kept and one at 201..300 is not.
                if (visibleEnd < visibleStart || indexer.getSequenceEnd(locator) < visibleStart
                        || indexer.getSequenceStart(locator) > visibleEnd) {
                    continue;
                }
            }
            reads[n++] = i;
        }
        // The indexes come out ascending, so Arrays.equals in updateLayout notices any change.
        return Arrays.copyOf(reads, n);
    }

    /** @return the indexer that gives the extent of the reads: with their ends only when these are shown */
    private MultiIndexer extentIndexer() {
        ConsensusIndexer indexer = (ConsensusIndexer) state.getIndexer();
        return settings.showSequenceEnds() ? indexer : indexer.getExcludeEndsIndexer();
    }

    /**
     * Packs the shown reads into rows: the reads are taken by start position, and each goes into the
     * first row where it starts at least {@link #PACK_GAP} positions after the end of the row's last
     * read, or into a new row.
     */
    private void pack(boolean synchronous) {
        final MultiIndexer indexer = extentIndexer();
        int count = shownReads.length;
        final int[] starts = new int[count];
        final int[] ends = new int[count];
        Integer[] order = new Integer[count];
        for (int i = 0; i < count; i++) {
            IndexSequenceLocator locator = IndexSequenceLocator.valueOf(shownReads[i]);
            starts[i] = indexer.getSequenceStart(locator);
            ends[i] = indexer.getSequenceEnd(locator);
            order[i] = i;
        }
        // Ties in start are broken by index, so the same reads always pack the same way.
        Arrays.sort(order, new Comparator<Integer>() {
            public int compare(Integer a, Integer b) {
                return starts[a] != starts[b] ? (starts[a] < starts[b] ? -1 : 1) : a.compareTo(b);
            }
        });
        int[] lineOf = packLines(order, starts, ends);
        List<Integer> byLine = new ArrayList<Integer>(Arrays.asList(order));
        final int[] lines = lineOf;
        // Re-sorted by row, then by start, so the reads of one row are contiguous. stack() relies
        // on this to group them.
        java.util.Collections.sort(byLine, new Comparator<Integer>() {
            public int compare(Integer a, Integer b) {
                if (lines[a] != lines[b]) {
                    return lines[a] < lines[b] ? -1 : 1;
                }
                return starts[a] != starts[b] ? (starts[a] < starts[b] ? -1 : 1) : a.compareTo(b);
            }
        });
        packedLines = new int[count];
        int k = 0;
        for (Integer i : byLine) {
            AbstractSequencePartNode row = callbacks.createPartNode(SequencePart.valueOf(shownReads[i]));
            packedRows.add(row);
            // packedLines[k] is the row of packedRows.get(k).
            packedLines[k++] = lineOf[i];
            layer.addChild(row);
            layoutNode(row, synchronous);
        }
    }

    /**
     * @param order the reads in order of start
     * @return for each read the row it goes into
     */
    static int[] packLines(Integer[] order, int[] starts, int[] ends) {
        // lineOf is indexed by a read's slot in starts, not by its place in order. An empty order
        // gives an empty array.
        int[] lineOf = new int[starts.length];
        List<Integer> lineEnds = new ArrayList<Integer>();
        for (Integer i : order) {
            int line = 0;
            // A read fits when its start is at least lastEnd + PACK_GAP + 1 (ends inclusive).
            // Example: the row's last read ends at 10, so a read starting at 12 fits with 11 free,
            // and one starting at 11 tries the next row. Placing reads by start keeps each row's
            // stored end increasing.
            while (line < lineEnds.size() && starts[i] < lineEnds.get(line) + PACK_GAP + 1) {
                line++;
            }
            if (line == lineEnds.size()) {
                lineEnds.add(ends[i]);
            } else {
                lineEnds.set(line, ends[i]);
            }
            lineOf[i] = line;
        }
        return lineOf;
    }

    // ---------------------------------------------------------------- layout

    private void layoutNode(ChildDrawingNode node, boolean synchronous) {
        // The scale is set first so the layout uses the layer's present scale.
        node.setScale(layer.getScaleX(), layer.getScaleY());
        if (node instanceof ScalingSensitiveLayouter) {
            ((ScalingSensitiveLayouter) node).doLayoutWithPresentScaling(synchronous);
        } else {
            node.doLayout();
        }
    }

    /**
     * Places the header above the height 0 of the block, the reads from there down, and sets the
     * size of the block.
     */
    private void stack() {
        // Header nodes are placed upward from -ROW_GAP, the last one nearest 0, each with its maxY
        // at y. Example: a node spanning 0..20 gets offset -24 and covers -24..-4; the next y is
        // -4 - 20 - 4 = -28.
        double y = -ROW_GAP;
        for (int i = header.size() - 1; i >= 0; i--) {
            SequentialChildNode node = header.get(i);
            node.setOffset(0.0, y - node.getMaxY());
            y -= node.getMaxY() - node.getMinY() + ROW_GAP;
        }
        // top includes one ROW_GAP above the topmost header node.
        double top = y;
        double bottom = 0.0;
        // Only one of the three read forms exists at a time.
        if (rowContainer != null) {
            rowContainer.setOffset(0.0, 0.0);
            bottom = rowContainer.getHeight();
        } else if (trackNode != null) {
            // The track is shifted so that its minY lands on 0.
            trackNode.setOffset(0.0, -trackNode.getMinY());
            bottom = trackNode.getMaxY() - trackNode.getMinY();
        } else if (!packedRows.isEmpty()) {
            // Each packed row is as tall as its tallest read, followed by ROW_GAP.
            double lineTop = 0.0;
            int from = 0;
            while (from < packedRows.size()) {
                int to = from;
                double height = 0.0;
                while (to < packedRows.size() && packedLines[to] == packedLines[from]) {
                    AbstractSequencePartNode row = packedRows.get(to);
                    height = Math.max(height, row.getMaxY() - row.getMinY());
                    to++;
                }
                for (int i = from; i < to; i++) {
                    AbstractSequencePartNode row = packedRows.get(i);
                    row.setOffset(0.0, lineTop - row.getMinY());
                }
                lineTop += height + ROW_GAP;
                from = to;
            }
            bottom = lineTop;
        }
        PositionProvider p = layer.getCurrentPositionProvider();
        if (p == null) {
            p = layer.getLetterPositionProvider();
        }
        // The left edge is moved out to take in the name labels.
        layer.setBlockBounds(placeNames(p.getStartCoordinate(layer.getScaleX())), p.getEndCoordinate(layer.getScaleX()), top,
                bottom + BLOCK_GAP);
    }

    /**
     * Puts the name of the sequence left of the reference row and of each read row, as the rows of
     * an alignment have them; reads packed several to a row get none.
     *
     * @return the left edge of the block with the names
     */
    private double placeNames(double minX) {
        // No names when hidden. Every row gets a name when shown one per row; otherwise only the
        // reference row does.
        int count = !settings.showNames() ? 0 : rowContainer != null ? getRowCount() : 1;
        while (names.size() > count) {
            layer.removeChild(names.remove(names.size() - 1));
        }
        for (int i = 0; i < count; i++) {
            AbstractSequencePartNode row = getRow(i);
            Sequence sequence = state.getIndexer().getSequence(row.getSequencePart().locator());
            // A label is reused while it still names the same sequence object (identity);
            // otherwise it is replaced and the old one taken off the layer.
            if (i == names.size() || names.get(i).getNamedObject() != sequence) {
                NameLabel name = new NameLabel(state.editor, state.editor.getNameListener(), sequence.getName(), sequence);
                if (i < names.size()) {
                    layer.removeChild(names.set(i, name));
                } else {
                    names.add(name);
                }
                layer.addChild(name);
            }
            // i > 0 only happens with a row container. Those rows are its children, so the
            // container's offset is added.
            names.get(i).setOffset(0.0, row.getFullOffsetY() + (i == 0 ? 0.0 : rowContainer.getFullOffsetY()));
            minX = Math.min(minX, names.get(i).getLeftOffset());
        }
        return minX;
    }

    /**
     * Rebuilds from scratch when nothing is built or a setting recorded at build time changed.
     * Otherwise it lays out all children again and restacks.
     */
    public void doLayoutWithPresentScaling(boolean synchronous) {
        this.synchronous = synchronous;
        if (!built || builtMode != settings.getCompactness() || builtNumbers != settings.showNumbers()
                || builtOnlyInView != settings.isOnlySequencesInView() || builtEnds != settings.showSequenceEnds()) {
            build(synchronous);
            return;
        }
        for (ChildDrawingNode node : layer.getChildren()) {
            layoutNode(node, synchronous);
        }
        stack();
    }

    /**
     * Shows the reads that cross the visible positions again after the view moved, when only the
     * sequences in view are shown.
     *
     * @return whether the reads shown changed
     */
    public boolean updateLayout() {
        // In PACKED mode, or when all reads are shown, nothing follows scrolling.
        if (!built || !settings.isOnlySequencesInView() || builtMode == CompactnessMode.PACKED) {
            return false;
        }
        // When the same reads are still shown, nothing is rebuilt.
        if (Arrays.equals(computeShownReads(), shownReads)) {
            return false;
        }
        removeReads();
        buildReads(synchronous);
        stack();
        return true;
    }

    public void sizeOfChildChanged(ChildDrawingNode node) {
        if (built) {
            stack();
        }
    }

    // ---------------------------------------------------------------- rows and hit testing

    public int getRowCount() {
        // 0 before building and after cleanup. With a container, only rows already created are
        // counted; in track mode only the reference row is.
        if (mainRow == null) {
            return 0;
        }
        if (rowContainer != null) {
            return 1 + rowContainer.getCreatedCount();
        }
        return 1 + packedRows.size();
    }

    public AbstractSequencePartNode getRow(int row) {
        if (row == 0) {
            return mainRow;
        }
        if (rowContainer != null) {
            return (AbstractSequencePartNode) rowContainer.getChild(row - 1);
        }
        // Past the last packed read this gives null.
        return row - 1 < packedRows.size() ? packedRows.get(row - 1) : null;
    }

    /**
     * Binary search over the rows' vertical offsets.
     *
     * @return the row index on a match, otherwise -(insertion point + 1)
     */
    public int findRowIndex(double y) {
        // Assumes row offsets never decrease with the index. Packed reads of one row share an
        // offset, so any of them may be returned. Example: y between rows 2 and 3 gives -4.
        int low = 0;
        int high = getRowCount() - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            double rowY = getRow(mid).getFullOffsetY();
            if (rowY < y) {
                low = mid + 1;
            } else if (rowY > y) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        return -(low + 1);
    }

    /** @return the part of the row nearest to y; of packed reads the one under x; null without rows */
    public SequencePart getPartAt(double x, double y) {
        int count = getRowCount();
        if (count == 0) {
            return null;
        }
        PositionProvider p = layer.getCurrentPositionProvider();
        // Without a provider the position is -1, so every packed read then counts as not under x.
        int position = p == null ? -1 : p.getPosition(x, layer.getScaleX());
        MultiIndexer indexer = extentIndexer();
        int best = -1;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            AbstractSequencePartNode row = getRow(i);
            double top = row.getFullOffsetY() + row.getMinY();
            double bottom = row.getFullOffsetY() + row.getMaxY();
            double distance = y < top ? top - y : (y > bottom ? y - bottom : 0.0);
            // Among packed reads that cover y, a read not under x counts as 0.5 away, so a read
            // under both wins. The strict < keeps the earliest row on ties.
            if (distance == 0.0 && i > 0 && !packedRows.isEmpty()) {
                // reads packed into one row: prefer the one whose positions hold x
                SequencePart part = row.getSequencePart();
                if (position < indexer.getSequenceStart(part) || position > indexer.getSequenceEnd(part)) {
                    distance = 0.5;
                }
            }
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return getRow(best).getSequencePart();
    }

    /** @return the row of the part, -1 when it is not shown (or its row is not made yet) */
    public int indexOfPart(SequencePart part) {
        for (int i = 0; i < getRowCount(); i++) {
            AbstractSequencePartNode row = getRow(i);
            // Parts are matched by locator. Rows not created yet give null and are skipped.
            if (row != null && row.getSequencePart().locator().equals(part.locator())) {
                return i;
            }
        }
        return -1;
    }

    public double[] computeRowDistances(double start, double end, double precision) {
        int count = getRowCount();
        AbstractSequencePartNode[] rows = new AbstractSequencePartNode[count];
        for (int i = 0; i < count; i++) {
            rows[i] = getRow(i);
        }
        // The reference row is included as row 0.
        return NodeLayout.layoutNodes(rows, start, end, precision);
    }

    private static void cleanupNode(ChildDrawingNode node) {
        if (node instanceof Cleanupable) {
            ((Cleanupable) node).cleanup();
        }
    }

    public void cleanup() {
        // Header nodes are cleaned but stay in header and on the layer until the next build clears
        // both.
        for (SequentialChildNode node : header) {
            cleanupNode(node);
        }
        removeReads();
        mainRow = null;
        names.clear();
        built = false;
    }
}
