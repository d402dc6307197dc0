/*
 * Provides the shared editor logic for plot views: it accepts one Plot, or a Plotable that can
 * yield one, and draws it as a frame node, a content node and an overlay node on a canvas whose
 * scales are kept equal. Side panel models for overall plot settings, per-series settings and text
 * layout drive redraws through listeners that end in redoLayout, while the text size sets the
 * scroll pane zoom. For interactive use, validateInit stores the plot, then
 * initGraphicsEditorInstance builds the models before the nodes, since the overlay and view bounds
 * read the plot model. getInactiveGraphics builds the same three nodes with factory settings for
 * non-interactive output, and getState/setState save and restore model settings and frame scales.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.datatypes.graph.AbstractPlot;
import com.zalvevio.api.clc.datatypes.graph.AxisRange;
import com.zalvevio.api.clc.datatypes.graph.DataSeries;
import com.zalvevio.api.clc.datatypes.graph.DataSeriesNameListener;
import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.datatypes.graph.PlotManager;
import com.zalvevio.api.clc.datatypes.graph.Plotable;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutModel;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutView;
import com.zalvevio.api.clc.editors.report.ClcOutputGraphicsIF;
import com.zalvevio.api.clc.graphics.AbstractGraphicsEditor;
import com.zalvevio.api.clc.graphics.CanvasListener;
import com.zalvevio.api.clc.graphics.SVGProducer;
import com.zalvevio.api.clc.graphics.framework.ClcCanvas;
import com.zalvevio.api.clc.graphics.framework.RootDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ViewBounds;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.MouseMode;
import com.zalvevio.api.free.editors.framework.ZoomType;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Base class for plot editors and graphics providers.
 */
public abstract class AbstractPlotEditor extends AbstractGraphicsEditor implements ClcOutputGraphicsIF, SVGProducer {

    /**
     * Keys under which getState stores, and setState reads, each part of the editor state; they
     * are assigned in the static block.
     */
    private final static String UKEY_OVERALL, UKEY_SINGLE, UKEY_HEIGHT, UKEY_WIDTH, UKEY_TEXT_LAYOUT;

    /**
     * Becomes false only when getInactiveGraphics has been used.
     */
    private boolean isInteractive = true;
    /**
     * Lock-axes setting in effect the last time setViewBounds ran; setViewBoundsIfChanged compares
     * the current setting against it.
     */
    private boolean isLocked = false;
    /**
     * The canvas that the frame, content and overlay nodes are added to; it holds the same object
     * that getCanvas() returns.
     */
    protected ClcCanvas panel;
    protected SidePanelModels sidePanelModels;
    private TextLayoutModel textLayoutModel;
    /**
     * Created lazily by drawContent, and set back to null by reCreateGraph so the next drawContent
     * builds a new one.
     */
    private AbstractPlotContentNode contentNode;

    private AbstractPlotFrameNode frameNode;

    /**
     * Created together with the content node, and built from the frame node and the plot side
     * panel model.
     */
    private DefaultPlotOverlayNode overlayNode;

    /**
     * Set by validateInit, reCreateGraph or getInactiveGraphics; every drawing and scaling step
     * reads it.
     */
    private Plot plot;

    /**
     * Accepts exactly one class: either a subtype of this editor's plot type, or a Plotable type
     * for which PlotManager lists this plot type as supported. Null, an empty array or two or more
     * classes give false.
     */
    @Override
    public boolean canEdit(Class<?>[] classes) {
        // getPlotType is called before the null check, so a subclass must return a non-null type
        // even when no classes are passed.
        Class<? extends Plot> plotType = getPlotType();
        if (classes == null) {
            return false;
        }
        if (classes.length != 1) {
            return false;
        }
        if (plotType.isAssignableFrom(classes[0])) {
            return true;
        }
        // The isAssignableFrom test above guarantees that asSubclass does not throw here.
        if (Plotable.class.isAssignableFrom(classes[0])) {
            return PlotManager.getSupportedPlotTypes(classes[0].asSubclass(Plotable.class)).contains(plotType);
        }
        return false;
    }

    protected abstract Class<? extends Plot> getPlotType();

