/*
 * Shows one dot plot object on a stretchable canvas. A side panel controls the colour gradient and
 * axis locking, and a text layout panel sets the zoom. initGraphicsEditorInstance builds both
 * panel models first, so the root node and scroll limits can use them. Opening also measures a
 * score histogram to choose a starting gradient, and that step is queued on the Swing thread.
 * getState and setState save and restore the models and the node scale. setState also stops the
 * queued gradient from overwriting restored settings. getInactiveGraphics builds a separate,
 * non-interactive node, using the same kind of models, for output.
 */
package com.zalvevio.api.clc.editors.dotplot;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutModel;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutView;
import com.zalvevio.api.clc.editors.report.ClcOutputGraphicsIF;
import com.zalvevio.api.clc.graphics.AbstractGraphicsEditor;
import com.zalvevio.api.clc.graphics.SVGProducer;
import com.zalvevio.api.clc.graphics.components.ColorGradient;
import com.zalvevio.api.clc.graphics.components.ColorGradientManager;
import com.zalvevio.api.clc.graphics.framework.ClcCanvas;
import com.zalvevio.api.clc.graphics.framework.RootDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ViewBounds;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.dotplot.DotPlot;
import com.zalvevio.api.free.editors.framework.MouseMode;
import com.zalvevio.api.free.editors.framework.ZoomType;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

public class DotPlotEditor extends AbstractGraphicsEditor implements ClcOutputGraphicsIF, SVGProducer {
    /**
     * Null until initGraphicsEditorInstance or getInactiveGraphics creates it, so deferred
     * listeners and cleanupInner check it first.
     */
    private DotPlotRootNode dotPlotNode = null;
    private DotPlotSidePanelModel sidePanelModel;
    private ViewBounds mainHorizontalBounds;
    private ViewBounds mainVerticalBounds;
    private ClcCanvas panel;
    private TextLayoutModel textLayoutModel;
    private static final String UKEY_DOTPLOT_SIDEPANELMODEL;
    private static final String UKEY_TEXT_LAYOUT;
    private static final String UKEY_HEIGHT;
    private static final String UKEY_WIDTH;
    private DotPlot dp;
    /**
     * Score bounds found by setInitialColors and read by initColorGradient, including when the
     * editor is reset to defaults.
     */
    private int start;
    private int end;
    /**
     * The lock setting that the current scroll limits were built for, compared against the side
     * panel in setViewBoundsIfChanged.
     */
    private boolean isLocked = false;
    /**
     * Set by setState so that the queued initColorGradient call does not replace a restored
     * gradient.
     */
    private boolean stateSet = false;
    /**
     * Cleared by getInactiveGraphics and otherwise left true.
     */
    private boolean isInteractive = true;
    
    private static final String[] STRINGS;
    
    public double getVersion() {
        return 1.0d;
    }
    
    public DotPlotEditor() {
    }
    
    @Override
    public int getPreferredLocation() {
        return 15;
    }
    
    @Override
    protected void initGraphicsEditorInstance(final WorkbenchManager manager, final ClcObject[] objects, final Workspace workspace) {
        // The superclass must initialise first because the canvas is fetched from it below.
        super.initGraphicsEditorInstance(manager, objects, workspace);
        // Only the first object is used; canEdit admits exactly one class assignable to DotPlot.
        dp = (DotPlot)objects[0];
        // Must come before the node is built, because DotPlotRootNode takes sidePanelModel in its
        // constructor.
        this.addDotPlotProperties();
        panel = this.getCanvas();
        panel.setStretchMode(ClcCanvas.STRETCH_XY);
        dotPlotNode = new DotPlotRootNode(sidePanelModel, dp, this);
        panel.addChild(dotPlotNode);
        this.setViewBounds(dotPlotNode);
    }
    
    private void setViewBoundsIfChanged(final RootDrawingNode contentNode) {
        // Rebuilds the limits only when the lock setting has changed since the last build, not on
        // every side panel event.
        if (isLocked != sidePanelModel.lockAxes()) {
            this.setViewBounds(contentNode);
        }
    }
    
