/*
 * Lays out and draws a phylogenetic tree, and handles mouse interaction on it. updateLayout fills
 * the per-node position arrays xs and ys, indexed by node id, from either branch lengths or node
 * depth, with leaves placed in row order. The draw passes then read those arrays to paint
 * branches, node shapes, collapse markers, names, support values and selection boxes. The name and
 * support passes also record text widths and horizontal extents, which the sizing and fit-scale
 * methods read. Mouse listeners added in the constructor find the node nearest the pointer to
 * drive hover, popups and selection, and BranchDragger reorders children by vertical dragging. Any
 * pass that reads xs or ys needs updateLayout to have run for the current node count.
 */
package com.zalvevio.plugins.editors.graphics.tree;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.editors.graphics.components.ColorGradientModel;
import com.zalvevio.api.clc.graphics.GraphicsEditor;
import com.zalvevio.api.clc.graphics.components.HighlightTools;
import com.zalvevio.api.clc.graphics.components.SelectionTools;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.graphics.util.PositionMouseDragger;
import com.zalvevio.api.clc.graphics.util.ScalablePosition;
import com.zalvevio.api.clc.graphics.util.ScalableVerticalPosition;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsBasic;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.editors.framework.MouseMode;
import com.zalvevio.plugins.editors.graphics.sequence.HtmlGlyphLayout;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.MouseInputAdapter;

public class PhyloTreeDrawingNode extends ChildDrawingNode {
    private TreeEditorIF editor;
    PhyloTree tree;
    /**
     * Text widths per node id, filled by the name and support passes. An entry is 0 when the node
     * has no label or its name is not drawn, and entries for nodes under a collapsed node keep
     * their earlier values.
     */
    private double[] nameWidths, supportWidths;
    /**
     * Node positions indexed by node id. The arrays are reallocated only when the node count
     * changes, so every id must lie in the range 0 up to the node count.
     */
    private float[] xs, ys;
    /**
     * Right edge of the widest drawn name. Each name pass resets it to 0, so it is never negative.
     */
    private double maxNameX = 0;
    /**
     * Left edge of the leftmost support label. Each support pass resets it to 0, so it is never
     * positive.
     */
    private double minSupportX = 0;
    /**
     * Largest y among nodes whose names were measured in the last name pass.
     */
    private double maxY = 0;
    /**
     * True between a press and the following release, as seen by the anonymous mouse listener.
     */
    boolean pressed = false;
    
    /**
     * drawNames searches node names for this separator to split a drawn name from a trailing
     * number.
     */
    private static final String valueSeparator;