    /**
     * Runs the superclass cleanup first and then releases each node that exists; any node still
     * null, for example after a failed init, is skipped.
     */
    @Override
    protected void cleanupInner() {
        super.cleanupInner();
        if (contentNode != null) {
            contentNode.cleanup();
        }

        if (frameNode != null) {
            frameNode.cleanup();
        }

        if (overlayNode == null) {
            return;
        }
        overlayNode.cleanup();
    }

    protected final Plot getPlot() {
        return plot;
    }

    /**
     * After the superclass accepts the objects, takes the plot from the first one: a Plotable goes
     * through the subclass's getPlot(Plotable), anything else is cast directly. If the Plotable
     * yields no plot, an error view built from the editor and object names is shown and validation
     * fails.
     */
    @Override
    protected boolean validateInit(WorkbenchManager manager, ClcObject[] objects) {
        if (super.validateInit(manager, objects)) {
            if (objects[0] instanceof Plotable) {
                plot = getPlot((Plotable) objects[0]);
                if (plot == null) {
                    setErrorView(strings[5] + getName() + strings[4] + objects[0].getName() + strings[7] + objects[0].getName() + strings[6] + getName() + "");
                    return false;
                }
                return true;
            } else { // has to be a Plot
                // An object that is neither Plotable nor an AbstractPlot throws ClassCastException
                // at this cast.
                plot = (AbstractPlot) objects[0];
                if (plot == null) {
                    setErrorView(strings[8]);
                    return false;
                }
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Order matters here: addPlotProperties creates the SidePanelModels holder that
     * addDataSeriesProperties fills and that drawContent and setViewBounds read. The frame node
     * must exist before drawContent, because the content and overlay nodes are built from it.
     */
    @Override
    protected void initGraphicsEditorInstance(WorkbenchManager manager, ClcObject[] objects, Workspace workspace) {

        super.initGraphicsEditorInstance(manager, objects, workspace);

        getScrollPane().setReserveSpaceForHorizontalScrollBars(true);
        getScrollPane().setReserveSpaceForVerticalScrollBars(true);
        // Popups are forwarded from both press and release, because which of the two events counts
        // as the popup trigger differs between Swing platforms.
        getCanvas().addCanvasMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent me) {
                if (isValid()) {
                    if (me.isPopupTrigger()) {
                        popup(me);
                    }
                }
            }

            @Override
            public void mouseReleased(MouseEvent me) {
                if (isValid()) {
                    if (me.isPopupTrigger()) {
                        popup(me);
                    }
                }
            }

            private void popup(MouseEvent me) {
                if (isValid()) {
                    CanvasListener canvasListener = getCanvasListener();
                    if (canvasListener == null) {
                        return;
                    }
                    canvasListener.popup(me);
                }
            }
        });

        this.panel = getCanvas();
        panel.setStretchMode(ClcCanvas.STRETCH_XY);

        textLayoutModel = new TextLayoutModel();
        TextLayoutView textView = new TextLayoutView(textLayoutModel);
        textView.setIncludeBold(true);
        textView.setIncludeFont(true);
        SidePanelListener textListener = new SidePanelListener() {
            @Override
            public void modelChanged(SidePanelModel spm, SidePanelEvent spe) {
                if (isValid()) {
                    // The zoom grows exponentially with text size: 0.7 * (100/35)^(size/4). Size 0
                    // gives 0.7, size 4 gives 0.7 * 100/35 = 2.0, and size 8 gives about 5.71.
                    getScrollPane().setZoomFactor(0.7 * Math.pow(100.0 / 35.0, ((double) textLayoutModel.getTextSize()) / 4.0));
                    revalidate();
                }
                // The repaint runs even when the editor is no longer valid; only the zoom change
                // and revalidate are skipped.
                repaint();
            }
        };
        textLayoutModel.addSidePanelListener(textListener, true);

        addPlotProperties();
        addDataSeriesProperties();

        addSidePanelView(textView);

        frameNode = createFrameNode();
        frameNode.redraw();
        panel.addChild(frameNode);
        drawContent();
        // Installs the scroll limits for the current lock-axes setting and records that setting in
        // isLocked.
        setViewBounds(contentNode);

        applyFactorySidePanelSettings();

    }

