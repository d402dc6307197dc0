/*
 * Keeps a window of fetched reads for the visible range of a match track and turns it into drawing
 * commands on a SequenceTrackCanvas. layout fixes the row and graph heights. render makes sure the
 * fetched window covers the range asked for, fetching it with a prefetch margin in the caller's
 * thread or in the background, then records the whole window once and replays it for that range.
 * Recording sorts the reads, stacks them in rows with AlignmentRowLayout, and draws the coverage
 * graph and then the rows from firstRow down; subclasses supply how a read part is laid out and
 * drawn. The recording is rebuilt whenever the data, the letter mode or the scale changes, and
 * after layout and scrolling.
 */
package com.zalvevio.plugins.editors.graphics;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.tools.ColorTools;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.clc.editors.graph.LineType;
import com.zalvevio.api.clc.editors.graph.LineWidth;
import com.zalvevio.api.clc.graphics.EffectOfChange;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.gui.binding.Properties;
import com.zalvevio.api.clc.gui.binding.Property;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.context.ActiveRenderingContext;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.context.BackgroundRenderingContext;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.session.TrackSessionRendererPresentationModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.stamps.LineGraphRenderer;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.PrefetchModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.TrackSessionViewModelProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.font.AbstractFontModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.font.FontModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.height.HeightModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.match.MatchColorModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.match.MatchStackModel;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.MatchTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AlignmentFlag;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.CompoundLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Draws the reads of a read mapping (match track session) into a sequence track canvas: a
 * coverage graph on top and below it the reads stacked in rows, each read in the colour of its
 * strand (or pair), with residues, mismatches, gaps and unaligned ends as the settings say.
 * The drawing of a fetched range is recorded once and replayed for each visible part.
 */
public abstract class BaseTrackRenderer implements TrackSessionRendererPresentationModel<SequenceTrackCanvas>, AlignmentOffsets {

    public static int renderFlag;

    /** Height of the coverage graph above the reads. */
    private static final double GRAPH_HEIGHT = 50.0;
    /** Row height and spacing when residues are drawn as letters, and as lines. */
    private static final double LETTER_ROW_HEIGHT = 11.0;
    private static final double LETTER_ROW_SPACING = 2.0;
    private static final double LINE_ROW_HEIGHT = 3.0;
    private static final double LINE_ROW_SPACING = 2.0;
    private static final Color GRAPH_COLOR = new Color(128, 128, 160);

    /**
     * The canvas properties that a recorded drawing was made for.
     */
    public static final class RenderContext {
        /** Whether residues were drawn as letters. */
        final boolean visible;
        /** The canvas height. */
        final double scale;

        RenderContext(boolean visible, double scale) {
            this.visible = visible;
            this.scale = scale;
        }
    }

    protected final ActiveRenderingContext context;
    protected final BackgroundRenderingContext backgroundContext;
    protected final MatchTrackSession session;
    protected final TrackSessionViewModelProvider viewModelProvider;

    protected MatchStackModel settings;
    protected MatchColorModel colors;
    protected FontModel fonts;
    protected Color gapColor = Color.BLACK;

    /**
     * Total track height and the height of one row plus its spacing; both are set in layout and
     * read when recording.
     */
    private double height;
    private double stepHeight;
    /** Index of the first read row shown; the mouse wheel scrolls it. */
    private int firstRow;
    /**
     * Number of rows that the last recording stacked the reads into; it bounds the mouse wheel
     * scrolling.
     */
    private int rowCount;

    // fetched data
    private volatile List<ScatteredLocalAlignment> data;
    private volatile int dataStart = -1;
    private volatile int dataEnd = -1;
    private volatile String failure;
    /**
     * The pending background fetch and its padded range, or null while none runs; guarded by the
     * renderer's lock.
     */
    private Activity fetchActivity;
    private int fetchStart = -1;
    private int fetchEnd = -1;

