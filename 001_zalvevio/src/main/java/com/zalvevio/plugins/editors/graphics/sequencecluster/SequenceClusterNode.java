/*
 * Lays out and draws the block of rows in a sequence cluster view. Row lookup, hit testing,
 * layout, row distances and cleanup are handed to a SequenceLayoutManager, which is given this
 * node and the shared ClusterViewState. The node also builds the child nodes: row containers, the
 * stacked-read track, feature, part, ruler and info nodes. Display settings are read live from the
 * editor's side panel models. At draw time the node turns the scroll position and zoom into a
 * padded range of visible positions and stores it in the view state. Only when that range moved
 * does it ask the manager to update, and size changes then pass up through the size tracker.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.graphics.EffectOfChange;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ChildSizeTracker;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.gui.binding.DefaultProperty;
import com.zalvevio.api.clc.gui.binding.Properties;
import com.zalvevio.api.clc.gui.binding.Property;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.context.BackgroundRenderingContext;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.context.DelegatingActiveRenderingContext;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.session.AbstractTrackSessionNode;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.session.RendererConfiguration;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.AbstractPrefetchModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.PrefetchModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.TrackSessionViewModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.TrackSessionViewModelProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.font.AbstractFontModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.font.FontModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.height.AbstractHeightModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.height.HeightModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.match.MatchColorModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.match.MatchStackModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.EditorNameListener;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractAlignmentPlotInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureStrandMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.AssemblySidePanelModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.CompactnessMode;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.MatchTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index.ConsensusIndexer;
import com.zalvevio.plugins.editors.graphics.AlphabetTrackNode;
import com.zalvevio.plugins.editors.graphics.MatchStackSettings;
import com.zalvevio.plugins.editors.graphics.ReadColorModel;
import com.zalvevio.plugins.editors.graphics.MatchSequenceRenderer;
import com.zalvevio.plugins.editors.graphics.alignment.AbstractAlignmentLayer;
import com.zalvevio.plugins.editors.graphics.alignment.AbstractSequenceNode;
import com.zalvevio.plugins.editors.graphics.alignment.AbstractSequencePartNode;
import com.zalvevio.plugins.editors.graphics.alignment.LazyChildContainer;
import com.zalvevio.plugins.editors.graphics.alignment.NameLabel;
import com.zalvevio.plugins.editors.graphics.sequence.AlignmentGraphNode;
import com.zalvevio.plugins.editors.graphics.sequence.ClusterFeatureProvider;
import com.zalvevio.plugins.editors.graphics.sequence.FeatureTrackNode;
import com.zalvevio.plugins.editors.graphics.sequence.TickRulerNode;
import com.zalvevio.plugins.editors.graphics.sequence.info.SequenceNodeBuilder;

import java.awt.Font;
import java.awt.Graphics2D;
import java.util.concurrent.Executor;

public final class SequenceClusterNode
        extends AbstractAlignmentLayer
        implements SequenceLayoutManager.LayoutCallbacks {

    /**
     * The editor and view state are the superclass editor and context cast to their cluster types.
     * They are package-private and are used by the factory methods and anonymous classes below.
     */
    final FreeSequenceClusterEditor clusterEditor;
    final ClusterViewState clusterViewState;
    private final SequenceLayoutManager layoutManager;
    /**
     * The consensus indexer's exclude-ends variant. It is passed to every info node built in
     * createInfoNode, while the ruler uses the main indexer instead.
     */
    private final ConsensusIndexer excludeEndsIndexer;

    public SequenceClusterNode(
            final PositionProvider letterPositionProvider,
            final PositionProvider linePositionProvider,
            final AbstractLinearSequenceTypeEditor editor,
            final AbstractSequenceNode context,
            final ChildSizeTracker sizeTracker
    ) {
        super(letterPositionProvider, linePositionProvider, editor, context, sizeTracker);
        // Casts the inherited editor and context; construction fails with a ClassCastException if
        // another editor or context type is passed. The locals let the anonymous settings below
        // capture them.
        final FreeSequenceClusterEditor clusterEditor = (FreeSequenceClusterEditor) this.editor;
        final ClusterViewState clusterViewState = (ClusterViewState) this.context;
        this.clusterEditor = clusterEditor;
        this.clusterViewState = clusterViewState;
        // Each setting is read from the editor's models on every call rather than copied, so side
        // panel changes are seen at the next layout without rebuilding this node.
        SequenceLayoutManager.ClusterDisplaySettings clusterDisplaySettings = new SequenceLayoutManager.ClusterDisplaySettings() {
            @Override
            public boolean isOnlySequencesInView() {
                return clusterEditor.getAssemblyModel().isOnlySequencesInView();
            }

            @Override
            public boolean showSequenceEnds() {
                return clusterEditor.getAssemblyModel().showSequenceEnds();
            }

            @Override
            public CompactnessMode getCompactness() {
                return clusterEditor.getAssemblyModel().getCompactness();
            }

            @Override
            public boolean showNumbers() {
                // Numbers are shown only when the layout model is ticked and numbers are not
                // locked; a locked state forces false whatever the tick state.
                return clusterEditor.getLayoutModel().isNumbersLocked() ? false : clusterEditor.getLayoutModel().isTicked();
            }

            @Override
            public SequenceInfoModel getSequenceInfoModel() {
                return clusterEditor.getSequenceInfoModel();
            }

            @Override
            public boolean showNames() {
                return !clusterEditor.getLayoutModel().isNamesHidden();
            }
        };
        // Throws ClassCastException if the view state's indexer is not a ConsensusIndexer.
        this.excludeEndsIndexer = ((ConsensusIndexer) clusterViewState.getIndexer()).getExcludeEndsIndexer();
        // Built last, after every other field is set. This node is passed as both the first and
        // the last argument.
        this.layoutManager = new SequenceLayoutManager(this, clusterViewState, clusterDisplaySettings, this);
    }

    /** Sets the extent of the block; the layout manager calls it after placing the rows. */
    void setBlockBounds(double minX, double maxX, double minY, double maxY) {
        setMinX(minX);
        setMinY(minY);
        setMaxY(maxY);
        // maxX reaches the node only through setSize; unlike the other three bounds it gets no
        // separate setter call here.
        setSize(minX, maxX, minY, maxY);
    }

    /**
     * Row lookup, hit testing, row count, row search by y and part index are all delegated to the
     * layout manager; this node keeps no row list of its own.
     */
    @Override
    public AbstractSequencePartNode getRow(int row) {
        return this.layoutManager.getRow(row);
    }

    @Override
    public final SequencePart getPartAt(double x, double y) {
        return this.layoutManager.getPartAt(x, y);
    }

    @Override
    public int getRowCount() {
        return this.layoutManager.getRowCount();
    }

    @Override
    protected int findRowIndex(double y) {
        return this.layoutManager.findRowIndex(y);
    }

    @Override
    public int indexOfPart(SequencePart partial) {
        return this.layoutManager.indexOfPart(partial);
    }

    @Override
    public void sizeOfChildChanged(ChildDrawingNode node) {
        // The layout manager adjusts its rows first, then this node reports itself to its own size
        // tracker so the change travels upward. node is null when the call comes from the track
        // node's revalidate.
        this.layoutManager.sizeOfChildChanged(node);
        this.sizeTracker.sizeOfChildChanged(this);
    }

    @Override
    public void doLayoutWithPresentScaling(final boolean synchronous) {
        this.layoutManager.doLayoutWithPresentScaling(synchronous);
    }

    @Override
    protected DrawingResult internalDraw(
            final Graphics2D g,
            final boolean synchronously,
            final DrawingLayer layer,
            final int topPosition,
            final int bottomPosition,
            final double yShift
    ) {
        // When the bottom position equals the provider's start position, the visible range is not
        // recomputed and no layout update runs.
        if (bottomPosition == this.currentPositionProvider.getStartPosition().position) {
            return DrawingResult.NORMAL;
        }

        final double startX = this.clusterEditor.getMainHorizontalBounds().getPosition();
        // The scroll bar width is in screen pixels; dividing by the zoom factor gives the visible
        // span in canvas units. For example, 800 pixels at zoom 2 make endX equal startX plus 400.
        final double endX = startX + this.clusterEditor.getMainHorizontalBounds().scrollBar.getWidth() / this.clusterEditor.getCanvas().getZoomFactor();

        final double width = this.currentPositionProvider.getPositionWidth(this.scaleX);
        // Half a position's width is added on each side, so a position only partly in view at
        // either edge still falls inside the range.
        final double padding = width / 2;
        final int newStartPosition = this.currentPositionProvider.getPosition(startX - padding, this.scaleX);
        final int newEndPosition = this.currentPositionProvider.getPosition(endX + padding, this.scaleX);

        // only update the layout when the visible range has moved
        if (newStartPosition == this.clusterViewState.getVisibleStart()) {
            // Both ends must be unchanged to skip the update; a move of either end alone triggers
            // it.
            if (newEndPosition == this.clusterViewState.getVisibleEnd()) {
                return DrawingResult.NORMAL;
            }
        }
        // The new range is written to the shared view state before updateLayout runs, and the
        // layout manager was given that same view state at construction.
        this.clusterViewState.setVisibleStart(newStartPosition);
        this.clusterViewState.setVisibleEnd(newEndPosition);
        // A true result means the layout changed, so the size tracker is told and REVALIDATED
        // returned; otherwise drawing goes on as NORMAL.
        if (this.layoutManager.updateLayout()) {
            this.sizeTracker.sizeOfChildChanged(this);
            return DrawingResult.REVALIDATED;
        }

        return DrawingResult.NORMAL;
    }

    @Override
    public void cleanup() {
        this.layoutManager.cleanup();
    }

    @Override
    public double[] computeRowDistances(double start, double end, double precision) {
        return this.layoutManager.computeRowDistances(start, end, precision);
    }

    /**
     * Builds a lazily filled container of row nodes. The PartIndexer decides which sequence part
     * each created child shows.
     */
    @Override
    public LazyChildContainer createRowContainer(final boolean synchronous, final int maxChildren, final SequenceLayoutManager.PartIndexer indexer) {
        final PositionProvider letterPositionProvider = this.letterPositionProvider;
        final PositionProvider linePositionProvider = this.linePositionProvider;
        return new LazyChildContainer(synchronous, maxChildren, 501) {
            @Override
            protected SequentialChildNode createChild(int newMaxChildren) {
                ClusterAlignmentFactory alignment;
                // Each child is a ClusterAlignmentFactory bound to the part that indexer.getPart
                // returns for newMaxChildren, with this container as its final argument.
                alignment = new ClusterAlignmentFactory(
                        letterPositionProvider,
                        linePositionProvider,
                        SequenceClusterNode.this.clusterEditor,
                        SequenceClusterNode.this.clusterViewState,
                        indexer.getPart(newMaxChildren),
                        this
                );
                // scaleX and scaleY here are the container's own scale, not this node's. A new
                // child therefore starts at the container's scale and is laid out at once with the
                // createRowContainer synchronous flag.
                alignment.setScale(this.scaleX, this.scaleY);
                alignment.doLayoutWithPresentScaling(synchronous);

                return alignment;
            }

            @Override
            protected void childrenChanged() {
                // While the editor is not valid, child changes are dropped and not passed up.
                // Otherwise the container is reported through sizeOfChildChanged, so the layout
                // manager and size tracker both see it.
                if (!SequenceClusterNode.this.clusterEditor.isValid()) {
                    return;
                }

                SequenceClusterNode.this.sizeOfChildChanged(this);
            }

            // layoutChild casts each child to AbstractSequencePartNode and lays it out with the
            // synchronous flag given to createRowContainer.
            @Override
            protected void layoutChild(SequentialChildNode node) {
                ((AbstractSequencePartNode) node).doLayoutWithPresentScaling(synchronous);
            }

        };
    }

    /**
     * Builds the stacked-read track: a MatchSequenceRenderer over a new match track session,
     * wrapped in an AlphabetTrackNode that positions with this node's letter and line providers.
     */
    @Override
    public AbstractTrackSessionNode<?> createTrackNode(final boolean synchronous) {
        // A revalidate from the renderer becomes sizeOfChildChanged(null), so the layout manager
        // receives a null node before the size tracker is told.
        DelegatingActiveRenderingContext activeRenderingContext = new DelegatingActiveRenderingContext(this.clusterEditor) {
            @Override
            public void revalidate() {
                SequenceClusterNode.this.sizeOfChildChanged(null);
            }
        };
        // Each started activity is a new ProgressMeasurer. Both the ended and the stopped paths
        // set its progress to 1.0 and stop it.
        BackgroundRenderingContext backgroundRenderingContext = new BackgroundRenderingContext() {

            @Override
            public synchronized Activity startBackgroundActivity(String message) {
                return new ProgressMeasurer();
            }

            @Override
            public synchronized void backgroundActivityEnded(Activity activity) {
                activity.setProgress(1.0);
                activity.stopProcess();
            }


            @Override
            public void stopBackgroundActivity(Activity activity) {
                activity.setProgress(1.0);
                activity.stopProcess();
            }

            @Override
            public void handleException(Activity activity, TrackDataAccessException exception) {
                // A data access failure is printed to standard error and is not rethrown to the
                // caller.
                exception.printStackTrace();
            }

            @Override
            public boolean isSynchronous() {
                // Returns the synchronous flag given to createTrackNode, the same flag that
                // viewModelProvider receives below.
                return synchronous;
            }

            @Override
            public Executor getExecutor() {
                return SequenceClusterNode.this.clusterEditor.getExecutor();
            }


            @Override
            public boolean reportRendering() {
                // Rendering is not reported, and objectsRendered below has an empty body.
                return false;
            }

            @Override
            public void objectsRendered(Object... arg0) {
            }

        };
        MatchSequenceRenderer renderSettings =
                new MatchSequenceRenderer(
                        activeRenderingContext,
                        backgroundRenderingContext,
                        (MatchTrackSession) this.clusterEditor.getMatchTracklet().createTrackSession(backgroundRenderingContext.getExecutor(), Granularity.ONE),
                        viewModelProvider(synchronous)
                );
        return new AlphabetTrackNode(
                renderSettings,
                new RendererConfiguration() {
                    @Override
                    public PositionProvider getLinePositionProvider() {
                        return SequenceClusterNode.this.linePositionProvider;
                    }

                    @Override
                    public PositionProvider getLetterPositionProvider() {
                        return SequenceClusterNode.this.letterPositionProvider;
                    }

                });
    }

    /**
     * Answers view-model requests by exact class match, and any other class gets null. Each call
     * builds a new model from the side panel values of that moment.
     */
    private TrackSessionViewModelProvider viewModelProvider(boolean synchronous) {
        return new TrackSessionViewModelProvider() {
            @Override
            public <T extends TrackSessionViewModel> T getTrackSessionViewModel(Class<T> clazz, TrackSession<?> session) {
                AssemblySidePanelModel assemblySidePanelModel = SequenceClusterNode.this.clusterEditor.getAssemblyModel();
                SequenceLayoutModel sequenceLayoutModel = SequenceClusterNode.this.clusterEditor.getLayoutModel();
                T model;
                if (clazz == MatchStackModel.class) {
                    // The one mismatch flag fills both mismatch-related arguments of
                    // MatchStackSettings.
                    boolean mismatches = assemblySidePanelModel.isPackedShowMismatches();
                    model = clazz.cast(
                            new MatchStackSettings(
                                    synchronous,
                                    assemblySidePanelModel.getPackedHeight().getValue(),
                                    mismatches,
                                    mismatches,
                                    sequenceLayoutModel.showAlignmentDots(),
                                    assemblySidePanelModel.showSequenceEnds(),
                                    assemblySidePanelModel.isPairsDisconnected(),
                                    1
                            )
                    );
                    return model;
                }
                if (clazz == MatchColorModel.class) {
                    model = clazz.cast(
                            new ReadColorModel(
                                    MatchColorModel.ReadRenderingColorSchemeEnum.COLOR_FULL
                            )
                    );
                    return model;
                }
                if (clazz == HeightModel.class) {
                    // row height per stacked read depends on the horizontal scale
                    final double height = 50.0 + (Math.min(assemblySidePanelModel.getPackedHeight().getValue(), SequenceClusterNode.this.clusterEditor.getGlobalAlignment().getMaxCoverage()) * ((1.0 <= SequenceClusterNode.this.getScaleX()) ? 13 : 5));
                    model = clazz.cast(
                            new AbstractHeightModel() {
                                // Height, minimum height and maximum height all return the same
                                // value, so the track cannot grow or shrink.
                                @Override
                                public double getHeight() {
                                    return height;
                                }

                                @Override
                                public double getMinHeight() {
                                    return height;
                                }

                                @Override
                                public double getMaxHeight() {
                                    return height;
                                }

                                @Override
                                public Properties getProperties() {
                                    return Properties.create();
                                }
                            }
                    );
                    return model;
                }
                if (clazz == FontModel.class) {
                    model = clazz.cast(
                            new AbstractFontModel() {

                                private static final String fontPropertyName = "".intern();

                                @Override
                                public Font getFont() {
                                    // The font is read from the text layout model on every call.
                                    // getProperties wraps the font current at its own call in a
                                    // new property.
                                    return SequenceClusterNode.this.clusterEditor.getTextLayoutModel().getFont();
                                }

                                @Override
                                public Properties getProperties() {
                                    return Properties.create(new DefaultProperty<Font>(fontPropertyName, Font.class, SequenceClusterNode.this.clusterEditor.getTextLayoutModel().getFont()));
                                }

                                @Override
                                public EffectOfChange getEffectOfChange(Property<?> property) {
                                    // Any property change, whichever it is, asks for a rescale.
                                    return EffectOfChange.RESCALE;
                                }
                            }
                    );
                    return model;
                }
                if (clazz == PrefetchModel.class) {
                    model = clazz.cast(
                            new AbstractPrefetchModel() {
                                @Override
                                public int getPrefetch(Granularity granularity) {
                                    // Prefetch grows linearly with the granularity level; for
                                    // example, level 3 gives 300.
                                    return granularity.level * 100;
                                }
                            }
                    );
                    return model;
                }
                return null;
            }
        };
    }

    @Override
    public SequentialChildNode createFeatureNode() {
        // Throws ClassCastException if the indexer is not a ConsensusIndexer. Features come from
        // the editor's cluster through that indexer and cover all strands.
        ConsensusIndexer indexer = (ConsensusIndexer) this.clusterViewState.getIndexer();
        return new FeatureTrackNode(
                this.clusterEditor,
                this.clusterEditor.getFeatureShowModel(),
                this.letterPositionProvider,
                this.linePositionProvider,
                new ClusterFeatureProvider(this.clusterEditor.getCluster(), indexer),
                FeatureStrandMode.ALL,
                new SequenceProvider() {
                    // The sequence is looked up on each call, so the feature node follows
                    // whichever sequence is active at that moment.
                    @Override
                    public Sequence getSequence() {
                        return SequenceClusterNode.this.clusterViewState.getActiveSequenceModel().getActiveSequence();
                    }
                },
                this.clusterViewState.getFeatureModel(), null
        );
    }

    @Override
    public AbstractSequencePartNode createPartNode(final SequencePart forPart) {
        // Uses the same providers, editor and view state as the row containers' children, passing
        // this node rather than a container as the final argument.
        return new ClusterIndexedAlignment(
                this.letterPositionProvider,
                this.linePositionProvider,
                this.clusterEditor,
                this.clusterViewState,
                forPart,
                this
        );
    }

    @Override
    public SequentialChildNode createRulerNode() {
        // Ticks use the main indexer of the view state, not the exclude-ends indexer used by info
        // nodes.
        return new TickRulerNode(
                this.letterPositionProvider,
                this.linePositionProvider,
                this.clusterEditor,
                this.clusterViewState.getIndexer().getMainIndexer()
        );
    }

    @Override
    public Pair<SequentialChildNode, NameLabel> createInfoNode(final InfoProvider infoProvider, boolean synchronous) {
        SequentialChildNode node;
        String label;

        // Only two provider kinds are handled, both built against the exclude-ends indexer. Any
        // other provider returns null rather than a pair.
        if (infoProvider instanceof SequenceNodeBuilder) {
            node = ((SequenceNodeBuilder) infoProvider).createNode(
                    this.letterPositionProvider,
                    this.linePositionProvider,
                    this.clusterEditor,
                    this.excludeEndsIndexer
            );
            label = ((SequenceNodeBuilder) infoProvider).buildLabel(
                    this.letterPositionProvider,
                    this.linePositionProvider,
                    this.clusterEditor,
                    this.excludeEndsIndexer
            );
        } else if (infoProvider instanceof AbstractAlignmentPlotInfoProvider) {
            node = new AlignmentGraphNode(
                    this.letterPositionProvider,
                    this.linePositionProvider,
                    this.clusterEditor,
                    (AbstractAlignmentPlotInfoProvider) infoProvider,
                    this.excludeEndsIndexer
            );
            // Plot nodes take their label from the provider's canvas name.
            label = ((AbstractAlignmentPlotInfoProvider) infoProvider).getCanvasName();
        } else return null;

        NameLabel nameLabel = null;
        // A label node is made only when building synchronously and a label exists; otherwise the
        // pair carries a null label. The node serves as the label's EditorNameListener only when
        // it implements that interface, and the label is then added as a child of the node.
        if (label != null && synchronous) {
            nameLabel = new NameLabel(
                    this.clusterEditor,
                    (node instanceof EditorNameListener) ? (EditorNameListener) (node) : null,
                    label,
                    node
            );
            node.addChild(nameLabel);
        }
        return Pair.of(node, nameLabel);
    }
}