    /**
     * Redoes the content and the layout. Slower than drawContent()
     */
    private void redoLayout() {
        if (isInModelUpdateBlock()) {
            return;
        }
        frameNode.redraw();
        drawContent();
        setViewBoundsIfChanged(contentNode);
        revalidate();
        repaint();
    }

    protected abstract Plot getPlot(Plotable plotable);

    /**
     * Swaps in a new plot and rebuilds every node. Nulling the content and overlay fields makes
     * drawContent create new ones, and removeAllChildren drops the old nodes from the canvas. The
     * scale limits are then recomputed and the view is fitted. Nothing happens once the editor is
     * invalid.
     */
    protected final void reCreateGraph(Plot plot) {
        if (!isValid()) {
            return;
        }
        if (contentNode != null) {
            contentNode.cleanup();
        }
        contentNode = null;
        if (overlayNode != null) {
            overlayNode.cleanup();
        }
        overlayNode = null;
        this.plot = plot;
        panel.removeAllChildren();
        frameNode = createFrameNode();
        frameNode.redraw();
        panel.addChild(frameNode);
        drawContent();
        setViewBounds(contentNode);
        setScales(false);
        fit();
    }

    protected abstract AbstractPlotFrameNode createFrameNode();

    protected abstract AbstractPlotContentNode createContentNode(AbstractPlotFrameNode frameNode);

    /**
     * Overridable factory hooks; the defaults below use only some of their parameters.
     */
    protected DefaultPlotOverlayNode createOverlayNode(AbstractPlotFrameNode frameNode, DefaultPlotSidePanelModel plotSidePanelModel) {
        return new DefaultPlotOverlayNode(frameNode, plotSidePanelModel);
    }

    protected DefaultPlotSidePanelModel createPlotSidePanelModel(Plotable plotable, Plot plot_) {
        return new DefaultPlotSidePanelModel(plotable, plot_, true, true);
    }

    protected AbstractPlotSidePanelView createPlotSidePanelView(DefaultPlotSidePanelModel psp) {
        return new DefaultPlotSidePanelView(psp);
    }

    /**
     * The default model keeps only the series index; the series, attachment and plot are passed so
     * that overrides can use them.
     */
    protected DefaultSingleSeriesSidePanelModel createDataSeriesSidePanelModel(DataSeries series, int index, Plotable dataAttachment, Plot plot_) {
        return new DefaultSingleSeriesSidePanelModel(index);
    }

    protected DefaultMultiSeriesSidePanelModel createMultipleDataSeriesSidePanelModel(String[] names, DefaultSingleSeriesSidePanelModel[] series) {
        return new DefaultMultiSeriesSidePanelModel(strings[3], names, series, null, plot);
    }

    protected DefaultMultiSeriesSidePanelView createMultiDataSeriesSidePanelView(DefaultMultiSeriesSidePanelModel ds) {
        return new DefaultMultiSeriesSidePanelView(ds);
    }

    /**
     * This is to ensure we're not resetting (and thereby unlocking) the view
     * bounds every time a setting is changed.
     */
    public void setViewBoundsIfChanged(RootDrawingNode node) {
        if (isLocked != sidePanelModels.plotSidePanelModel.lockAxes()) {
            setViewBounds(node);
        }
    }