    /**
     * The recording of the current window and the list it was made from, compared by identity to
     * tell when the data has changed.
     */
    private DrawingCommandRecorder recorder;
    private List<ScatteredLocalAlignment> recordedData;
    /**
     * Reads drawn by the last recording, reported to the background context in renderingDone.
     */
    private final List<CompoundLocalAlignment> drawn = new ArrayList<CompoundLocalAlignment>();

    protected BaseTrackRenderer(ActiveRenderingContext context, BackgroundRenderingContext backgroundContext,
                                MatchTrackSession session, TrackSessionViewModelProvider viewModelProvider) {
        this.context = context;
        this.backgroundContext = backgroundContext;
        this.session = session;
        this.viewModelProvider = viewModelProvider;
        // View models are loaded here so settings, colors and fonts are never null, even before
        // the first layout.
        updateViewModels();
    }

    /**
     * Draws one read part laid out as a row at the given row depth.
     *
     * @param fillSequence true to draw residues as letters, false to draw lines
     */
    protected abstract void drawRow(SequenceTrackCanvas canvas, AlignmentRow alignmentRow, int scaledDepth, Color color, boolean backgroundActive, boolean fillSequence);

    /**
     * Lays out one part of a read against the main sequence, with its unaligned ends from
     * clusterStart to clusterEnd (read coordinates).
     */
    protected abstract AlignmentRow buildRow(BasicLocalAlignment localAlignment, BasicSequence mainSequence, int clusterStart, int clusterEnd, BulkByteIterator mainSequenceIterator, boolean backgroundActive);

    @Override
    public abstract int getMinStart(CompoundLocalAlignment compoundAlignment, boolean backgroundActive);

    @Override
    public abstract int getMaxEnd(CompoundLocalAlignment compoundAlignment, boolean backgroundActive);

    @Override
    public abstract int getStartOffset(BasicLocalAlignment alignment, int queryStart, boolean backgroundActive);

    @Override
    public abstract int getEndOffset(BasicLocalAlignment alignment, int queryEnd, boolean backgroundActive);

    /**
     * Each model is asked of the provider for this session, and a missing one is replaced by a
     * default, so later code needs no null checks. It runs again at every layout, which picks up
     * changed settings.
     */
    private void updateViewModels() {
        settings = viewModelProvider.getTrackSessionViewModel(MatchStackModel.class, session);
        if (settings == null) {
            settings = MatchStackModelEntry.INSTANCE.createDefaultViewModel(null);
        }
        colors = viewModelProvider.getTrackSessionViewModel(MatchColorModel.class, session);
        if (colors == null) {
            colors = new ReadColorModel(MatchColorModel.ReadRenderingColorSchemeEnum.COLOR_FULL);
        }
        fonts = viewModelProvider.getTrackSessionViewModel(FontModel.class, session);
        if (fonts == null) {
            // The default font model has a plain 10-point monospaced font and no properties, and
            // it reports every change as a rescale.
            fonts = new AbstractFontModel() {
                private final Font font = new Font(Font.MONOSPACED, Font.PLAIN, 10);

                @Override
                public Font getFont() {
                    return font;
                }

                @Override
                public Properties getProperties() {
                    return Properties.create();
                }

                @Override
                public EffectOfChange getEffectOfChange(Property<?> property) {
                    return EffectOfChange.RESCALE;
                }
            };
        }
    }

    /** @return the colour that hidden parts (unaligned ends, gaps) of a read are shaded with */
    protected Color getShadedColor(Color color) {
        return ColorTools.getDarker(color);
    }

    /** @return the position after the last one of the main sequence; nothing is drawn beyond it */
    protected int getRenderEnd() {
        return session.getLength();
    }

    /**
     * @return the main position that a row starts at, given the position of its first symbol; on a
     *         circular main sequence a start wrapped past the end is brought back by its length
     */
    protected int computeRowStart(int position, boolean backgroundActive) {
        // Example: on a circular main sequence of length 1000, position 2350 is brought down to
        // 350. Position 1000 becomes 0 when backgroundActive is false (limit 999) but stays 1000
        // when it is true (limit 1000). Linear sequences, a zero length and positions at or below
        // the limit are returned as given.
        GlobalAlignment global = session.getGlobalAlignment();
        int length = session.getLength();
        if (global != null && global.isCircular() && length > 0) {
            int limit = backgroundActive ? length : length - 1;
            while (position > limit) {
                position -= length;
            }
        }
        return position;
    }