    private void setViewBounds(final RootDrawingNode contentNode) {
        // NaN marks that no limits existed before; otherwise each axis keeps its scroll offset
        // measured from the minimum limit.
        double n = Double.NaN;
        double n2 = Double.NaN;
        if (mainHorizontalBounds != null) {
            n = mainHorizontalBounds.getPosition() - mainHorizontalBounds.getMinLimit();
            n2 = mainVerticalBounds.getPosition() - mainVerticalBounds.getMinLimit();
        }
        final List<ViewBounds> list = new ArrayList<ViewBounds>();
        final List<ViewBounds> list2 = new ArrayList<ViewBounds>();
        isLocked = sidePanelModel.lockAxes();
        // When locked, each axis gets three segments. The middle segment's upper limit and the
        // third segment's lower limit follow the node's current scale, so they move as the plot is
        // zoomed.
        if (isLocked) {
            list.add(new ViewBounds(Double.NEGATIVE_INFINITY, 0.0, 1.0));
            list.add(new ViewBounds(0.0, 0.0, 2.0) {
                @Override
                public double getMaxLimit() {
                    return contentNode.getScaleX();
                }
            });
            list.add(new ViewBounds(0.0, Double.POSITIVE_INFINITY, 1.0) {
                @Override
                public double getMinLimit() {
                    // Guards the lambda-free anonymous override, since contentNode is captured and
                    // may be null.
                    return (contentNode == null) ? 0.0 : contentNode.getScaleX();
                }
            });
            list2.add(new ViewBounds(Double.NEGATIVE_INFINITY, 0.0, 1.0));
            list2.add(new ViewBounds(0.0, 0.0, 2.0) {
                @Override
                public double getMaxLimit() {
                    return contentNode.getScaleY();
                }
            });
            list2.add(new ViewBounds(0.0, Double.POSITIVE_INFINITY, 1.0) {
                @Override
                public double getMinLimit() {
                    return (contentNode == null) ? 0.0 : contentNode.getScaleY();
                }
            });
        }
        else {
            // When unlocked, each axis is a single unbounded segment.
            list.add(new ViewBounds(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 1.0));
            list2.add(new ViewBounds(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 1.0));
        }
        this.getScrollPane().setLimits(list, list2);
        this.revalidate();
        // size()/2 picks segment 1 of three when locked and segment 0 of one when unlocked.
        mainHorizontalBounds = list.get(list.size() / 2);
        mainVerticalBounds = list2.get(list2.size() / 2);
        // Restores the saved offset against the new minimum. For example, position 5 with minimum
        // 2 gives offset 3; with a new minimum of 7 the position becomes 10.
        if (!Double.isNaN(n)) {
            mainHorizontalBounds.setPosition(mainHorizontalBounds.getMinLimit() + n);
            mainVerticalBounds.setPosition(mainVerticalBounds.getMinLimit() + n2);
        }
    }
    