    static {
        final char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            final int key;
            switch (i % 5) {
                case 0: key = 115; break;
                case 1: key = 16; break;
                case 2: key = 94; break;
                case 3: key = 104; break;
                default: key = 116; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        valueSeparator = new String(chars).intern();
    }
        
    @Override
	public void cleanup() {
		// Drops the references to the editor, the tree and the hovered node. Any draw or mouse
		// event after this point would dereference a null editor or tree.
		super.cleanup();
		editor = null;
		tree = null;
		hoveredNode = null;
	}

	public PhyloTreeDrawingNode(final TreeEditorIF treeEditor) {
        editor = treeEditor;
		tree = treeEditor.getTree();
        addMouseInputListener(new BranchDragger(treeEditor, this, false));
        treeEditor.getScrollPane().addKeyListener(new DragModeKeyListener(this, treeEditor));
        addMouseInputListener(new BranchLengthDragger(this, treeEditor));
        addMouseInputListener( new RootSplitDragger(this, treeEditor) );
        // Handles hover, popups and click selection. dragging lets a click that ends a drag be
        // ignored. hovering records whether the last event was near a selected node, so the mouse
        // mode is cleared only once when the pointer leaves.
        addMouseInputListener(new MouseInputAdapter() {
        	boolean dragging = false;
			boolean hovering = false;

			// Hover highlight.
            public void mouseMoved(final MouseEvent evt) {
            	// updateHover runs before the hit test. The repaint happens only when the hovered
            	// node actually changes, not on every motion event.
            	updateHover(evt);

            	// 4.0 is the hit radius in the same coordinates as xs and ys, measured with
            	// distanceToNode.
            	final PhyloNode node = findNearestNode(tree.getRoot(), ((
ClcMouseEvent)evt).getDoubleX(), ((ClcMouseEvent)evt).getDoubleY(), 4.0, true);
                if(node == hoveredNode) return;
                hoveredNode = node;
                treeEditor.repaint();
            }

			// While the pointer is within 4 units of any selected node, the mouse mode follows the
			// modifier keys through updateMouseMode. When the pointer leaves, hovering is still
			// true, so the mode is cleared once and hovering becomes false. Further moves away
			// from selected nodes then do nothing.
			private void updateHover(final MouseEvent evt) {
				final double x = ((ClcMouseEvent)evt).getDoubleX();
                final double y = ((ClcMouseEvent)evt).getDoubleY();
                final boolean disable = hasSelectedNodeNear(tree.getRoot(), x, y);
                if(disable) {
                	updateMouseMode(evt);
                }
                else if(hovering) {
                	treeEditor.setMouseMode(PhyloTreeDrawingNode.this, null);
                }
                hovering = disable;
            }

            // Dragging.

            public void mousePressed(final MouseEvent evt) {
            	// Both flags are reset on every press, so the next click counts as a click unless
            	// a drag event arrives first.
            	pressed = true;
            	dragging = false;
            	// The popup trigger is checked on both press and release, because Java platforms
            	// differ in which of the two events reports it.
            	if (evt.isPopupTrigger()) {
                    final PhyloNode node = findNearestNode(tree.getRoot(), ((
ClcMouseEvent)evt).getDoubleX(), ((ClcMouseEvent)evt).getDoubleY(), 4.0, true);
                    if (node != null) {
                    	treeEditor.getNodeMouseListener().showPopup(node, evt);
                        evt.consume();
                    }
            	}
            }

            public void mouseReleased(final MouseEvent evt) {
            	pressed = false;
                updateHover(evt);
                if(evt.isPopupTrigger()){
                    final PhyloNode node = findNearestNode(tree.getRoot(), ((
ClcMouseEvent)evt).getDoubleX(), ((ClcMouseEvent)evt).getDoubleY(), 4.0, true);
                    if(node != null) {
                    	treeEditor.getNodeMouseListener().showPopup(node, evt);
                        evt.consume();
                    }
                }
            }

            public void mouseDragged(final MouseEvent evt) {
            	dragging = true;
            }

            // Click handler. Modifies selections.

            public void mouseClicked(final MouseEvent evt) {
            	// A click that ends a drag changes nothing.
            	if (!dragging) {
                    // Uses a distance of 4 pixels.
                	dragging = false;
                    final PhyloNode node = findNearestNode(tree.getRoot(), ((
ClcMouseEvent)evt).getDoubleX(), ((ClcMouseEvent)evt).getDoubleY(), 4.0, true);
                    // The node listener is told about every click on a node. Selection changes
                    // only in select mode and only for button 1.
                    if (node != null)
                    	treeEditor.getNodeMouseListener().nodeClicked(node, evt);
        			if (MouseMode.getCurrentPanMode() == MouseMode.
SELECT_MODE && evt.getButton() == 1) {
	                    // A click on empty space clears the selection, unless Ctrl or Command is
	                    // held, in which case the selection is kept.
	                    if (node == null) {
	                        if (!Platform.isControlOrCommandDown(evt)) {
	                            tree.getSelection().clear();
	                        }
	                    }
	                    else {
	                        // A plain click replaces the selection with this node. A click with
	                        // Ctrl or Command toggles this node's selected state.
	                        final int id = node.getId();
	                        if (!Platform.isControlOrCommandDown(
evt)) {
		                        tree.getSelection().setSelection(id);
	                        }
	                        else {
		                        final PhyloSelection selection = tree.getSelection(
);
		                        boolean flag = tree.getSelection().isNodeSelected(
id);
		    					selection.forceNodeSelected(id, !flag);
	                        }
	                    }
	                    PhyloTreeDrawingNode.this.repaint();
	                    updateHover(evt);
        			}
            	}
            }

            // Depth-first search. maxDistance shrinks whenever a closer node is found, and the
            // current value is passed to each later child, so a subtree can only return a node
            // closer than the best found so far. Ties keep the node found first because the test
            // is strict. Children of collapsed nodes are not searched. When includeLeaves is
            // false, leaves return null.
            private PhyloNode findNearestNode(final PhyloNode n, final double
 x, final double y, double maxDistance, final boolean includeLeaves) {
                if (!includeLeaves && n.getChildCount() == 0) return null;
                // Check beginning at this node.
                PhyloNode nearestNode = null;
                double distance = distanceToNode(n, x, y);
                if (distance < maxDistance) {
                	maxDistance = distance;
                	nearestNode = n;
                }
                // Go down recursively.

                if (treeEditor.isCollapsed(n)) return nearestNode;
                final Iterator it = n.getChildIterator();
                while (it.hasNext()) {
                    final PhyloNode n2 = findNearestNode((PhyloNode) it.next(), x, y, maxDistance, includeLeaves);
                    if (n2 != null) {
                    	// Each candidate's distance is recomputed so it can be compared against
                    	// the best found among earlier siblings.
                    	final double alt = distanceToNode(n2, x, y);
	                    if (alt < maxDistance) {
	                    	maxDistance = alt;
	                    	nearestNode = n2;
	                    }
                    }
                }
                return nearestNode;
            };

            // Children are checked before the node itself, and the search returns true at the
            // first selected node within 4 units. Unlike findNearestNode, it also descends below
            // collapsed nodes.
            private boolean hasSelectedNodeNear(final PhyloNode n, final double x, final double y) {
                final Iterator it = n.getChildIterator();
                while (it.hasNext()) if (hasSelectedNodeNear((PhyloNode) it.next(), x, y)) return true;
                if (tree.getSelection().isNodeSelected(n.getId())) {
	                final double distance = distanceToNode(n, x, y);
	                if (distance < 4.0) return true;
	            }
	            return false;
            }

            // Returns max(|dx|, |dy|). A radius of 4 therefore covers an 8 by 8 square, which
            // matches the selection box drawn in drawSelection. For example, dx 3 and dy 5 give a
            // distance of 5.
            private double distanceToNode(final PhyloNode n, final double x, double y) {
                final int index = n.getId();
                final double dx = Math.abs(xs[index] - x);
                y = Math.abs(ys[index] - y);
                // Simple and fast, but not real Euclidian.
                if (y > dx) return y;
                return dx;
            }
        });
    };
   
    /// Selection API.


    public PhyloNode getMostRecentCommonAncestor2() {
        // BranchDragger moves this node, the selection's most recent common ancestor, when it
        // reorders children.
        return tree.getSelection().getMostRecentCommonAncestor();
    }

    // Spacing.

    /**
     * in editor coordinates
     */
    public double getMinSupportX() {
        // Runs the layout and a measuring-only support pass without graphics, so the value
        // reflects the current tree. The result is 0 or negative.
        updateLayout();
        layoutSupportValues(null);
        return minSupportX;
    }

    /**
     * in editor coordinates
     */
    public double getMaxNameX() {
        // Measures names only and does not call updateLayout, so it relies on xs from an earlier
        // layout.
        layoutNames(null);
        return maxNameX;
    }

	/**
	 * Holds the value from the last name pass only.
	 */
	public double getMaxY() {
		return maxY;
	}

	/**
	 * The bounds that the tree scale's setSize lays the tree out in, so that mouse events on the tree reach it.
	 */
	@Override
	protected void setSize() {
		// Java evaluates arguments left to right, so getMinSupportX runs updateLayout before
		// getMaxNameX reads xs. The bounds add a margin of 5 horizontally and 10 vertically.
		setSize(getMinSupportX() - 5, getMaxNameX() + 5, -10, getMaxY() + 10);
	}

    /**
     * Returns a horizontal scale at which the tree, its names and its support labels fit
     * editorWidth. maxNeededRatio is the largest xs divided by scaleX, and the starting scale maps
     * it to 100. Each of up to 20 iterations multiplies the scale by the ratio of available width
     * to needed width. The scale never goes below 100/maxNeededRatio. For example, a ratio of 2
     * starts at 50; if the extent spans 400 units and 200 are available, the scale would become
     * 25, so 50 is returned.
     */
    public double computeFitScale(final int editorWidth) {
    	// How much space do we need?
        this.updateLayout();
        this.layoutNames(null);
        this.layoutSupportValues(null);
        // Converts the editor's pixel width into drawing coordinates by dividing out the zoom.
        final double preferredMinWidth = editorWidth/editor.getCanvas().getZoomFactor();
        double maxNeededRatio = 0;
        for(int i = 0; i < xs.length; ++i) {
        	if (xs[i] / scaleX > maxNeededRatio) {
        		maxNeededRatio = xs[ i] / scaleX;
            }
        }
		if(maxNeededRatio < 1e-6) {
        	// Avoid dividing by zero when the tree has no branch lengths.
        	maxNeededRatio = 1e-6;
        }
        double preferredXScale = 100/maxNeededRatio;

        // Adjust the scale so that names and support values fit into the available width.
        for(int iteration = 0; iteration < 20; ++iteration) {
	        double finalMin = -5;
	        double finalMax = 5;
	        for(int i = 0; i < xs.length; ++i) {
	            // Names start 5 units right of the node, and the extra 5 is a margin. Support
	            // labels are drawn at 0.7 scale to the node's left, which the next bound reflects.
	            double prefMax = preferredXScale*(xs[i]/scaleX) + nameWidths[i] + 5 + 5;
	            if( prefMax>finalMax ) finalMax = prefMax;
	            double prefMin = preferredXScale*(xs[i]/scaleX) - (supportWidths[i]+5)*0.7 - 5;
	            if( prefMin<finalMin ) finalMin = prefMin;
	        }
	        preferredXScale *= preferredMinWidth/(finalMax - finalMin);
	        if( preferredXScale<100/maxNeededRatio )
	            return 100/maxNeededRatio;
        }
        return preferredXScale;
    }

    /**
     * For each node, computes the largest scale at which its name still fits: the zoom-adjusted
     * width, minus the name width and 15, divided by the node's unscaled x. The smallest of these
     * is returned. For example, width 800 at zoom 2 gives 400; a name 35 wide leaves 350; an
     * unscaled x of 7 then gives 50. With no nodes, the result is Double.MAX_VALUE.
     */
    public double computeSpaceLimit(final int editorWidth){
        updateLayout();
        layoutNames(null);
        double l = Double.MAX_VALUE;
        double zoom = editor.getCanvas().getZoomFactor();

        for(int i = 0; i < xs.length; ++i) {
            final double left = editorWidth / zoom -(nameWidths[i] + 5) - (5+5);
            double n = left/(xs[i] / scaleX );
            if (n < l) {
                l = n;
            }
        }
        return l;
    }

	@Override
	protected DrawingResult internalDraw(final Graphics2D g, final boolean highRes, final DrawingLayer layer, final double minX, final double minY, final double maxX, final double maxY) {
        PhyloNode root = tree.getRoot();
        // The layout is recomputed on every paint. The later name and support passes also refresh
        // the widths and extents as a side effect.
        updateLayout();
        
        // The draw order sets what paints over what: branches, then node shapes, collapse markers,
        // names, support values, and finally the selection boxes on top.
        g.setColor(editor.getScalePanelModel().getBranchColor());
    	drawBranches(g, root);
        
    	g.setColor(editor.getScalePanelModel().getNodeColor());
        drawNodes(g, root);
        
        g.setColor(Color.BLACK);
        
		drawRootMarker(g, root);

        g.setColor(editor.getScalePanelModel().getNameColor());
        layoutNames(g);

        g.setColor(editor.getScalePanelModel().getSupportValueColor());
		layoutSupportValues(g);
		
        // Selection boxes are left out of PDF output.
        if (!editor.isPdf()) {
        	drawSelection(g, root);
        }

        DrawingResult result = DrawingResult.NORMAL;
        return result;
    }

	/// Layout.

    protected void updateLayout()
    {
        // The existing arrays are reused while the node count is unchanged.
        if( (xs==null) || (xs.length!=tree.getNodeCount()) ) {
            xs = new float[tree.getNodeCount()];
            ys = new float[tree.getNodeCount()];
        }
        // Layout mode 1 places nodes by depth instead of branch length.
        if(editor.getScalePanelModel().getLayoutMode()==1) {
        	assignXFromDepth(tree.getRoot(),0,getDepth(tree.getRoot()));
        } else {
            assignXPositions(tree.getRoot(),0);
        }
        // Vertical positions are computed the same way in both horizontal modes.
        this.assignYPositions( tree.getRoot(),0 );
    }

    /**
     * scale coordinates
     */
    protected int getDepth(final PhyloNode n)
    {
        // Returns the number of nodes on the longest downward path, counting both ends, so a leaf
        // gives 1. Collapsed state is ignored.
        int maxDepth = 0;
        final Iterator it = n.getChildIterator();
        while( it.hasNext() ) {
            final int cd = getDepth( (PhyloNode) it.next() );
            if( cd > maxDepth ) maxDepth = cd;
        }
        return maxDepth+1;
    }

    /**
     * scale coordinates
     */
    protected int assignXPositions(final PhyloNode n, int offset)
    {
    	// Preorder traversal, so each parent's x is set before its children read it. Every node,
    	// including the root, adds scaleX times its own branch length. offset is passed through
    	// unchanged.
    	int id = n.getId();
        final PhyloNode parent = n.getParent();
        float p = 0.0f;
        if (parent != null ) p = xs[(parent.getId())];
        xs[(id)] = p+(float)(scaleX*n.getBranchLength());
        final Iterator it = n.getChildIterator();
        while( it.hasNext() ) {
            offset = assignXPositions( (PhyloNode) it.next(), offset );
        }
        return offset;
    }
    
    /**
     * scale coordinates
     */
    protected int assignXFromDepth(final PhyloNode n, int offset, final int maxDepth)
    {
        // Postorder traversal that returns the node's height, counting a leaf as 1. x is scaleX
        // times (maxDepth minus height plus 0.5), so every leaf shares one x. For example, with
        // maxDepth 3, the root is at 0.5 times scaleX and every leaf is at 2.5 times scaleX.
        int id = n.getId();
        int maxRdepth = 0;
        final Iterator it = n.getChildIterator();
        while( it.hasNext() ) {
            final int rdepth = assignXFromDepth( (PhyloNode) it.next(), offset, maxDepth );
            maxRdepth = rdepth>maxRdepth?rdepth:maxRdepth;
        }
        maxRdepth+=1;
        xs[(id)] = (float)scaleX*((maxDepth-maxRdepth)+0.5f);
        return maxRdepth;
    }

    /**
     * scale coordinates
     */
    protected int assignYPositions( final PhyloNode n, int offset)
    {
        // Postorder traversal. Leaves and collapsed nodes each take the next row, 15 times scaleY
        // apart, and offset counts the rows used so far. Other nodes sit midway between their
        // first and last child. For example, three leaves with scaleY 1 land at 0, 15 and 30, and
        // their parent at 15. NaN marks that no child has been seen yet.
        int id = n.getId();
        float up = Float.NaN, down = 0.0f;
        if (!editor.isCollapsed(n)) {
	        final Iterator it = n.getChildIterator();
	        while (it.hasNext()) {
	            final PhyloNode child = (PhyloNode) it.next();
	            offset = this.assignYPositions(child, offset);
	            if (Float.isNaN(up)) up = this.ys[(child.getId())];
	            if (!it.hasNext()) down = this.ys[(child.getId())];
	        }
        }
        if(Float.isNaN(up)){
            ys[id] = (float)scaleY*offset*15.0f;
            return offset+1;
        }
	    ys[id] = (up+down)/2.0f;
        return offset;
    }


    /// Layout (names).

    /**
     * editor coordinates
     */
    protected void layoutNames(final Graphics2D g)
    {
        // The array is resized only when the node count changes.
        int changed_nodeCount = tree.getNodeCount();
        if((nameWidths == null)||(nameWidths.length != changed_nodeCount)) {
            nameWidths = new double[ changed_nodeCount ];
        }

        // Both extents are reset so they reflect only the nodes visited in this pass.
        maxNameX = 0;
        maxY = 0;
        drawNames(g, tree.getRoot(), editor.getScalePanelModel().isGradientEnabled() );
    }

    /**
     * With a null Graphics2D, this only measures. Children are handled before their parent.
     * Without a gradient, expanded internal nodes get width 0, and collapsed nodes only push
     * maxNameX to the collapse marker's right edge, keeping their earlier width. A name's width is
     * the sum of the logical right edges of its glyph vectors.
     */
    protected void drawNames( final Graphics2D g, final PhyloNode n, final boolean isGradientEnabled )
    {
    	if (!editor.isCollapsed(n)) {
	        final Iterator it = n.getChildIterator();
	        while( it.hasNext() ) {
	            drawNames(g, (PhyloNode) it.next(), isGradientEnabled);
	        }
    	}
        int nodeID = n.getId();
        String text = editor.getNodeName(nodeID);
        if(text!=null) {
            boolean isCollapsed = editor.isCollapsed(n);
            if (!isCollapsed && n.getChildCount()>0 && !isGradientEnabled) {
                nameWidths[ nodeID ] = 0.0;
                return;
            }
            if (isCollapsed && !isGradientEnabled) {
                maxNameX = Math.max(maxNameX, xs[nodeID]+2.5f);
                return;
            }
	        FontRenderContext frc;
			// When measuring without graphics, a default context is used: identity transform,
			// antialiased, fractional metrics.
			if ( g==null )
	            frc = new FontRenderContext(null, true, true);
	        else
	            frc = g.getFontRenderContext();
	        final Font font = editor.getTextLayoutModel().getFont();
            List gvs = HtmlGlyphLayout.layoutGlyphs( font, frc, text );
            double w = 0;
            for ( final Iterator git=gvs.iterator(); git.hasNext(); ) {
                final GlyphVector gv = (GlyphVector) git.next();
                w += gv.getLogicalBounds().getMaxX();
            }
            if( g!=null ) {
                ColorGradientModel colModelMeasure = editor.getColorSettingsModel().getColorGradientModel();

                Color oldCol = g.getColor();
                // If a gradient model exists and the name contains the separator, only the text
                // before the separator is drawn. The text from two characters past the separator's
                // position is parsed as an integer percentage that picks the color, so 50 gives
                // getColor(0.5). The recorded width still comes from the full name.
                if (colModelMeasure!=null) {
                    int p = text.indexOf(valueSeparator);
                    if (p>=0) {
                        gvs = HtmlGlyphLayout.layoutGlyphs( font, frc, text.substring(0,p) );
                        int percentage = Integer.parseInt( text.substring(p+2) );
                        oldCol = g.getColor();
                        g.setColor( colModelMeasure.getColor(percentage/100f ) );
                    }
                }
                final AffineTransform oldT = g.getTransform();
                // The logical bounds of an empty glyph vector give the font's vertical center,
                // which places the text centered on the node's y, 5 units to its right.
                final GlyphVector proto = font.createGlyphVector(frc,"");
                g.translate(5.0+xs[nodeID],ys[nodeID]-proto.getLogicalBounds().getCenterY());
                for( final Iterator git=gvs.iterator(); git.hasNext(); ) {
                    final GlyphVector gv = (GlyphVector) git.next();
                    g.drawGlyphVector(gv, 0, 0);
                    g.translate(gv.getLogicalBounds().getMaxX(), 0);
                }
                g.setTransform(oldT);
                if(oldCol != null) g.setColor(oldCol);
            }
            nameWidths[ nodeID ] = w;
			// The name's right edge feeds maxNameX, which getMaxNameX and setSize use.
			final double pref = 5+w+xs[nodeID];
            if( pref > maxNameX ) maxNameX = pref;
            if( ys[nodeID] > maxY ) maxY = ys[nodeID];
        }
        else nameWidths[ nodeID ] = 0.0;
    }


    /// Layout (lines).

    protected void drawBranches( final Graphics2D g, final PhyloNode n )
    {
    	// Children are drawn first. The root gets a stub from x 0 to its own x. A node with one
    	// child gets a single horizontal line. With two or more children, a bracket is drawn: out
    	// from the first child, down the node's x to the last child, out to the last child, plus a
    	// horizontal line for each middle child. Collapsed nodes are drawn as leaves.
    	if (!editor.isCollapsed(n)) {
	        final Iterator it = n.getChildIterator();
	        while( it.hasNext() ) {
	            drawBranches(g, (PhyloNode) it.next());
	        }
    	}
        int nodeID = n.getId();
        final GeneralPath gp = new GeneralPath();
        
        PhyloNode parent = n.getParent();
        if(parent == null) {
        	gp.moveTo(0.0f, ys[nodeID]);
        	gp.lineTo(xs[nodeID],ys[nodeID]);
        }
        
        int cc = n.getChildCount();
        if (editor.isCollapsed( n )) cc = 0;

        if (cc==0) {
        	if(n.getParent() == null) {
        		g.draw(gp);
        	}
        	return;
        }
        if (cc == 1) {
	        final int uID = n.getChildAt(0).getId();
	        // For the root, the path already ends at the root's point after the stub, so the line
	        // continues from there.
	        if(n.getParent()!=null)
	        	gp.moveTo(xs[nodeID],ys[nodeID]);
	        gp.lineTo(xs[uID],ys[nodeID]);
	        g.draw(gp);
	        return;
        }
        int changed_uID = n.getChildAt(0).getId();
        int dId = n.getChildAt(cc-1).getId();
        gp.moveTo(xs[changed_uID],ys[changed_uID]);
        gp.lineTo(xs[nodeID],ys[changed_uID]);
        gp.lineTo(xs[nodeID],ys[dId]);
        gp.lineTo(xs[dId],ys[dId]);
        int offs = 1;
        // Middle children, with indices 1 to cc-2, each get a horizontal line from the node's x.
        while( offs<cc-1 ) {
            final int oId = n.getChildAt(offs).getId();
            gp.moveTo(xs[nodeID],ys[oId]);
            gp.lineTo(xs[oId],ys[oId]);
            offs+=1;
        }
        g.draw(gp);
    }

	/// Layout (support values).

    /**
     * in editor coordinates
     */
    protected void layoutSupportValues(final Graphics2D g)
    {
        int changed_nodeCount = tree.getNodeCount();
        if((supportWidths == null)||(supportWidths.length != changed_nodeCount)) {
            supportWidths = new double[ changed_nodeCount ];
        }

        // The reset makes minSupportX reflect only the labels measured in this pass.
        minSupportX = 0;
        drawSupportValues(g, tree.getRoot() );
    }

	/**
	 * Draws a triangle at each collapsed node reachable without passing through another collapsed
	 * node. The apex points left at x minus 2.5, and the base at x plus 2.5 spans plus or minus
	 * 5/√3, about 2.89. This makes an equilateral triangle 5 units high. The color is left black
	 * afterwards.
	 */
	protected void drawRootMarker(final Graphics2D g, final PhyloNode n) {
		if(!editor.isCollapsed(n)) {
		    final Iterator it = n.getChildIterator();
		    while( it.hasNext() ) {
		        drawRootMarker(g, (PhyloNode) it.next());
		    }
	        return;
		}
		int nodeID = n.getId();

		// Collapsed nodes are marked with a left-pointing triangle.
		final GeneralPath gp = new GeneralPath();
		final float s = 5/(float)Math.sqrt(3.0);
		gp.moveTo(xs[nodeID]-2.5f, ys[nodeID]);
		gp.lineTo(xs[nodeID]+2.5f, ys[nodeID]-s);
		gp.lineTo(xs[nodeID]+2.5f, ys[nodeID]+s);
		gp.closePath();
		
		g.setColor(Color.RED);
		g.fill(gp);
		g.setColor(Color.BLACK);
		g.draw(gp);
	}

    /**
     * Draws an 8 by 8 box on each visible selected node. The highlight test checks whether the
     * hovered node is selected, not whether it is this node, so hovering over any selected node
     * highlights every selected box.
     */
    protected void drawSelection(final Graphics2D g, final PhyloNode n)
    {
    	if(!editor.isCollapsed(n)) {
	        final Iterator it = n.getChildIterator();
	        while( it.hasNext() ) {
	            drawSelection(g, (PhyloNode) it.next());
	        }
    	}
        int nodeID = n.getId();

        if(!tree.getSelection().isNodeSelected(nodeID)) return;

        // Box of size 8 (from -4 to 4).
        final GeneralPath gp = new GeneralPath();
        gp.moveTo(xs[nodeID]-4.0f, ys[nodeID]-4.0f);
        gp.lineTo(xs[nodeID]+4.0f, ys[nodeID]-4.0f);
        gp.lineTo(xs[nodeID]+4.0f, ys[nodeID]+4.0f);
        gp.lineTo(xs[nodeID]-4.0f, ys[nodeID]+4.0f);
        gp.closePath();
		
        if(hoveredNode!=null&&tree.getSelection().isNodeSelected(hoveredNode.getId()))HighlightTools.highlight(g, gp);

        g.setColor(SelectionTools.getSelectionColor(editor, true));
        g.fill(gp);
        
        g.setColor(SelectionTools.getSelectionFrameColor(editor));
        g.draw(gp);
    }
    
    /**
     * Collapsed nodes get no shape because drawRootMarker marks them, and their subtrees are
     * skipped. Expanded nodes are drawn after their children.
     */
    protected void drawNodes(final Graphics2D g, final PhyloNode n)
    {
        final boolean collapsed = editor.isCollapsed( n );
        if(!collapsed) {
	        final Iterator it = n.getChildIterator();
	        while( it.hasNext() ) {
	            drawNodes(g, (PhyloNode) it.next());
	        }
        } else {
        	return;
        }
        drawNodeShape(g,n);
    }

    /**
     * Labels are drawn at 0.7 scale to the left of the node, ending 3 units (before scaling) short
     * of its x, and lifted 6.5 above the branch. The root's label always goes above. A node's
     * label goes below only when the node is its parent's last child and the scaled label plus
     * margins is wider than the branch length times scaleX.
     */
    protected void drawSupportValues(final Graphics2D g, final PhyloNode n)
    {
    	if (!editor.isCollapsed(n)) {
	        final Iterator it = n.getChildIterator();
	        while( it.hasNext() ) {
	            drawSupportValues(g, (PhyloNode) it.next());
	        }
    	}
        int nodeID = n.getId();
        String text = editor.getBranchLabel(nodeID );
        if (text!=null) {
            FontRenderContext frc;
			if (g==null)
                frc = new FontRenderContext(null, true, true);
            else
                frc = g.getFontRenderContext();
            final Font font = editor.getTextLayoutModel().getFont();
            final List gvs = HtmlGlyphLayout.layoutGlyphs( font, frc, text );
            double w = 0;
            for( final Iterator git=gvs.iterator(); git.hasNext(); ) {
                final GlyphVector gv = (GlyphVector) git.next();
                w += gv.getLogicalBounds().getMaxX();
            }
            final int udsX = 3;
            if (g != null) {
		    final AffineTransform oldT = g.getTransform();
            final GlyphVector proto = font.createGlyphVector(frc,"");
            g.translate(xs[nodeID],ys[nodeID]);
            g.scale(0.7,0.7);
            g.translate(-udsX,-proto.getLogicalBounds().getCenterY());
            for( final Iterator git=gvs.iterator(); git.hasNext(); ) {
                final GlyphVector gv = (GlyphVector) git.next();
                // Shifts left by the total label width, so the text ends at -udsX.
                g.translate(-gv.getLogicalBounds().getMaxX(), 0);
            }
            PhyloNode alt;
			if ( (alt = n.getParent())==null ) {
                g.translate(0, -6.5);
            }
            else {
                alt = alt.getChildAt(alt.getChildCount()-1);
				boolean b = alt==n&& (w+udsX+3)*0.7 >n.getBranchLength()*scaleX;
				if (b)
                    g.translate( 0, 6.5 );
                else
                    g.translate( 0, -6.5 );
            }
            for( final Iterator git=gvs.iterator(); git.hasNext(); ) {
                final GlyphVector gv = (GlyphVector) git.next();
                g.drawGlyphVector(gv, 0, 0);
                g.translate(gv.getLogicalBounds().getMaxX(), 0);
            }
            g.setTransform( oldT );
            }
            supportWidths[ nodeID ] = w;
			// The label's left edge in editor coordinates. For example, w 20 gives x minus 16.1.
			final double lpos = xs[nodeID]-(3+w)*0.7;
            if( lpos<minSupportX ) minSupportX = lpos;
            return;
        }
        else supportWidths[ nodeID ] = 0.0;
    }

    /**
     * Shape 1 is a 6 by 6 square outline, shape 2 a filled circle of diameter 4, and shape 3 a
     * circle outline of diameter 6. Any other value draws nothing. Only unselected nodes get a
     * hover highlight here, because drawSelection highlights selected ones. The transform is
     * restored at the end.
     */
    protected void drawNodeShape(final Graphics2D g, final PhyloNode n)
    {
        final AffineTransform t = g.getTransform();
        int nodeID = n.getId();
        g.translate(xs[nodeID],ys[nodeID]);
        int nodeShape = editor.getScalePanelModel().getNodeShape();
        if(nodeShape==1) {
	        final GeneralPath gp = new GeneralPath( );

	        gp.moveTo( -3.0f, -3.0f );
	        gp.lineTo( -3.0f, 3.0f );
	        gp.lineTo( 3.0f, 3.0f );
	        gp.lineTo( 3.0f, -3.0f );
	        gp.closePath( );

        	if(n == hoveredNode && !tree.getSelection().isNodeSelected(nodeID))HighlightTools.highlight(g, gp);
        	
            g.draw(gp);
        }
        else if(nodeShape==2) {
	        final Ellipse2D e = new Ellipse2D.Float( -2, -2, 4, 4 );

        	if((n == hoveredNode) && !tree.getSelection().isNodeSelected(nodeID))HighlightTools.highlight(g, e);
        	
            g.fill(e);
        }
        else if (nodeShape==3) {
            final Ellipse2D e = new Ellipse2D.Float( -3, -3, 6, 6 );
			if (n == hoveredNode && !tree.getSelection().isNodeSelected(nodeID)) {
				HighlightTools.highlight(g, e);
			}

            g.draw(e);
        }
        g.setTransform(t);
    }

    /// -------------------------------------------------------------------------------------
    /// Drag/drop.

    public class BranchDragger extends PositionMouseDragger {
        /**
         * Set to true when a drag starts and to false after each reorder. It therefore ends up
         * false exactly when at least one move happened.
         */
        private boolean dragged = false;

    	/**
    	 * Used as the name for the drag and for its history entry.
    	 */
    	private static final String[] labels;
    	
    	static {
    		final String[] decoded = new String[2];
    		final String[] encoded = { "", "" };
    		for (int index = 0; index < encoded.length; index++) {
    			final char[] chars = encoded[index].toCharArray();
    			int i = 0;
    			if (chars.length > 0) do {
    				final int key;
    				switch (i % 5) {
    					case 0: key = 72; break;
    					case 1: key = 62; break;
    					case 2: key = 49; break;
    					case 3: key = 47; break;
    					default: key = 95; break;
    				}
    				chars[i] = (char) (chars[i] ^ key);
    				i++;
    			} while (i < chars.length);
    			decoded[index] = new String(chars).intern();
    		}
    		labels = decoded;
    	}

    	public BranchDragger(
    			final GraphicsEditor editor,
    			final ChildDrawingNode node,
    			final boolean notifyOtherListeners) {
    		super(editor, node, notifyOtherListeners);
    	}

    	@Override
    	public void objectHighLighted(GraphicsEditor arg0, Object arg1, Object arg2) {
    	}
    	
    	@Override
    	protected boolean isActive(final MouseEvent e) {
    		// Active only in the up/down drag mode with the left button.
    		if(PhyloTreeDrawingNode.this.editor.getMouseMode() == MouseMode.DRAG_UP_DOWN_MODE) {
    			int value = e.getButton();
    			if(value == MouseEvent.BUTTON1) {
    				return true;
    			}
    		}
    		return false;
    	}

    	@Override
    	protected boolean positionStart(final double x, final double y) {
    	    // Snap positions are built around y 0 relative to the drag start, with the middle one
    	    // chosen.
    	    tree.draggingStart(labels[1]);
        	setupPositions(0);
        	dragged = true;
        	return true;
    	}    	

    	@Override
    	protected void positionEnd() {
			// A history entry is added only when a reorder happened during this drag.
			if(!dragged){
	    		HistoryEntry he = new HistoryEntry(labels[0]);
	    	    tree.addHistory(he);
			}
    		tree.draggingEnd();
    	}
    	
    	// Moving of node.

    	private void setupPositions(final double y) {
    		// Builds three snap positions: the current y in the middle, above it by 15 times the
    		// leaf count of the previous sibling, and below it by 15 times the next sibling's leaf
    		// count. 15 is the per-row spacing from assignYPositions. For example, a previous
    		// sibling with 3 leaves puts the upper position 45 above. At the root,
    		// Integer.MAX_VALUE puts that position far out of reach.
    		positions = new ScalablePosition[3];
    		positions[0] = new BranchPosition(0, y - 15.0f*getPreviousSiblingIndex(getMostRecentCommonAncestor2()), 0, 0, false);
    		positions[1] = new ScalableVerticalPosition(0, y, 0, 0 );
    		positions[2] = new BranchPosition(0, y + 15.0f*getNextSiblingIndex(getMostRecentCommonAncestor2()), 0, 0, true);
    		setPosition( 1 );
    	}
    	
    	// == 0 means upper.
    	// == 1 means middle.
    	// == 2 means lower.

    	@Override
    	protected void positionChanged( final MouseEvent e, final int mx, final int pos ) {
    		// After a move, the positions are rebuilt around the reached position's y, and the
    		// drag is replayed so further motion is measured from the new order.
    		if (pos == 0) {
    			moveNodeUp(getMostRecentCommonAncestor2());
    		} else if (pos == 2) {
    			moveNodeDown(getMostRecentCommonAncestor2());
    		}
    		setupPositions(positions[pos].getFixedY());
    		mouseDragged(e);
    		dragged = false;
    	}

    }
    
    /**
     * Leaf count of the previous sibling, walking up while the node is a first child.
     * @param nmrca The node to return a sibling index for.
     * @return Leaf count, or <code>Integer.MAX_VALUE</code> at the root.
     */
    private int getPreviousSiblingIndex(final PhyloNode nmrca) {
		final PhyloNode parent = nmrca.getParent();
		if(parent != null){
			final int indexOfChild = parent.getIndexOfChild(nmrca);
			// For example, as a third child the node gets the previous sibling's leaf count. As a
			// first child, the search moves up to its parent.
			if (indexOfChild != 0) {
				return countLeaves(parent.getChildAt(indexOfChild - 1));
			}
			return getPreviousSiblingIndex(parent);
		}else return Integer.MAX_VALUE;
	}
    
    /**
     * Mirror of getPreviousSiblingIndex: returns the leaf count of the next sibling, climbing
     * while the node is a last child, or Integer.MAX_VALUE at the root.
     */
    private int getNextSiblingIndex(final PhyloNode nmrca) {
		final PhyloNode parent = nmrca.getParent();
		if (parent != null) {
			final int indexOfChild = parent.getIndexOfChild(nmrca);
			if (indexOfChild != parent.getChildCount() - 1) {
				return countLeaves(parent.getChildAt(indexOfChild + 1));
			}
			return getNextSiblingIndex(parent);
		} else return Integer.MAX_VALUE;
	}
    
    /**
     * Swaps the node with its next sibling. A last child moves its parent down instead, and at the
     * root nothing changes. Its counterpart moveNodeUp works the same way toward the first
     * position.
     */
    public static void moveNodeDown(final PhyloNode mrca) {
		final PhyloNode parent = mrca.getParent();
		if (parent != null) {
			final int indexOfChild = parent.getIndexOfChild(mrca);
			if (indexOfChild != parent.getChildCount() - 1) {
				parent.moveChild(mrca, indexOfChild + 1);
			} else moveNodeDown( parent );
		}
	}
    
    public static void moveNodeUp(final PhyloNode mrca) {
		final PhyloNode parent = mrca.getParent();
		if (parent != null) {
			final int indexOfChild = parent.getIndexOfChild(mrca);
			if (indexOfChild != 0) {
				parent.moveChild(mrca, indexOfChild - 1);
			} else moveNodeUp(parent);
		}
	}

	private int countLeaves(final PhyloNode child) {
		int tmp;
		// A collapsed node counts as one leaf, matching the single row assignYPositions gives it.
		if (editor.isCollapsed(child) || child.isLeaf()) {
			tmp = 1;
		} else {
			tmp = 0;
			final Iterator it = child.getChildIterator();
			while (it.hasNext()) {
				tmp += this.countLeaves((PhyloNode) it.next());
			}
		}
		return tmp ;
    }

	/** Lets the key listener of this node (DragModeKeyListener) update the mouse mode when a modifier key changes. */
	static void access$100(final PhyloTreeDrawingNode node, final InputEvent evt) {
		node.updateMouseMode(evt);
	}

	/**
	 * Ctrl or Command takes precedence over Shift. With no modifier, the reorder mode is chosen.
	 * In each case the mode is set only if the tree grants the matching permission; otherwise it
	 * is cleared to null.
	 */
	private void updateMouseMode(final InputEvent evt) {
		if (Platform.isControlOrCommandDown(evt)) {
			if (PermissionToolsBasic.isAllowedIfWillNotify(tree, Permissions.TREE_CHANGE_BRANCH_LENGTH, tree)) {
				editor.setMouseMode(this, MouseMode.DRAG_LEFT_RIGHT_MODE);
			} else {
				editor.setMouseMode(this, null);
			}
			return;
		}
		if (evt.isShiftDown()) {
			if (PermissionToolsBasic.isAllowedIfWillNotify(tree, Permissions.TREE_MOVE_ROOT, tree)) {
				editor.setMouseMode(this, MouseMode.DRAG_LEFT_RIGHT_MODE2);
			} else {
				editor.setMouseMode(this, null);
			}
			return;
		}
		if (PermissionToolsBasic.isAllowedIfWillNotify(tree, Permissions.TREE_CHANGE_CHILD_ORDER, tree)) {
			editor.setMouseMode(this, MouseMode.DRAG_UP_DOWN_MODE);
		} else {
			editor.setMouseMode(this, null);
		}
	}


    /**
     * A snap target that measures only vertical distance. The upper target is rejected when the
     * pointer is more than 7.5 below it, and the lower one when the pointer is more than 7.5 above
     * it. 7.5 is half a row. For example, a pointer 8 below the upper target gets
     * Double.MAX_VALUE.
     */
    private class BranchPosition extends ScalablePosition {

    	private boolean below;
    	
		public BranchPosition(final double x, final double y, final double dx, final double dy, final boolean below) {
			super(x, y, dx, dy);
			this.below = below;
		}

		@Override
		public double getDistance( final double nx, final double ny, final double ndx, final double ndy ) {
			final double d = ny - getFullY(ndy);
			if (!below) {
				if (d > 7.5) return Double.MAX_VALUE;
				return Math.abs(d);
			}
			if (d < -7.5) return Double.MAX_VALUE;
			return Math.abs(d);
		}
	}
    

	// Hover highlight.
    private PhyloNode hoveredNode = null;
}