    @Override
    public void layout(SequenceTrackCanvas canvas) {
        updateViewModels();
        boolean letters = canvas.isVisible();
        // Example: in letter mode a row takes 11 + 2 = 13 units, in line mode 3 + 2 = 5.
        double nodeHeight = letters ? LETTER_ROW_HEIGHT : LINE_ROW_HEIGHT;
        double spacing = letters ? LETTER_ROW_SPACING : LINE_ROW_SPACING;
        stepHeight = nodeHeight + spacing;
        HeightModel heightModel = viewModelProvider.getTrackSessionViewModel(HeightModel.class, session);
        // Without a height model the track is sized for the graph and the full row limit: with a
        // limit of 20 in letter mode, 50 + 20 * 13 = 310.
        height = heightModel != null ? heightModel.getHeight()
                : GRAPH_HEIGHT + settings.getStackRowLimit() * stepHeight;
        canvas.drawArc(height, 0, nodeHeight, spacing, GRAPH_HEIGHT);
        // The next render records again, so new row heights and view models take effect.
        recorder = null;
    }

    @Override
    public DrawingResult render(SequenceTrackCanvas canvas, boolean drawOutline, DrawingLayer layer, int start, int end) {
        // Only the main layer is drawn; other layers are a no-op.
        if (layer != DrawingLayer.MAIN) {
            return DrawingResult.NORMAL;
        }
        int length = session.getLength();
        // The asked range is clipped to the main sequence, and a range entirely outside it draws
        // nothing.
        int from = Math.max(0, start);
        int to = Math.min(length, end);
        if (to <= from) {
            return DrawingResult.NORMAL;
        }
        String failed = failure;
        // Once a background fetch has failed, its message is rendered instead of the reads.
        if (failed != null) {
            return canvas.renderSessionFailure(failed);
        }
        List<ScatteredLocalAlignment> current;
        int currentStart;
        int currentEnd;
        // The three fields are read together under the lock so the list and its range belong to
        // the same fetch.
        synchronized (this) {
            current = data;
            currentStart = dataStart;
            currentEnd = dataEnd;
        }
        // A fetch is needed when there is no data yet or the window does not cover the clipped
        // range. A synchronous fetch has filled the data on return, so it is read again; a
        // background one has not, and the track is revalidated once it arrives.
        if (current == null || from < currentStart || to > currentEnd) {
            fetch(from, to);
            synchronized (this) {
                current = data;
                currentStart = dataStart;
                currentEnd = dataEnd;
            }
            if (current == null || from < currentStart || to > currentEnd) {
                // Drawn when the data arrives
                return DrawingResult.NORMAL;
            }
        }
        RenderContext renderContext = new RenderContext(canvas.isVisible(), canvas.getScale());
        // The recording covers the whole fetched window and is reused only while it was made from
        // the same list object with the same letter mode and scale; otherwise it is recorded anew.
        if (recorder == null || recordedData != current
                || ((RenderContext) recorder.getContext()).visible != renderContext.visible
                || ((RenderContext) recorder.getContext()).scale != renderContext.scale) {
            recorder = new DrawingCommandRecorder(renderContext);
            recordedData = current;
            record(recorder, current, currentStart, currentEnd);
        }
        // Replay gets the range as asked, not the clipped one.
        recorder.replay(canvas, start, end);
        return DrawingResult.NORMAL;
    }