    /**
     * Set the maximum zoom and scroll values.
     */
    private void setViewBounds(RootDrawingNode contentNode) {
        List<ViewBounds> xBounds = new ArrayList<>(), yBounds = new ArrayList<>();
        isLocked = sidePanelModels.plotSidePanelModel.lockAxes();
        if (isLocked) {
            xBounds.add(new ViewBounds(Double.NEGATIVE_INFINITY, 0, 1.0)); // Imin 
            xBounds.add(new ViewBounds(0, 0, 2.0) { // Imax

                @Override
                public double getMaxLimit() {
                    // contentNode here is the method parameter, which shadows the field; the
                    // getter returns 0.0 when it was null and otherwise the node's X scale at call
                    // time.
                    RootDrawingNode cn = contentNode;
                    double zoomedScale = contentNode == null ? 0.0 : cn.getScaleX();
                    return zoomedScale;
                }

            });
            xBounds.add(new ViewBounds(0, Double.POSITIVE_INFINITY, 1.0) { // Dmax

                @Override
                public double getMinLimit() {
                    RootDrawingNode cn = contentNode;
                    double zoomedScale = contentNode == null ? 0.0 : cn.getScaleX();
                    return zoomedScale;
                }

            });
            yBounds.add(new ViewBounds(Double.NEGATIVE_INFINITY, 0, 1.0)); // Imin 
            yBounds.add(new ViewBounds(0, 0, 2.0) { // Imax

                @Override
                public double getMaxLimit() {
                    RootDrawingNode cn = contentNode;
                    double zoomedScale = contentNode == null ? 0.0 : cn.getScaleY();
                    return zoomedScale;
                }

            });
            yBounds.add(new ViewBounds(0, Double.POSITIVE_INFINITY, 1.0) { // Dmax

                @Override
                public double getMinLimit() {
                    RootDrawingNode cn = contentNode;
                    double zoomedScale = contentNode == null ? 0.0 : cn.getScaleY();
                    return zoomedScale;
                }

            });
        } else {
            xBounds.add(new ViewBounds(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 1.0));
            yBounds.add(new ViewBounds(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 1.0));
        }
        getScrollPane().setLimits(xBounds, yBounds);
        revalidate();
    }

    /**
     * Builds one single-series model per series, each fixed to its index, and wraps them in the
     * multi-series model that any settings change sends to redoLayout. A plot with zero series
     * yields empty arrays. This needs sidePanelModels to be created already by addPlotProperties.
     */
    protected void addDataSeriesProperties() {
        int seriesCount = plot.getSeriesCount();
        String[] dataSeriesNames = getSeriesNames();
        DefaultSingleSeriesSidePanelModel[] dataSeries = new DefaultSingleSeriesSidePanelModel[seriesCount];
        for (int i = 0; i < dataSeries.length; i++) {
            // A final copy of the loop index lets each name listener update the entry of its own
            // series.
            final int seriesIndex = i;
            DataSeries series = plot.getSeries(i);
            dataSeries[i] = createDataSeriesSidePanelModel(series, i, null, plot);
            series.addNameListener(new DataSeriesNameListener() {
                @Override
                public void nameChanged(DataSeries series_) {
                    if (!isValid()) {
                        return;
                    }
                    // Reads the sidePanelModels field when the rename happens, so the listener
                    // updates whichever multi-series model is current at that time.
                    sidePanelModels.dataSeriesSidePanelModels.changeName(seriesIndex, series_.getName());
                }
            });
        }
        DefaultMultiSeriesSidePanelModel dsspm = createMultipleDataSeriesSidePanelModel(dataSeriesNames, dataSeries);
        sidePanelModels.dataSeriesSidePanelModels = dsspm;
        dsspm.addSidePanelListener(new SidePanelListener() {

            public void modelChanged(SidePanelModel spm, SidePanelEvent spe) {
                redoLayout();
            }

        });
        addSidePanelView(createMultiDataSeriesSidePanelView(dsspm));
    }

