/*
 * Builds the node tree for the circular sequence view and computes its bounding box. The
 * constructor adds a ruler first. It then gathers the feature track and any shown motif or
 * restriction-site tracks, passing those that lay out their own labels to a FeatureLayoutGroup so
 * they share one label layout. Next come a selection overlay, an optional tick ruler and the
 * centre label. attachTo must run before computeBounds, because attachTo creates the ring layout
 * and label node that computeBounds reuses.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.NameMode;
import com.zalvevio.api.clc.graphics.components.SelectionTools;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.MotifInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.RestrictionSiteInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureStrandMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureRenderSettings;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceIndexer;
import com.zalvevio.plugins.editors.graphics.sequence.SequenceFeatureLayout;
import com.zalvevio.plugins.editors.graphics.sequence.SequenceSelectionFeatures;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Top level drawing node for the circular graphics
 */

public class FeatureDrawingNode extends ChildDrawingNode {

    private final SequenceTypeEditor editor;
    /**
     * Collects tracks whose labels share one layout; its ring layout and label node exist only
     * after attachTo has run.
     */
    private final FeatureLayoutGroup layoutGroup;

    public FeatureDrawingNode(SequenceTypeEditor editor, Sequence sequence, PositionProvider positionProvider, FeatureRenderSettings settings) {
        this.editor = editor;
        layoutGroup = new FeatureLayoutGroup(editor);
        addChild(new RulerNode(editor));
        SequenceInfoModel infoModel = editor.getSequenceInfoModel();
        InfoProvider[] dataProviders = infoModel.getDataProviders();
        boolean isFeatureVisible = editor.getFeatureLayoutModel().showFeatures();

        // The feature track is built only when features are shown, and its labels follow the
        // feature name mode converted to a NameMode.
        if (isFeatureVisible)
        {
            FeatureNode featureNode = new FeatureNode(editor, sequence, positionProvider, new SequenceFeatureLayout(editor.getFeatureShowModel(), new SequenceIndexer(sequence)), FeatureStrandMode.ALL, settings, editor.getFeatureListener(0));
            layoutGroup.addItem(featureNode, editor.getFeatureLayoutModel().getFeatureNameMode().asNameMode());
        }

        for (int index = 0; index < dataProviders.length; index++ )
        {
            // Only providers whose graph is switched on are used, and of those only motif and
            // restriction-site providers yield a node; every other provider type is skipped by the
            // continue below.
            if (infoModel.showGraph(index))
            {
                InfoProvider provider = dataProviders[index];
                NameMode nameMode;
                ChildDrawingNode node;

                if (provider instanceof MotifInfoProvider)
                {
                    MotifInfoProvider motifInfo = (MotifInfoProvider) provider;
                    node = motifInfo.getCircularNode(positionProvider, editor, sequence);
                    nameMode = motifInfo.getNameMode();
                }
                else
                {
                    if (provider instanceof RestrictionSiteInfoProvider)
                    {
                        RestrictionSiteInfoProvider restrictionSiteInfo = (RestrictionSiteInfoProvider) provider;
                        node = restrictionSiteInfo.getCircularNode(positionProvider, editor, sequence);
                        nameMode = restrictionSiteInfo.getNameMode();
                    }
                    else
                    {
                        continue;
                    }
                }
                if (node instanceof AnnotationMouseListener)
                {
                    // For motifs and restriction sites we will layout our own label information
                    layoutGroup.addItem((AnnotationMouseListener) node, nameMode);
                }
                else
                {
                    // Nodes outside the shared label layout become children at once, so they come
                    // before the group's children in child order.
                    addChild(node);
                }
            }
        }
        // Adds the label node and the group's drawing nodes as children; this has to happen before
        // computeBounds is called.
        layoutGroup.attachTo(this);
        // The selection overlay reuses FeatureNode on SequenceSelectionFeatures with its own
        // settings: selection transparency, no connecting lines, blunt ends and a half width of
        // half the feature height.
        FeatureRenderSettings selectionRenderSettings = new FeatureRenderSettings();
        selectionRenderSettings.transparency = SelectionTools.SELECTION_TRANSPARENCY;
        selectionRenderSettings.connect = false;
        selectionRenderSettings.halfWidth = (float) (CircularLayoutMetrics.featureHeight / 2.0);
        selectionRenderSettings.frontEndType = FeatureRenderSettings.BLUNT_END;
        selectionRenderSettings.isSelection = true;
        addChild(new FeatureNode(editor, sequence, positionProvider, new SequenceSelectionFeatures(sequence), FeatureStrandMode.ALL, selectionRenderSettings, editor.getSelectionListener(0)));
        if (editor.getLayoutModel().isTicked())
            addChild(new CircularRulerNode(editor, positionProvider));
        addChild(new SequenceLabelNode(editor, sequence));
    }

    /**
     * Draws nothing itself and reports NORMAL; all visible output comes from the child nodes.
     */
    @Override
    protected DrawingResult internalDraw(Graphics2D g2, boolean isDefined, DrawingLayer layer, double x, double y, double width, double height)
    {
        return DrawingResult.NORMAL;
    }