    /**
     * Fetches the reads of the range and the prefetch around it, in the calling thread when the
     * context is synchronous, else in the background (the track is revalidated when they arrive).
     */
    private void fetch(int from, int to) {
        int length = session.getLength();
        PrefetchModel prefetchModel = viewModelProvider.getTrackSessionViewModel(PrefetchModel.class, session);
        // Example: asking for 1000 to 2000 with a prefetch of 500 on a sequence of length 2200
        // fetches 500 to 2200.
        int prefetch = prefetchModel != null ? prefetchModel.getPrefetch(session.getGranularity()) : 0;
        final int fetchFrom = Math.max(0, from - prefetch);
        final int fetchTo = Math.min(length, to + prefetch);
        // In the synchronous case getData blocks; an interrupt leaves the old data in place and
        // restores the thread's interrupt flag, and the activity is ended either way.
        if (backgroundContext.isSynchronous()) {
            Activity activity = backgroundContext.startBackgroundActivity("");
            try {
                setData(session.getData(fetchFrom, fetchTo, activity), fetchFrom, fetchTo);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                backgroundContext.backgroundActivityEnded(activity);
            }
            return;
        }
        synchronized (this) {
            // A running fetch whose padded range already covers the asked range is left to finish
            // rather than restarted; any other running fetch is stopped and replaced.
            if (fetchActivity != null && fetchStart <= from && fetchEnd >= to) {
                return;
            }
            if (fetchActivity != null) {
                backgroundContext.stopBackgroundActivity(fetchActivity);
            }
            final Activity activity = backgroundContext.startBackgroundActivity("");
            fetchActivity = activity;
            fetchStart = fetchFrom;
            fetchEnd = fetchTo;
            session.getData(fetchFrom, fetchTo, activity, new TrackSessionDataHandler<List<ScatteredLocalAlignment>>() {
                @Override
                public void handleResult(ResultPart<List<ScatteredLocalAlignment>> res) {
                    // Partial results are ignored; only a complete result is stored.
                    if (!res.isComplete()) {
                        return;
                    }
                    synchronized (BaseTrackRenderer.this) {
                        // Results of a fetch that was stopped or replaced in the meantime are
                        // dropped by comparing activities.
                        if (fetchActivity != activity) {
                            return;
                        }
                        fetchActivity = null;
                        setData(res.getResult(), res.getStart(), res.getEnd());
                    }
                    // The activity is ended and the track revalidated outside the lock, after the
                    // data is stored, so the next render finds it in place.
                    backgroundContext.backgroundActivityEnded(activity);
                    context.revalidate();
                }

                @Override
                public void handleException(TrackDataAccessException tde) {
                    synchronized (BaseTrackRenderer.this) {
                        if (fetchActivity != activity) {
                            return;
                        }
                        fetchActivity = null;
                        // A failure is kept as its message, or as the exception's string form when
                        // it has no message.
                        failure = tde.getMessage() != null ? tde.getMessage() : tde.toString();
                    }
                    backgroundContext.handleException(activity, tde);
                    context.revalidate();
                }
            });
        }
    }

    private void setData(List<ScatteredLocalAlignment> alignments, int start, int end) {
        // A null result is stored as an empty list, so render sees the range as fetched and does
        // not fetch it again.
        data = alignments != null ? alignments : Collections.<ScatteredLocalAlignment>emptyList();
        dataStart = start;
        dataEnd = end;
    }