    /**
     * Names come in series order, so name i belongs to the same series as single-series model i.
     */
    private String[] getSeriesNames() {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < plot.getSeriesCount(); i++) {
            result.add(plot.getSeries(i).getName());
        }
        return result.toArray(new String[0]);
    }

    /**
     * Creates the SidePanelModels holder, loads the plot model from an empty State and routes
     * every change in it to redoLayout.
     */
    private void addPlotProperties() {
        sidePanelModels = new SidePanelModels();
        sidePanelModels.plotSidePanelModel = createPlotSidePanelModel(null, plot);
        sidePanelModels.plotSidePanelModel.loadModel(new State());
        sidePanelModels.plotSidePanelModel.setExpanded(true);
        addSidePanelView(createPlotSidePanelView(sidePanelModels.plotSidePanelModel));

        sidePanelModels.plotSidePanelModel.addSidePanelListener(new SidePanelListener() {

            public void modelChanged(SidePanelModel spm, SidePanelEvent spe) {
                redoLayout();
            }

        });

    }

    public void drawFrame() {
        if (frameNode == null) {
            return;
        }
        frameNode.redraw();
    }

    /**
     * After the first call this only redraws the existing content. The first call creates the
     * content and overlay nodes, adds them to the canvas, registers all three nodes as friends of
     * the frame on both axes, and gives content and overlay the frame's current scales.
     */
    public void drawContent() {
        if (contentNode != null) {
            contentNode.redraw();
            return;
        }
        contentNode = createContentNode(frameNode);
        contentNode.redraw();
        contentNode.setAcceptsStretching(false);
        panel.addChild(contentNode);
        overlayNode = createOverlayNode(frameNode, sidePanelModels.plotSidePanelModel);
        overlayNode.setAcceptsStretching(false);
        panel.addChild(overlayNode);

        LinkedList<RootDrawingNode> friends = new LinkedList<>();
        friends.add(contentNode);
        friends.add(frameNode);
        friends.add(overlayNode);
        frameNode.setFriendsX(friends);
        frameNode.setFriendsY(friends);

        contentNode.setScale(frameNode.getScaleX(), frameNode.getScaleY());
        overlayNode.setScale(frameNode.getScaleX(), frameNode.getScaleY());
    }

    public String getSideTitle() {
        return getName();
    }

    @Override
    public String getName() {
        return strings[9];
    }

    @Override
    public ClcIcon getMenuIcon() {
        return new DefaultClcIcon(strings[0]);
    }

    /**
     * Each model save and both frame scales go under their own key; setState reads the same keys
     * back.
     */
    @Override
    public State getState() {
        State result = new State();
        result.put(UKEY_OVERALL, sidePanelModels.plotSidePanelModel.save());
        result.put(UKEY_SINGLE, sidePanelModels.dataSeriesSidePanelModels.save());
        result.put(UKEY_HEIGHT, frameNode.getScaleY());
        result.put(UKEY_WIDTH, frameNode.getScaleX());
        result.put(UKEY_TEXT_LAYOUT, textLayoutModel.save());
        return result;
    }

    /**
     * Loads the model settings right away but applies the saved scales later. Both invokeLater
     * calls are nested, so the scales are set only after the Swing events already queued, and
     * those they queue, have run. setScales(false) first resets the limits, and then the saved
     * scales are set on all three nodes.
     */
    @Override
    public void setState(State ds) {
        if (!isValid()) {
            return;
        }
        super.setState(ds);

        sidePanelModels.plotSidePanelModel.load(ds.getChild(UKEY_OVERALL));
        sidePanelModels.dataSeriesSidePanelModels.load(ds.getChild(UKEY_SINGLE));

        textLayoutModel.load(ds.getChild(UKEY_TEXT_LAYOUT));

        final Double i = (Double) ds.get(UKEY_WIDTH, Double.class);
        final Double j = (Double) ds.get(UKEY_HEIGHT, Double.class);
        // If either scale is missing from the state, the current scales stay as they are.
        if (i == null || j == null) {
            return;
        }
        scaleSet = true;
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if (!isValid()) {
                            return;
                        }
                        setScales(false);
                        frameNode.setScale(i, j);
                        contentNode.setScale(i, j);
                        overlayNode.setScale(i, j);
                    }
                });
            }
        });

    }

    @Override
    public boolean canDoMode(MouseMode mode) {
        return true;
    }

    /**
     * Builds stand-alone graphics without listeners or side panel views. It uses factory settings
     * with tick lines set to 1 and a fresh text layout model, so getState still has a model to
     * save. The nodes are not added to the canvas or made friends of the frame as in drawContent,
     * and they are returned in frame, content, overlay order.
     */
    @Override
    public RootDrawingNode[] getInactiveGraphics(ClcObject[] data, WorkbenchManager manager) {
        isInteractive = false;
        // Unlike validateInit, this path has no Plotable case; the first object is cast directly.
        plot = (AbstractPlot) data[0];
        panel = getCanvas();
        sidePanelModels = new SidePanelModels();
        sidePanelModels.plotSidePanelModel = createPlotSidePanelModel(null, plot);
        sidePanelModels.plotSidePanelModel.setToFactory();
        sidePanelModels.plotSidePanelModel.setTickLines(1);
        sidePanelModels.plotSidePanelModel.loadModel(new State());

        int seriesCount = plot.getSeriesCount();

        String[] dataSeriesNames = getSeriesNames();
        DefaultSingleSeriesSidePanelModel[] dataSeries = new DefaultSingleSeriesSidePanelModel[seriesCount];

        for (int i = 0; i < dataSeries.length; i++) {
            DataSeries series = plot.getSeries(i);
            dataSeries[i] = createDataSeriesSidePanelModel(series, i, null, plot);
        }
        sidePanelModels.dataSeriesSidePanelModels = createMultipleDataSeriesSidePanelModel(dataSeriesNames, dataSeries);
        sidePanelModels.dataSeriesSidePanelModels.setToFactory();

        textLayoutModel = new TextLayoutModel();

        frameNode = createFrameNode();
        frameNode.redraw();
        frameNode.setAcceptsStretching(false);
        contentNode = createContentNode(frameNode);
        contentNode.setAcceptsStretching(false);
        contentNode.redraw();
        overlayNode = createOverlayNode(frameNode, sidePanelModels.plotSidePanelModel);
        overlayNode.setAcceptsStretching(false);

        return new RootDrawingNode[]{frameNode, contentNode, overlayNode};
    }

    /**
     * Fit, zoom in and zoom out are supported; any other zoom type gives false.
     */
    @Override
    public boolean canZoom(ZoomType zoom) {
        if (zoom == ZoomType.ZOOM_FIT) {
            return true;
        } else if (zoom == ZoomType.ZOOM_IN) {
            return true;
        } else if (zoom == ZoomType.ZOOM_OUT) {
            return true;
        }
        return false;
    }

    /**
     * Only fit is handled here, deferred to the Swing event queue; every other type goes to the
     * superclass.
     */
    @Override
    public void doZoom(ZoomType type) {
        if (type != ZoomType.ZOOM_FIT) {
            super.doZoom(type);
            return;
        }
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                setScales(false);
                fit();
            }
        });
    }

    /**
     * Scales the frame, content and overlay nodes to the preferred scales and
     * redraws them.
     */
    public void fit() {
        DoubleDouble result = getPreferredScales();
        frameNode.setScale(result.d1, result.d2);
        contentNode.setScale(frameNode.getScaleX(), frameNode.getScaleY());
        overlayNode.setScale(frameNode.getScaleX(), frameNode.getScaleY());
        frameNode.redraw();
        contentNode.redraw();
        revalidate();
    }

    /**
     * The preferred scales become the minimum scales, and the maximum comes from getMaxScaleX/Y,
     * by default twice the minimum (a minimum of 300 gives a maximum of 600). The same limits go
     * to all three nodes, and the frame's scale is then copied to content and overlay. Passing
     * true skips the final revalidate.
     */
    @Override
    protected void setScales(boolean minimumScaling) {
        DoubleDouble result = getPreferredScales();
        double minScaleX = result.d1, minScaleY = result.d2;
        AxisRange xRange = plot.getPreferredAxisRangeX(), yRange = plot.getPreferredAxisRangeY();
        double maxScaleX = getMaxScaleX(minScaleX, xRange.getMax() - xRange.getMin()), maxScaleY = getMaxScaleY(minScaleY, yRange.getMax() - yRange.getMin());
        frameNode.setMinScaleX(minScaleX);
        frameNode.setMinScaleY(minScaleY);
        frameNode.setMaxScaleX(maxScaleX);
        frameNode.setMaxScaleY(maxScaleY);

        contentNode.setMinScaleX(minScaleX);
        contentNode.setMinScaleY(minScaleY);
        contentNode.setMaxScaleX(maxScaleX);
        contentNode.setMaxScaleY(maxScaleY);

        overlayNode.setMinScaleX(minScaleX);
        overlayNode.setMinScaleY(minScaleY);
        overlayNode.setMaxScaleX(maxScaleX);
        overlayNode.setMaxScaleY(maxScaleY);
        frameNode.setScale(frameNode.getScaleX(), frameNode.getScaleY());
        frameNode.redraw();
        contentNode.setScale(frameNode.getScaleX(), frameNode.getScaleY());
        contentNode.redraw();
        overlayNode.setScale(frameNode.getScaleX(), frameNode.getScaleY());
        if (minimumScaling) {
            return;
        }
        revalidate();
    }

    /**
     * The axis length is ignored by default; subclasses can override this to use it.
     */
    protected double getMaxScaleX(double minScaleX, double xLength) {
        return minScaleX * 2;
    }

    protected double getMaxScaleY(double minScaleY, double yLength) {
        return minScaleY * 2;
    }

    /**
     * Scale = (viewport size - 3) / zoom - the frame's non-scalable size, with a floor of 100 /
     * zoom. Example: width 803, zoom 2.0 and non-scalable width 100 give 800/2 - 100 = 300, which
     * is above the floor of 50. A width of 203 would give 0 and be raised to 50.
     */
    private DoubleDouble getPreferredScales() {
        double zoomFactor = getCanvas().getZoomFactor();
        double minScaleX = (((double) ((getScrollPane().getViewPortWidth()) - 3)) / zoomFactor) - frameNode.getNonScalableWidth();

        double minScaleY = (((double) ((getScrollPane().getViewPortHeight()) - 3)) / zoomFactor) - frameNode.getNonScalableHeight();

        // lower limit of 100, divided by the zoom factor
        if (minScaleX < 100 / zoomFactor) {
            minScaleX = 100 / zoomFactor;
        }
        if (minScaleY < 100 / zoomFactor) {
            minScaleY = 100 / zoomFactor;
        }
        return new DoubleDouble(minScaleX, minScaleY);
    }

    public boolean isInteractive() {
        return isInteractive;
    }

    protected TextLayoutModel getTextLayoutModel() {
        return textLayoutModel;
    }

    public SidePanelModels getSidePanelModels() {
        return sidePanelModels;
    }

    public double getVersion() {
        return 1.0;
    }

    @Override
    public String getClassKey() {
        return strings[2];
    }

    @Override
    public String getClcHelpId() {
        return strings[1];
    }

    /**
     * Holder for the plot model and the multi-series model; addPlotProperties and
     * addDataSeriesProperties fill it, or getInactiveGraphics does. Subclasses and callers reach
     * it through getSidePanelModels.
     */
    public static class SidePanelModels {

        public DefaultPlotSidePanelModel plotSidePanelModel;
        public DefaultMultiSeriesSidePanelModel dataSeriesSidePanelModels;

    }

    @Override
    protected void modelUpdateBlockEnded() {
        redoLayout();
    }

    /**
     * Resets the plot, data series and text layout models to factory settings and expands both
     * plot panels.
     */
    @Override
    protected void setEditorStateToDefault() {
        super.setEditorStateToDefault();
        sidePanelModels.plotSidePanelModel.setToFactory();
        sidePanelModels.plotSidePanelModel.setExpanded(true);
        sidePanelModels.dataSeriesSidePanelModels.setToFactory();
        sidePanelModels.dataSeriesSidePanelModels.setExpanded(true);
        textLayoutModel.setToFactory();
    }

    @Override
    public int getPreferredLocation() {
        return 16;
    }

    /**
     * Texts used by position for the name, icon, help id, class key and error messages; filled in
     * the static block.
     */
    private static final String[] strings;

    static {
        // Runs when the class is initialised, so every key and text is set before any instance
        // method reads them.
        UKEY_TEXT_LAYOUT = decode("");
        UKEY_WIDTH = decode("");
        UKEY_OVERALL = decode("");
        UKEY_HEIGHT = decode("");
        UKEY_SINGLE = decode("");
        String[] values = new String[10];
        values[0] = decode("");
        values[1] = decode("");
        values[2] = decode("");
        values[3] = decode("");
        values[4] = decode("");
        values[5] = decode("");
        values[6] = decode("");
        values[7] = decode("");
        values[8] = decode("");
        values[9] = decode("");
        strings = values;
    }

    /**
     * XOR-decodes a string with a repeating five-value key.
     */
    private static String decode(String encoded) {
        // Works on the array from toCharArray, so the input string is unchanged. index % 5 picks
        // the key, so the keys repeat every five characters. The length check before the do-while
        // lets an empty input return without entering the loop, and interning makes equal results
        // share one instance.
        char[] chars = encoded.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