    private void addDotPlotProperties() {
        sidePanelModel = new DotPlotSidePanelModel(ColorGradientManager.getGradients());
        sidePanelModel.loadModel(new State());
        sidePanelModel.setExpanded(true);
        this.addSidePanelView(new DotPlotSidePanelView(sidePanelModel));
        // Brackets a batch of model changes with simpleDrawStart and simpleDrawEnd on the canvas.
        sidePanelModel.addChangeListener(new DotPlotChangeListener() {
            @Override
            public void changeStarting() {
                DotPlotEditor.this.getCanvas().simpleDrawStart();
            }
            
            @Override
            public void changeEnding() {
                DotPlotEditor.this.getCanvas().simpleDrawEnd();
            }
        });
        sidePanelModel.addSidePanelListener(new SidePanelListener() {
            @Override
            public void modelChanged(final SidePanelModel sidePanelModel, final SidePanelEvent sidePanelEvent) {
                // Deferred to the event thread; the node may still be null because this listener
                // is registered before initGraphicsEditorInstance creates it. A repaint happens
                // now and again after the bounds update.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if (dotPlotNode == null) {
                            return;
                        }
                        DotPlotEditor.this.setViewBoundsIfChanged(dotPlotNode);
                        DotPlotEditor.this.repaint();
                    }
                });
                DotPlotEditor.this.repaint();
            }
        }, true);
        textLayoutModel = new TextLayoutModel();
        final TextLayoutView textLayoutView = new TextLayoutView(textLayoutModel);
        textLayoutView.setIncludeBold(true);
        textLayoutView.setIncludeFont(true);
        this.addSidePanelView(textLayoutView);
        textLayoutModel.addSidePanelListener(new SidePanelListener() {
            @Override
            public void modelChanged(final SidePanelModel sidePanelModel, final SidePanelEvent sidePanelEvent) {
                // Maps text size to zoom as 0.7·(20/7)^(size/4): size 0 gives 0.7, size 4 gives
                // 2.0, size 8 gives about 5.71.
                DotPlotEditor.this.getScrollPane().setZoomFactor(0.7 * Math.pow(20.0 / 7.0, DotPlotEditor.this.textLayoutModel.getTextSize() / 4.0));
                DotPlotEditor.this.repaint();
            }
        }, true);
        this.setInitialColors();
    }
    
    private void setInitialColors() {
        // Samples the plot on a grid capped at 200 by 200 so the histogram stays cheap for large
        // plots.
        int width = dp.getWidth();
        int n = dp.getHeight();
        int n2;
        if ((n2 = width) > 200) {
            n2 = 200;
        }
        int n3;
        if ((n3 = n) > 200) {
            n3 = 200;
        }
        // Passes the capped grid size and the full extent, 0 to width and 0 to height.
        final byte[][] scores = dp.getScores(n2, n3, 0.0, width, 0.0, n);
        // A histogram indexed by score value, sized to hold every value up to the maximum limit.
        final int[] array = new int[dp.getMaximumLimit() + 1];
        for (int i = 0; i < scores.length; ++i) {
            for (int j = 0; j < scores[i].length; ++j) {
                final int[] array2 = array;
                final byte b = scores[i][j];
                ++array2[b];
            }
        }
        int n5 = 0;
        for (int k = 0; k < array.length; ++k) {
            n5 += array[k];
        }
        // start becomes the bin before the cumulative count first exceeds 95%, clamped to the
        // minimum limit; end becomes the first bin that exceeds 99.5%. For 1000 samples reaching
        // 960 at bin 12 and 996 at bin 14, start is 11 and end is 14. If no bin qualifies, both
        // stay -1.
        start = -1;
        end = -1;
        int n6 = 0;
        for (int l = 0; l < array.length; ++l) {
            n6 += array[l];
             if(n6 > n5 * 0.95) {
                 if(start == -1) {
                     start = l - 1;
                     if(start < dp.getMinimumLimit()) {
                         start = dp.getMinimumLimit();
                     }
                 }
                 if(n6 > n5 * 0.995) {
                     end = l;
                     break;
                 }
             }
        }
        // Equal bounds would give a zero-width gradient, so end moves up one bin, or start moves
        // down one bin when end is already at the maximum.
        if (start == end) {
            if (end < dp.getMaximumLimit()) {
                ++end;
            }
            else if (start > dp.getMinimumLimit()) {
                --start;
            }
        }
        // Queued so that a setState arriving during opening can take precedence.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (stateSet) {
                    return;
                }
                DotPlotEditor.this.initColorGradient();
            }
        });
    }
    
    private void initColorGradient() {
        // Normalises start and end to 0–1 over the plot's limit range, then extends the end by a
        // fifth of the span, capped at 1. For limits 0–100, start 40 and end 60 give 0.4, 0.6 and
        // 0.64. The higher value becomes the gradient start and the lower value the gradient end.
        final float n = ((float) start - dp.getMinimumLimit()) / (dp.getMaximumLimit() - dp.getMinimumLimit());
        final float n2 = ((float) end - dp.getMinimumLimit()) / (dp.getMaximumLimit() - dp.getMinimumLimit());
        float n3 = (float)(n2 + (n2 - n) / 5.0);
        if (n3 > 1) {
            n3 = 1;
        }
        sidePanelModel.setColorGradientStart(n3);
        sidePanelModel.setColorGradientEnd(n);
        sidePanelModel.setColorGradientIndex(8);
    }
    
    @Override
    public boolean canDoMode(final MouseMode mouseMode) {
        return true;
    }
    
    @Override
    public boolean canEdit(final Class<?>[] array) {
        if(array==null) {
            return false;
        }
        // Exactly one class is accepted, and it must be DotPlot or a subtype.
        if(array.length != 1) {
            return false;
        }
        final boolean assignableFrom = DotPlot.class.isAssignableFrom(array[0]);
        if (assignableFrom) {
            return true;
        }
        return false;
    }
    
    public String getSideTitle() {
        // The side title is the same as the editor name.
        return this.getName();
    }
    
    @Override
    public String getName() {
        return STRINGS[1];
    }
    
    @Override
    public ClcIcon getMenuIcon() {
        return new DefaultClcIcon(STRINGS[3]);
    }
    
    @Override
    public boolean isDefaultEditor() {
        return true;
    }
    
    public TextLayoutModel getTextLayoutModel() {
        return textLayoutModel;
    }
    
    public boolean isInteractive() {
        return isInteractive;
    }
    
    @Override
    public State getState() {
        final State state = super.getState();
        // Requires an initialised dotPlotNode, because its scales are written with the panel
        // models.
        state.put(UKEY_DOTPLOT_SIDEPANELMODEL, sidePanelModel.saveModel());
        state.put(UKEY_TEXT_LAYOUT, textLayoutModel.save());
        state.put(UKEY_HEIGHT, dotPlotNode.getScaleY());
        state.put(UKEY_WIDTH, dotPlotNode.getScaleX());
        return state;
    }
    
    @Override
    public void setState(final State state) {
        super.setState(state);
        // Set before loading so the queued initial gradient sees it and returns.
        stateSet = true;
        sidePanelModel.loadModel(state.getChild(UKEY_DOTPLOT_SIDEPANELMODEL));
        textLayoutModel.load(state.getChild(UKEY_TEXT_LAYOUT));
        final Double n = (Double)state.get(UKEY_WIDTH, Double.class);
        final Double n2 = (Double)state.get(UKEY_HEIGHT, Double.class);
        // A state without both scales leaves the current scale alone, and scaleSet stays unset.
        if (n == null || n2 == null) {
            return;
        }
        dotPlotNode.setScale(n, n2);
        super.scaleSet = true;
    }
    
    @Override
    public RootDrawingNode[] getInactiveGraphics(final ClcObject[] array, final WorkbenchManager workbenchManager) {
        // Overwrites the editor's own fields with fresh models and a new node built for the given
        // object.
        isInteractive = false;
        dp = (DotPlot)array[0];
        final ColorGradient[] gradients = ColorGradientManager.getGradients();
        sidePanelModel = new DotPlotSidePanelModel(gradients);
        // Swaps the fresh model's start and end, matching the reversed order that
        // initColorGradient writes.
        final float colorGradientEnd = sidePanelModel.getColorGradientEnd();
        sidePanelModel.setColorGradientEnd(sidePanelModel.getColorGradientStart());
        sidePanelModel.setColorGradientStart(colorGradientEnd);
        sidePanelModel.setColorGradientIndex(8);
        textLayoutModel = new TextLayoutModel();
        (dotPlotNode = new DotPlotRootNode(sidePanelModel, dp, this)).setAcceptsStretching(false);
        return new RootDrawingNode[] { dotPlotNode };
    }
    
    @Override
    protected void cleanupInner() {
        super.cleanupInner();
        // Null when the editor never built a node.
        if (dotPlotNode == null) {
            return;
        }
        dotPlotNode.cleanup();
    }
    
    @Override
    protected void setEditorStateToDefault() {
        super.setEditorStateToDefault();
        // Reapplies the gradient from the stored start and end bounds, then unlocks the axes and
        // restores the text layout defaults.
        this.initColorGradient();
        
        sidePanelModel.setLockAxes(false);
        textLayoutModel.setToFactory();
    }

    @Override
    public boolean canZoom(final ZoomType zoomType) {
        // Only fit, zoom in and zoom out are handled; other zoom types report false.
        return zoomType == ZoomType.ZOOM_FIT || zoomType == ZoomType.ZOOM_IN || zoomType == ZoomType.ZOOM_OUT;
    }
    
    @Override
    protected void setScales(final boolean b) {
        // The minimum scale uses half the view in canvas units, less margins of 120 and 100,
        // floored at 100/zoom. It picks the x scale that keeps the plot's aspect ratio. For a
        // 1000×800 view at zoom 1 and a plot 500 wide and 1000 high, 380 and 300 give x=150 and
        // y=300.
        final double n = this.getCanvas().getZoomFactor();
        double n2 = this.getScrollPane().getViewWidth() / n / 2 - 120;
        double n3 = this.getScrollPane().getViewHeight() / n / 2 - 100;
        if (n2 < 100.0 / n) {
            n2 = 100.0 / n;
        }
        if (n3 < 100.0 / n) {
            n3 = 100.0 / n;
        }
        double n4 = n2;
        if (n3 * dp.getWidth() < n2 * dp.getHeight()) {
            n4 = n3 / dp.getHeight() * dp.getWidth();
        }
        // The minimum scale may not exceed the node's maximum x scale.
        if (n4 > dotPlotNode.getMaxScaleX()) {
            n4 = dotPlotNode.getMaxScaleX();
        }
        dotPlotNode.setMinScaleX(n4);
        dotPlotNode.setMinScaleY(n4 / dp.getWidth() * dp.getHeight());
        // Enlarges the current scale only if it falls below the new minimum.
        if (dotPlotNode.getScaleX() < n4) {
            dotPlotNode.setScale(n4, n4 / dp.getWidth() * dp.getHeight());
            this.revalidate();
        }
    }
    
    @Override
    public void doZoom(final ZoomType zoomType) {
        // Zoom in and zoom out go to the superclass; only fit is computed here.
        if (zoomType != ZoomType.ZOOM_FIT) {
            super.doZoom(zoomType);
            return;
        }
        this.setScales();
        final double zoomFactor = this.getCanvas().getZoomFactor();
        // Fit uses the whole view less 3 pixels and the same margins. For a 1003×803 view at zoom
        // 1 and a plot 500×1000, the values 880 and 700 give x=350 and y=700.
        double n = (this.getScrollPane().getViewWidth() - 3) / zoomFactor - 120;
        double n2 = (this.getScrollPane().getViewHeight() - 3) / zoomFactor - 100;
        if (n < 100.0 / zoomFactor) {
            n = 100.0 / zoomFactor;
        }
        if (n2 < 100.0 / zoomFactor) {
            n2 = 100.0 / zoomFactor;
        }
        if (n2 * dp.getWidth() < n * dp.getHeight()) {
            n = n2 / dp.getHeight() * dp.getWidth();
        }
        dotPlotNode.setScale(n, n / dp.getWidth() * dp.getHeight());
        this.revalidate();
    }
    
    @Override
    public String getClassKey() {
        return DotPlotEditor.STRINGS[2];
    }
    
    @Override
    public String getClcHelpId() {
        return DotPlotEditor.STRINGS[0];
    }
    
    // XORs each character with a repeating five-value key
    private static String decode(final String s) {
        // Empty input skips the loop, and the result is interned so equal decoded keys share one
        // instance.
        final char[] chars = s.toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 44;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
    
    static {
        // State keys and the STRINGS entries are decoded once, when the class loads. STRINGS index
        // 0 holds the help id, 1 the name, 2 the class key and 3 the icon.
        UKEY_DOTPLOT_SIDEPANELMODEL = decode("");
        UKEY_WIDTH = decode("");
        UKEY_TEXT_LAYOUT = decode("");
        UKEY_HEIGHT = decode("");
        final String[] array;
        (array = new String[4])[0] = decode("");
        array[1] = decode("");
        array[2] = decode("");
        array[3] = decode("");
        STRINGS = array;
    }
}