    /**
     * Records the drawing of the reads of the fetched range: stacks them in rows, draws the
     * coverage graph and the rows from the first row shown.
     */
    private void record(SequenceTrackCanvas canvas, List<ScatteredLocalAlignment> alignments, int rangeStart, int rangeEnd) {
        // backgroundActive carries the show-unaligned-ends setting into the start, end and row
        // methods.
        boolean backgroundActive = settings.isShowUnalignedEnds();
        boolean letters = canvas.isVisible();
        int length = session.getLength();
        GlobalAlignment global = session.getGlobalAlignment();
        boolean circular = global != null && global.isCircular();

        // The fetched list is copied before sorting so the shared data keeps its order.
        List<CompoundLocalAlignment> sorted = new ArrayList<CompoundLocalAlignment>(alignments);
        Collections.sort(sorted, new AlignmentMinStartComparator(this));
        int maxRows = settings.getStackRowLimit();
        // The row layout spans the fetched window, is limited to the stack row limit and gets the
        // sequence length, at least 1.
        AlignmentRowLayout rowLayout = new AlignmentRowLayout(rangeStart, rangeEnd, 1, maxRows, Math.max(1, length), this);
        for (CompoundLocalAlignment alignment : sorted) {
            rowLayout.placeAlignment(getMinStart(alignment, backgroundActive), getMaxEnd(alignment, backgroundActive), alignment, circular);
        }
        rowCount = rowLayout.getRowCount();

        recordCoverage(canvas, sorted, rangeStart, rangeEnd);

        // The graph takes whole rows at the top: ceil(50 / 13) = 4 rows in letter mode, ceil(50 /
        // 5) = 10 in line mode.
        int graphRows = (int) Math.ceil(GRAPH_HEIGHT / stepHeight);
        // When the height decides the layout, only the rows that fit below the graph are drawn;
        // with height 310 in letter mode that is (310 - 4 * 13) / 13 = 19 rows. Otherwise every
        // stacked row is drawn.
        int shownRows = settings.heightDeterminesLayout()
                ? Math.max(0, (int) ((height - graphRows * stepHeight) / stepHeight))
                : rowCount;
        // firstRow is clamped to the new row count, and with no rows at all it becomes 0.
        firstRow = Math.max(0, Math.min(firstRow, rowCount - 1));
        BulkByteIterator mainIterator = session.getMainResidueIterator();
        drawn.clear();
        for (int row = firstRow; row < rowCount && row < firstRow + shownRows; row++) {
            // The first shown row sits right below the graph rows, whatever firstRow is.
            int depth = graphRows + row - firstRow;
            for (CompoundLocalAlignment alignment : rowLayout.getRowAlignments(row)) {
                recordAlignment(canvas, alignment, depth, backgroundActive, letters, mainIterator, length, circular);
                drawn.add(alignment);
            }
        }
    }

    private void recordCoverage(SequenceTrackCanvas canvas, List<CompoundLocalAlignment> alignments, int rangeStart, int rangeEnd) {
        // Counts, for each position of the window, the child parts that cover it; a part from 95
        // to 105 in a window starting at 100 adds one at indices 0 to 4.
        int[] coverage = new int[rangeEnd - rangeStart];
        for (CompoundLocalAlignment alignment : alignments) {
            for (int i = 0; i < alignment.getChildLocalAlignmentCount(); i++) {
                BasicLocalAlignment child = alignment.getChildLocalAlignment(i);
                int s = Math.max(rangeStart, child.getMainStartPosition());
                int e = Math.min(rangeEnd, child.getMainEndPosition());
                for (int p = s; p < e; p++) {
                    coverage[p - rangeStart]++;
                }
            }
        }
        int max = 0;
        for (int value : coverage) {
            max = Math.max(max, value);
        }
        // With no coverage in the window no graph is drawn; otherwise the highest count sets the
        // graph's scale.
        if (max == 0) {
            return;
        }
        canvas.setGraphType(max, LineGraphRenderer.GraphTypeEnum.AREA);
        for (int i = 0; i < coverage.length; i++) {
            canvas.drawRange(rangeStart + i, coverage[i]);
        }
        canvas.drawBackground(GRAPH_COLOR, GRAPH_COLOR.darker(), false);
    }