    /**
     * Starts from the ring extent, grows it to cover the laid-out labels, then pads every side by
     * the fixed horizontal and vertical margins.
     */
    Rectangle2D computeBounds()
    {
        double inner = CircularLayoutMetrics.getInnerMargin(editor);
        double outer = CircularLayoutMetrics.getOuterMargin(editor);
        double r = scaleX * CircularLayoutMetrics.trackRadius;
        // The inner margin widens the box sideways and the outer margin widens it vertically; for
        // example inner 10, outer 20 and r 100 give x from -110 with width 220 and y from -120
        // with height 240.
        Rectangle2D result = new Rectangle2D.Double(-(inner + r), -(outer + r), 2D * (inner + r), 2d * (outer + r));
        result.add(layoutGroup.computeBounds());
        // Together with the next line this pushes the min and max corners outward, so each side
        // grows by its margin.
        result.add(result.getMinX() - CircularLayoutMetrics.horizontalMargin, result.getMinY() - CircularLayoutMetrics.verticalMargin);
        result.add(result.getMaxX() + CircularLayoutMetrics.horizontalMargin, result.getMaxY() + CircularLayoutMetrics.verticalMargin);
        return result;
    }

    /**
     * Shared label layout for tracks that place their own annotation labels around the ring.
     */
    private static class FeatureLayoutGroup
    {

        // contains annotation mouse listeners whose labels are laid out by this group
        private final List<AnnotationMouseListener> items;

        // contains the added items that are drawing nodes themselves
        private final List<ChildDrawingNode> nodes;
        private final SequenceTypeEditor editor;
        private NameMode nameMode = null;
        private ArcLayout ringLayout;
        private LabelDrawingNode stack;

        public FeatureLayoutGroup(SequenceTypeEditor editor)
        {
            this.editor = editor;
            items = new ArrayList<AnnotationMouseListener>();
            nodes = new ArrayList<ChildDrawingNode>();
        }

        /**
         * A drawing node is always kept as a child, even with NONE, but NONE keeps it out of label
         * layout; the last non-NONE mode decides the layout for the whole group.
         */
        public void addItem(AnnotationMouseListener item, NameMode nameMode)
        {
            if (item instanceof ChildDrawingNode)
                nodes.add((ChildDrawingNode) item);
            if (nameMode == NameMode.NONE)
                return;
            items.add(item);
            this.nameMode = nameMode;
        }

        /**
         * With no labelled items this returns an empty rectangle at the origin. Otherwise it
         * clears the layout, lays out each item again in insertion order, and returns the bounds
         * the label node computes.
         */
        public Rectangle2D computeBounds()
        {
            if (items.isEmpty())
            {
                return (new Rectangle2D.Double());
            }
            ringLayout.clear();
            for (Iterator iterator = items.iterator(); iterator.hasNext();)
            {
                AnnotationMouseListener item = (AnnotationMouseListener) iterator.next();
                item.layout(ringLayout);
            }

            return stack.computeLabelBounds();
        }

        /**
         * The name mode picks the layout: STACKED gives RadialLabelLayout, STACKED_SEQUENCE_ORDER
         * gives LabelArcLayout, and any other mode gives ArcOrdering. Each adds the feature margin
         * to its label height.
         */
        public void attachTo(ChildDrawingNode result)
        {
            if (!items.isEmpty())
            {
                if (nameMode == NameMode.STACKED)
                {
                    ringLayout =
                            new RadialLabelLayout(CircularLayoutMetrics.axisRadius, CircularLayoutMetrics.stackedLabelHeight + CircularLayoutMetrics.getFeatureMargin(editor.getFeatureLayoutModel()));
                }
                else
                {
                    if (nameMode == NameMode.STACKED_SEQUENCE_ORDER)
                    {
                        ringLayout =
                                new LabelArcLayout(CircularLayoutMetrics.axisRadius, CircularLayoutMetrics.stackedLabelHeight + CircularLayoutMetrics.getFeatureMargin(editor.getFeatureLayoutModel()));
                    }
                    else
                    {
                        ringLayout =
                                new ArcOrdering(CircularLayoutMetrics.tickLength, CircularLayoutMetrics.tickSpacing, CircularLayoutMetrics.radialLabelHeight + CircularLayoutMetrics.getFeatureMargin(editor.getFeatureLayoutModel()));
                    }
                }
                stack = new LabelDrawingNode(editor, ringLayout, CircularLayoutMetrics.trackRadius);
                for (Iterator annotations = items.iterator(); annotations.hasNext();)
                {
                    AnnotationMouseListener listener = (AnnotationMouseListener) annotations.next();
                    stack.addAnnotationListener(listener);
                }
                // The label node is added before the group's drawing nodes, so it comes first
                // among the group's children.
                result.addChild(stack);
            }

            for (ChildDrawingNode node : nodes)
            {
                result.addChild(node);
            }

        }
    }
}