    private void recordAlignment(SequenceTrackCanvas canvas, CompoundLocalAlignment alignment, int depth, boolean backgroundActive,
                                 boolean letters, BulkByteIterator mainIterator, int length, boolean circular) {
        Color color = colors.getReadColor(getReadType(alignment));
        ScatteredLocalAlignment root = alignment.getRootLocalAlignment();
        // The read sequence is taken from the root alignment, else from the alignment itself when
        // it is scattered, else it is null and buildRow gets null.
        BasicSequence readSequence = root != null ? root.getBasicSequence()
                : alignment instanceof ScatteredLocalAlignment ? ((ScatteredLocalAlignment) alignment).getBasicSequence() : null;
        int previousEnd = Integer.MIN_VALUE;
        for (int i = 0; i < alignment.getChildLocalAlignmentCount(); i++) {
            BasicLocalAlignment child = alignment.getChildLocalAlignment(i);
            // The separators at i and i + 1 bound this part's stretch of the read, so consecutive
            // parts share a boundary.
            AlignmentRow row = buildRow(child, readSequence, alignment.getChildLocalAlignmentSeparator(i),
                    alignment.getChildLocalAlignmentSeparator(i + 1), mainIterator, backgroundActive);
            // A part that gives no row is skipped and does not move previousEnd, so the joining
            // line runs between the parts around it.
            if (row == null) {
                continue;
            }
            // The parts of a pair or split read are joined by a thin line
            if (previousEnd != Integer.MIN_VALUE && !settings.isPairsDisconnected() && previousEnd < row.getStart(backgroundActive)) {
                canvas.drawLine(color, LineType.LINE.createStroke(LineWidth.THIN), previousEnd, row.getStart(backgroundActive), depth);
            }
            drawRow(canvas, row, depth, color, backgroundActive, letters);
            previousEnd = row.getEnd(backgroundActive);
        }
        // Reads that run past the ends of the main sequence are marked at the edge: a double
        // arrow where they wrap round a circular sequence, else a single one
        if (getMinStart(alignment, backgroundActive) < 0) {
            if (circular) {
                canvas.setOffset(depth);
            } else {
                canvas.setLineWidth(depth);
            }
        }
        if (getMaxEnd(alignment, backgroundActive) > length) {
            if (circular) {
                canvas.setAlpha(depth);
            } else {
                canvas.setFontSize(depth);
            }
        }
    }

    /** @return the kind of read, which decides its colour */
    protected MatchColorModel.ReadTypeEnum getReadType(CompoundLocalAlignment alignment) {
        ScatteredLocalAlignment root = alignment.getRootLocalAlignment();
        // An ambiguous read wins over a paired one, and a paired one over the strand colours; a
        // read counts as paired only with more than one part and with pairs drawn connected.
        if (root != null && root.getMultiMatchCount() > 1) {
            return MatchColorModel.ReadTypeEnum.AMBIGUOUS;
        }
        if (alignment.getChildLocalAlignmentCount() > 1 && !settings.isPairsDisconnected()) {
            return MatchColorModel.ReadTypeEnum.PAIRED;
        }
        return alignment.hasFlag(AlignmentFlag.SEQ_REVERSE_COMPLEMENTED)
                ? MatchColorModel.ReadTypeEnum.REVERSE : MatchColorModel.ReadTypeEnum.FORWARD;
    }

    /**
     * Scrolls the read rows by the scroll step per wheel notch.
     */
    public void handleMouseWheel(MouseWheelEvent e) {
        int step = Math.max(1, settings.getScrollStep());
        // Example: with firstRow 5, a wheel rotation of -1 and a step of 3, the new first row is
        // 2; the result is clamped to 0 through rowCount - 1 of the last recording.
        int newFirstRow = Math.max(0, Math.min(firstRow + e.getWheelRotation() * step, Math.max(0, rowCount - 1)));
        if (newFirstRow != firstRow) {
            // Only a real change drops the recording and redraws; the event is consumed either
            // way.
            firstRow = newFirstRow;
            recorder = null;
            context.revalidate();
        }
        e.consume();
    }

    @Override
    public void renderingDone(SequenceTrackCanvas canvas) {
        // Drawn reads are reported only when the context asks for them and at least one was drawn.
        if (backgroundContext.reportRendering() && !drawn.isEmpty()) {
            backgroundContext.objectsRendered(drawn.toArray());
        }
    }

    @Override
    public void cleanup() {
        // A pending fetch is stopped under the lock, so its handler finds no matching activity and
        // stores nothing.
        synchronized (this) {
            if (fetchActivity != null) {
                backgroundContext.stopBackgroundActivity(fetchActivity);
                fetchActivity = null;
            }
        }
        if (recorder != null) {
            recorder.cleanup();
            recorder = null;
        }
        // Dropping the data makes a later render fetch again.
        data = null;
    }
}
