/*
 * Displays a report as a vertical stack of drawing nodes on a scrollable canvas and keeps that
 * stack in step with the report and with a text-layout side panel. initGraphicsEditorInstance
 * resolves the report, either directly or through a ReportSource, registers listeners and runs
 * layoutReport. layoutReport clears the canvas and walks the elements through the recursive
 * addReportElements, which advances a shared offsetY cursor as it places each node. Report events,
 * text-layout changes and viewport resizes all rerun that layout, while mouse presses in select
 * mode move keyboard focus and the scroll pane's transfer handler between focusable nodes.
 */
package com.zalvevio.api.clc.editors.report;

import com.zalvevio.api.base.plugin.PluginManager;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.api.clc.datatypes.report.ReportCompositeElement;
import com.zalvevio.api.clc.datatypes.report.ReportGraphicsElement;
import com.zalvevio.api.clc.datatypes.report.ReportLinkElement;
import com.zalvevio.api.clc.datatypes.report.ReportStringElement;
import com.zalvevio.api.clc.datatypes.report.ReportTableElement;
import com.zalvevio.api.clc.datatypes.report.ReportTextElement;
import com.zalvevio.api.clc.editors.dotplot.DotPlotRootNode;
import com.zalvevio.api.clc.editors.graph.AbstractPlotContentNode;
import com.zalvevio.api.clc.editors.graph.AbstractPlotEditor;
import com.zalvevio.api.clc.editors.graph.AbstractPlotFrameNode;
import com.zalvevio.api.clc.editors.graph.DefaultPlotOverlayNode;
import com.zalvevio.api.clc.editors.graph.FunctionPlotEditor;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutModel;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutView;
import com.zalvevio.api.clc.editors.report.toc.ReportTOCModel;
import com.zalvevio.api.clc.editors.report.toc.ReportTOCView;
import com.zalvevio.api.clc.graphics.AbstractGraphicsEditor;
import com.zalvevio.api.clc.graphics.components.Focusable;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ClcCanvas;
import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;
import com.zalvevio.api.clc.graphics.framework.ClcScrollPane;
import com.zalvevio.api.clc.graphics.framework.RootDrawingNode;
import com.zalvevio.api.clc.print.PrintDialog;
import com.zalvevio.api.clc.print.PrintSetting;
import com.zalvevio.api.clc.print.fo.AbstractPrinter;
import com.zalvevio.api.clc.print.fo.ReportPrinter;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.actions.framework.toolbar.ClipBoardSupport;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.datatypes.report.Report;
import com.zalvevio.api.free.datatypes.report.ReportElement;
import com.zalvevio.api.free.datatypes.report.ReportEvent;
import com.zalvevio.api.free.datatypes.report.ReportSource;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.MouseMode;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.MouseInputAdapter;

/**
 * Provides an editor for the Report data type
 */
public class ReportEditor extends AbstractGraphicsEditor
{

    /**
     * Registered on the report during initialisation and removed in cleanupInner; on a ReportEvent
     * it reloads the element list and rebuilds the layout.
     */
    private ObjectListener reportListener;
    /**
     * The canvas returned by getCanvas(), cached during initialisation; layoutReport removes all
     * of its children and repopulates them.
     */
    private ClcCanvas panel;
    /**
     * Key under which the text layout model's saved state is stored in the editor State; assigned
     * once in the static initializer.
     */
    private static final String UKEY_PROTEINREPORT_SIDEPANELMODEL;
    /**
     * Top-level elements used by the current layout; reloaded from the report on every ReportEvent
     * before the layout is rebuilt.
     */
    private List<ReportElement> reportElements;
    /**
     * Every root node placed by the latest layout, including nodes from nested composites and
     * graphics roots, but not the zero-size bottom markers; the mouse handler searches it for
     * focus targets and cleanupInner disposes its nodes.
     */
    private List<RootDrawingNode> reportNodes = new ArrayList<RootDrawingNode>();
    /**
     * Node that currently holds keyboard focus, or null; hasSelection delegates to it, and its
     * transfer handler is the one installed on the scroll pane.
     */
    private Focusable keyboardFocusOwner = null;
    /**
     * Vertical placement cursor in canvas units. layoutReport resets it to 10, and
     * addReportElements advances it after each element, including inside recursive calls, so
     * nested content continues directly below earlier siblings.
     */
    private double offsetY = 0.0;
    /**
     * Gap used by text-like nodes: each is offset this far below the cursor and takes up its own
     * height plus twice this value.
     */
    private int verticalSpacing = 10;
    /**
     * Side panel model that supplies the font and text size; changes to it recompute the zoom and
     * rebuild the layout.
     */
    private TextLayoutModel textLayoutModel;
    private Report report;
    /**
     * Table of contents side panel; addReportElements adds one entry to it for each captioned
     * composite element.
     */
    private ReportTOCView tocView;

    public Report getReport(){
        return report;
    }

    public boolean isDefaultEditor() {
        return true;
    }

    /**
     * Only a single input class that is Report or a subtype qualifies; a lone ReportSource is
     * rejected here, although canEdit accepts it.
     */
    public boolean isDefaultEditor( Class<?>[] output ) {
        return output != null && output.length == 1 && Report.class.isAssignableFrom( output[0] );
    }

    /**
     * Detaches the report listener so later report events no longer trigger a relayout, then
     * disposes each placed node and empties the list.
     */
    protected void cleanupInner() {
        super.cleanupInner();
        if(null != report ){
        	report.removeListener( reportListener );
        }
        if(null == reportNodes){
        	return;
        }
        for( RootDrawingNode node : reportNodes ){
            node.cleanup();
        }
        reportNodes.clear();
    }
    
    /**
     * Order matters here: the report listener, text layout model and TOC view must all exist
     * before the first layoutReport call, because addReportElements reads the model's font and
     * adds entries to the TOC view.
     */
    protected void initGraphicsEditorInstance(final WorkbenchManager manager, ClcObject[] input, Workspace ws) 
    {
        super.initGraphicsEditorInstance(manager, input, ws);
        panel = getCanvas();
        panel.setStretchMode(ClcCanvas.STRETCH_XY);
        // Only the first input is used; any object that is not a ReportSource is cast to Report,
        // so an input of another type fails with a ClassCastException.
        ClcObject co = input[0];
        if(co instanceof ReportSource){
          report = ((ReportSource)co).getReport();              
        }else{
           report = (Report)co;
        }
        reportListener = new ObjectListener() {
            public void eventOccurred(ObjectEvent e) 
            {
                // Ignores events that arrive once the editor is no longer valid; other event types
                // are also ignored.
                if(!isValid()){
                    return;
                }
                if(e instanceof ReportEvent){
                    reportElements = report.getReportElements();
                    layoutReport();
                    revalidate(); 
                }
            }
        };
        report.addListener(reportListener);
        
        reportElements = report.getReportElements();
        textLayoutModel = new TextLayoutModel();
        textLayoutModel.setExpanded( true );
        TextLayoutView textLayoutView = new TextLayoutView( textLayoutModel );
        textLayoutView.setIncludeBold( false );
        textLayoutView.setIncludeFont( true );
        ReportTOCModel tocModel = new ReportTOCModel();
        tocModel.setExpanded(true);
        // Created before the first layout because captioned composites call tocView.addEntry while
        // they are being laid out.
        tocView = new ReportTOCView(tocModel, this);
        addSidePanelView(tocView);
        addSidePanelView(textLayoutView);
        
        // The zoom has to be set before layout, because addReportElements divides the viewport
        // width by the canvas zoom factor to size its nodes.
        adjustCanvasZoomFactor();
        layoutReport();
        
        textLayoutModel.addSidePanelListener( new SidePanelListener() {
            public void modelChanged( SidePanelModel model, SidePanelEvent event ) {
                if ( !isValid() )
                    return;

                // A text size change alters the zoom, so the zoom is recomputed before the layout
                // widths are derived from it.
                adjustCanvasZoomFactor();
                layoutReport();
                revalidate();

            }
        }, true );
        // A resize changes the available width but not the zoom, so only the layout is rebuilt.
        getScrollPane().addComponentListener( new ComponentAdapter() 
        {
            public void componentResized( ComponentEvent e ) 
            {
                if ( !isValid() )
                    return;

                layoutReport();
                revalidate();
            }
        } );
        getCanvas().addCanvasMouseInputListener( new MouseInputAdapter()
        {
            public void mousePressed( MouseEvent e )
            {
                if( getMouseMode() != MouseMode.SELECT_MODE )
                    return;
                ClcMouseEvent mouseEvent = (ClcMouseEvent) e;
                // A press inside the current focus owner keeps focus and ends handling; a press
                // elsewhere releases that node's key bindings, clears the transfer handler and
                // drops the owner.
                if(keyboardFocusOwner != null){
                    if(isInsideNode(mouseEvent, (RootDrawingNode) keyboardFocusOwner)){
                        return;
                    }else{
                        keyboardFocusOwner.focusLost(getScrollPane().getInputMap(), getScrollPane().getActionMap());
                        getScrollPane().setTransferHandler(null);
                    }
                    keyboardFocusOwner = null;
                }
                // Checks each focusable node that contains the point; such a node receives the
                // scroll pane's input and action maps, and the transfer handler it returns is
                // installed for clipboard operations.
                for(int i = 0, length = reportNodes.size(); i < length; i++){
                    RootDrawingNode node = reportNodes.get(i);
                    if(node instanceof Focusable){
                        if(isInsideNode(mouseEvent, node)){
                            TransferHandler transferHandler = ((Focusable)node).focusGained(getScrollPane().getInputMap(), getScrollPane().getActionMap());
                            getScrollPane().setTransferHandler(transferHandler);
                            keyboardFocusOwner = (Focusable)node;
                        }
                    }
                }
                // Focus and the transfer handler may have changed, so the enabled state of the
                // clipboard actions is refreshed.
                manager.getActionManager().updateClipBoardActions();
            }
        });
        // Help is optional: the help set is looked up through the plugin class loader, and any
        // failure is printed while the editor continues without plugin help.
        String helpSetName = report.getHelpSetName();
        if(helpSetName != null){
            ClassLoader cl = PluginManager.getClassLoader();
            try {
                URL hsURL = HelpSet.findHelpSet(cl, helpSetName);
                HelpSet hs = new HelpSet(null,hsURL );
                HelpBroker hb = hs.createHelpBroker();
                setPluginHelp(hb, report.getHelpSetId());
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
    private void adjustCanvasZoomFactor()
    {
       // The zoom is 0.7 × (20/7)^(size/4). Size 0 gives 0.7, size 2 gives about 1.18, and size 4
       // gives exactly 2.0, so every 4 steps multiply the zoom by about 2.86.
       getScrollPane().setZoomFactor( 0.7 * Math.pow( 20.0 / 7.0, textLayoutModel.getTextSize() / 4.0 ) );
    }

    private void layoutReport(){
        // During a model update block the rebuild is skipped entirely; a later event or resize
        // lays the report out again.
        if(isInModelUpdateBlock()){
            return;
        }
        panel.removeAllChildren();
        reportNodes.clear();
        offsetY = 10;
        // The rebuild starts from scratch at header level 0, with an empty TOC number prefix and
        // the font from the side panel.
        addReportElements(reportElements, 0, "", textLayoutModel.getFont());
    }

    /**
     * Converts the event's canvas coordinates into node-local ones by subtracting the node's
     * accumulated offset before asking the node for a hit test.
     */
    private boolean isInsideNode(ClcMouseEvent e, RootDrawingNode node){
        double x = e.getDoubleX() - node.getFullOffsetX();
        double y = e.getDoubleY() - node.getFullOffsetY();
        return node.isInside(x, y);
    }

    /**
     * Places each element at offsetY and then advances the cursor by the element's height;
     * composites recurse with the next header level and their number string as the TOC prefix.
     */
    private void addReportElements(List<ReportElement> list, int headerNr, String tocString, Font font){
        // Iterates over a copy, so changes made to the given list while the layout runs do not
        // affect this loop.
        List<ReportElement> upList = new ArrayList<ReportElement>(list);
        // Usable width in canvas units, with a floor of 200. For example, a viewport of 1050 at
        // zoom 2.0 gives (1050−50)/2 = 500, so graphs get min(333.3, 500) = 333.3 wide and 222.2
        // high. A 250-wide viewport at zoom 1 hits the floor, giving 133.3 by 88.9.
        double minWidth = Math.max(200, ( getScrollPane().getViewPortWidth() - 50 ) / getScrollPane().getCanvas().getZoomFactor());
        double twoThirdWidth = 2.0 * minWidth / 3.0;
        twoThirdWidth = Math.min( twoThirdWidth, 500 );
        double twoThirdWidthHalfHeight = 2.0 * twoThirdWidth / 3.0;
        double reportWidth = 0;
        // Caption numbering restarts at 1 within each call. A nested caption number is its
        // parent's number string with the local counter appended, so the first caption inside
        // composite "2" becomes "21".
        int figureCaptionNumber = 1;
        for(int i = 0, s = upList.size(); i < s; i++){
            double heightIncrement = 0;
            ReportElement re = upList.get(i);
            // Link and string elements are placed only when they are visible on screen; otherwise
            // heightIncrement stays 0 and they take no space.
            if(re instanceof ReportLinkElement){
                ReportLinkElement rle = (ReportLinkElement)re;
                if(rle.getonScreenVisibility()){
                    ReportLinkNode rn = new ReportLinkNode(rle, this);
                    rn.setLinkURL(rle.getURL());
                    rn.setFont(font);
                    rn.setOffset(5,offsetY + verticalSpacing);
                    heightIncrement = rn.getHeight() + 2* verticalSpacing;
                    panel.addChild(rn);
                    reportNodes.add(rn);
                }
            }else if(re instanceof ReportStringElement){
                ReportStringElement rse = (ReportStringElement)re;
                if(rse.getonScreenVisibility()){
                    ReportStringNode node = new ReportStringNode(rse);
                    node.setFont(font);
                    node.setOffset( 5, offsetY + verticalSpacing);
                    heightIncrement = node.getHeight() + 2* verticalSpacing;
                    panel.addChild( node );
                    reportNodes.add( node );
                }
            }
            // Text elements are always placed. One whose ID equals strings[2] is built without a
            // wrap width and gets a right-click listener that opens the default BlastOutput editor
            // on its origin link; every other text element wraps at minWidth.
            if(re instanceof ReportTextElement){
                ReportTextElement rte = (ReportTextElement)re;
                boolean isBlastOutputTextElement = strings[2].equals( rte.getID() );
                ReportTextNode node = isBlastOutputTextElement ? (new ReportTextNode( rte, rte.getFont() )) : ( new ReportTextNode( rte, (float) minWidth, rte.getFont() ) );
                node.setFont( font );
                node.setOffset( 5, offsetY + verticalSpacing) ;
                panel.addChild( node );
                reportNodes.add(node);
                heightIncrement = node.getHeight() + 2* verticalSpacing;
                if ( isBlastOutputTextElement ){
                    Editor editor = manager.getEditorManager().getDefaultEditor( new Class<?>[] { BlastOutput.class } );
                    addMouseInputListener( node, new ClcObject[] { re.getOriginLink() }, editor );    
                }                                            
            }
            if(re instanceof ReportTableElement){
                // Tables are placed at the cursor without the top gap, but their advance still
                // includes twice the vertical spacing.
                ReportTableNode node = new ReportTableNode( re,this,manager,minWidth );
                node.setFont(font);
                node.setOffset(5.5, offsetY);
                heightIncrement = node.getHeight() + 2* verticalSpacing;
                reportWidth = Math.max(reportWidth, node.getWidth());
                reportNodes.add(node);
                panel.addChild( node );
            }
            if(re instanceof ReportGraphicsElement){
                // Renders the element's origin object through the editor chosen for it, producing
                // one or more inactive root nodes that are overlaid at the same location.
                ClcOutputGraphicsIF editor = ReportGraphicsEngine.getEditor(manager, (ReportGraphicsElement)re);
                ClcObject[] input = new ClcObject[]{re.getOriginLink()};
                RootDrawingNode[] rootNodes = editor.getInactiveGraphics(input, getManager());
                double minX = 0;
                double minY = 0;
                double maxHeight = 0;
                for(int j = 0; j < rootNodes.length; j++){
                    // Each root is scaled to fit the two-thirds-width box, and only the first root
                    // gets the right-click listener, so the graph opens once per element.
                    rootNodes[j].setMaxScaleX(twoThirdWidth);
                    rootNodes[j].setMaxScaleY(twoThirdWidthHalfHeight);
                    rootNodes[j].setScale(twoThirdWidth, twoThirdWidthHalfHeight);
                    reportNodes.add(rootNodes[j]);
                    if(j == 0){
                        addMouseInputListener(rootNodes[j], input, (Editor)editor);
                    }
                    // Plot frame, content and dot plot nodes adopt the report font; frame, content
                    // and overlay nodes are redrawn so the new scale and font take effect.
                    if ( rootNodes[j] instanceof AbstractPlotFrameNode )
                    {
                        AbstractPlotFrameNode frameNode = (AbstractPlotFrameNode) rootNodes[j];
                        frameNode.setFontName( font.getName() );
                        frameNode.redraw();
                    }else if ( rootNodes[j] instanceof AbstractPlotContentNode )
                    {
                        AbstractPlotContentNode contentNode = (AbstractPlotContentNode) rootNodes[j];
                        contentNode.setFontName( font.getName() );
                        contentNode.redraw();
                    }else if ( rootNodes[j] instanceof DotPlotRootNode )
                    {
                        DotPlotRootNode dotPlotNode = (DotPlotRootNode) rootNodes[j];
                        dotPlotNode.setFontName( font.getName() );
                    }else if ( rootNodes[j] instanceof DefaultPlotOverlayNode )
                    {
                        DefaultPlotOverlayNode overlayNode = (DefaultPlotOverlayNode) rootNodes[j];
                        overlayNode.redraw();
                    }
                    // Tracks the tallest root and the smallest x and y extents. The minima start
                    // at 0, so only negative extents shift placement.
                    maxHeight = Math.max( maxHeight, rootNodes[j].getMaxY() - rootNodes[j].getMinY() );
                    minX = Math.min( minX, rootNodes[j].getMinX() );
                    minY = Math.min( minY, rootNodes[j].getMinY() );
                }
                for ( int j = 0; j < rootNodes.length; j++ )
                {
                    // Shifts every root by the same amount so the group's leftmost point lands at
                    // x=5 and its top at offsetY; for example, a minY of −12 gives a y offset of
                    // offsetY+12.
                    rootNodes[j].setOffset( 5 - minX, offsetY - minY );
                    panel.addChild( rootNodes[j] );
                }
                // Graphics advance by the tallest root only, with no vertical spacing added.
                heightIncrement = maxHeight;
            }
            if(re instanceof ReportCompositeElement){
                ReportCompositeElement rce = (ReportCompositeElement)re;
                // Hidden composites are skipped together with all of their children.
                if(rce.getOnScreenVisibility()){
                    rce.setFontName(font.getName());
                    List<ReportElement> elements = new ArrayList<ReportElement>(rce.getReportElementList());
                    String ts = tocString;
                    if ( rce.getCaption() != null && 0 < rce.getCaption().length() )
                    {
                        ts += figureCaptionNumber++;
                        String caption = ts + " " + rce.getCaption();
                        ts += "";
                        // The caption is inserted as the first child, styled by header depth; the
                        // depth must stay within HEADER_TYPES.length or the array lookup throws.
                        elements.add( 0, new ReportStringElement( caption, ReportStringElement.HEADER_TYPES[headerNr] ) );
                        // The TOC position equals offsetY plus spacing, which is exactly where the
                        // recursive call will place the caption string node, since it comes first
                        // in the list.
                        tocView.addEntry(ts, caption, offsetY + verticalSpacing, headerNr);
                    }
                    // Recursion advances offsetY itself, so heightIncrement stays 0 for the
                    // composite and the cursor is not advanced twice.
                    addReportElements(elements, headerNr + 1, ts, font);
                }
            }
            offsetY += heightIncrement;
        }
        // A zero-size node at the final cursor marks the bottom of the content laid out by this
        // call.
        RootDrawingNode rdn = new RootDrawingNode(){
            protected void setSize(){
                setSize( 0, 0, 0, 0 );
            }
        };
        rdn.setOffset(0, offsetY);
        panel.addChild(rdn);
    }

    public ActionGroup getContextGroup(){
    	return super.getContextGroup();
    }

    /**
     * Right click actions for graphics child nodes
     */

    private DefaultClcAction graphRightClickAction;

    /**
     * Helper method that adds a MouseInputAdapter that shows a popup action
     * on the specified node.
     */

    private void addMouseInputListener( AbstractDrawingNode node, ClcObject[] input, Editor editor )
    {
        // Each call attaches a new listener bound to this node's input and the editor that renders
        // it.
        node.addMouseInputListener( new RightClickGraphAction( editor, input) );
    }

    /**
     * Hovering a graph switches to hyperlink mode. A popup trigger replaces the editor-wide
     * graphRightClickAction in the context menu, leaving the pointer removes it, and a double
     * click in hyperlink mode opens the graph.
     */
    final class RightClickGraphAction extends MouseInputAdapter
    {
    	
    	private final Editor editor;
    	private final ClcObject[] input;
    	final ReportEditor reportEditor = ReportEditor.this;
    	
    	private RightClickGraphAction( Editor editor, ClcObject[] input ){
    		super();
    		this.editor = editor;
    		this.input = input;
    	}

		public void mouseEntered( MouseEvent clcMouseEvent )
        {
            setMouseMode( this, MouseMode.HYPERLINK_MODE );
        }

        public void mouseExited( MouseEvent clcMouseEvent )
        {
            if ( graphRightClickAction != null )
                getContextGroup().removeAction( graphRightClickAction );
            setMouseMode( this, null );
        }

        public void mousePressed( MouseEvent clcMouseEvent )
        {
        	doRightClickGraph( clcMouseEvent );
            super.mousePressed( clcMouseEvent );
        }
        
        /**
         * The popup trigger is checked on both press and release because Swing platforms differ in
         * which event reports it. The previous action is removed first, so at most one such action
         * sits in the context group.
         */
        private void doRightClickGraph( MouseEvent clcMouseEvent )
        {
            if ( clcMouseEvent.isPopupTrigger() )
            {
               	if ( graphRightClickAction != null )
            		getContextGroup().removeAction( graphRightClickAction );

               	graphRightClickAction = new DefaultClcAction()
                    {

						private static final long serialVersionUID = 1L;
						// Display name computed once, when the anonymous action class is
						// initialised.
						private static final String name = decodeString( "", 50, 83, 63, 101, 123 );

						public String getClassKey()
						{
							return null;
						}

						public String getName()
						{
							return name;
						}
						protected void execute( ActionEvent e ) throws Exception
						{
                            showGraphInNewWindow( input, editor );
						}

                    };
                    getContextGroup().addAction( graphRightClickAction );
            }
        }

        public void mouseReleased( MouseEvent clcMouseEvent )
        {
            if ( clcMouseEvent.isPopupTrigger() )
            {
               	if ( graphRightClickAction != null )
            		getContextGroup().removeAction( graphRightClickAction );

               	graphRightClickAction = new DefaultClcAction()
                    {

						private static final long serialVersionUID = 1L;
						private static final String name = decodeString( "", 84, 104, 124, 52, 96 );

						public String getClassKey()
						{
							return null;
						}

						public String getName()
						{
							return name;
						}

						protected void execute( ActionEvent e ) throws Exception
						{
                            showGraphInNewWindow( input, editor );
						}

                    };
                    getContextGroup().addAction( graphRightClickAction );
            }

            super.mouseReleased( clcMouseEvent );
        }

        public void mouseClicked( MouseEvent clcMouseEvent )
        {
             // Double clicks count only while the pointer is over a graph, which is when
             // mouseEntered has set hyperlink mode.
             if(getMouseMode() == MouseMode.HYPERLINK_MODE)
            {
                if(clcMouseEvent.getClickCount() == 2)
                {
                    showGraphInNewWindow( input, editor );
                }
            }
        }

        /**
         * Creates a fresh instance of the same editor class through its no-argument constructor
         * and opens the input with it in the current workspace.
         */
        private void showGraphInNewWindow( final ClcObject[] input, final Editor editor )
        {
            try
            {
            	final Editor clone = editor.getClass().newInstance();
                manager.getWorkspaceManager().getCurrentWorkspace().edit( input, clone );
            	// Function plots additionally queue a ShowHistogramRunnable on the event thread
            	// with the new editor's side panel models, so it runs after the edit call has
            	// returned; reflection failures are only printed.
            	if(editor instanceof FunctionPlotEditor) {
                    final FunctionPlotEditor plot = (FunctionPlotEditor)clone;
                    final AbstractPlotEditor.SidePanelModels models = plot.getSidePanelModels();
                    SwingUtilities.invokeLater(new ShowHistogramRunnable(this, models, input));
            	}
            }
            catch ( InstantiationException instantiationException )
            {
                instantiationException.printStackTrace();
            }
            catch ( IllegalAccessException illegalAccessException )
            {
                illegalAccessException.printStackTrace();
            }
        }
    }

    public boolean canDoMode( MouseMode mode )
    {
        // Zoom modes are not offered; pan, select and the hyperlink mode used over graphs are the
        // only supported modes.
        return mode == MouseMode.PAN_MODE || mode == MouseMode.SELECT_MODE || mode == MouseMode.HYPERLINK_MODE;
    }

    /**
     * Checks whether the input is a single Report or ReportSource.
     * 
     * @param input
     *        the input.
     * @return true if the input can be shown in this editor.
     */
    public boolean canEdit( final Class<?>[] input )
    {
        // check there is one argument
        if ( input == null )
            return false;
        if ( input.length != 1 )
            return false;

        // Unlike isDefaultEditor, this also accepts a single ReportSource, which initialisation
        // unwraps into its report.
        if ( Report.class.isAssignableFrom( input[0] ) )
            return true;
        if ( ReportSource.class.isAssignableFrom( input[0] ) )
            return true;

        return false;
    }
    public String getSideTitle()
    {
        return getName();
    }
    
    public String getName()
    {
        // Name and side title come from the static string table built by decodeString.
        return strings[1];
    }

    /**
     * Returns a clc menu icon for this Editor.
     * 
     * @return a clc menu icon for this Editor.
     */
    public ClcIcon getMenuIcon()
    {
        return new DefaultClcIcon( strings[3] );
    }

    /**
     * retrieves the current state of the PersistentStateHolder as a State object.
     * 
     * @return The current state.
     */
    public State getState()
    {
        State superState = super.getState();
        // Saves the text layout model under a dedicated key on top of the base state; setState
        // restores it from the same key after the base state is applied.
        superState.put( UKEY_PROTEINREPORT_SIDEPANELMODEL, textLayoutModel.saveModel() );
        return superState;
    }

    /**
     * sets the state of the PersistentStateHolder.
     * 
     * @param stateState
     *        The new state of the PersistentStateHolder.
     */
    public void setState( State stateState )
    {
        super.setState( stateState );
        textLayoutModel.loadModel( stateState.getChild( UKEY_PROTEINREPORT_SIDEPANELMODEL ) );
    }
    
    public TextLayoutModel getTextLayoutModel()
    {
        return textLayoutModel;
    }

    /**
     * Empty override; report layout sets node scales itself in addReportElements.
     */
    protected void setScales( boolean b )
    {
    }

    public boolean enableSVG()
    {
        return false;
    }

    public void doPrint()
    {
        // Printing ignores the canvas and prints the report through a ReportPrinter. A new printer
        // is created on each press, and only after the dialog's own handling has run.
        new PrintDialog( getManager().getMainFrame(), new PrintSetting[] { PrintSetting.VIEW, PrintSetting.CANVAS }, getManager(),
                strings[4], strings[5], 1 )
        {
            private static final long serialVersionUID = 1L;

            private AbstractPrinter getPrinter(){
               return new ReportPrinter(report);
            }
            protected void confirmPressed()
            {
                super.confirmPressed();
                getPrinter().print();
            }
            public void previewPressed()
            {
                super.previewPressed();
                getPrinter().preview();
            }
        }.setVisible( true );
    }

	public double getVersion() {
		return 1.0;
	}

    public String getClassKey()
    {
        return strings[0];
    }

    public String getClcHelpId()
    {
        return report.getHelpSetId();
    }

    protected void setEditorStateToDefault()
    {
        super.setEditorStateToDefault();
        textLayoutModel.setToFactory();
    }

    public int getPreferredLocation()
    {
        return 18;
    }

    public boolean hasSelection()
    {
        // With no focused node there is nothing to copy.
        if ( keyboardFocusOwner == null )
            return false;
        return keyboardFocusOwner.hasSelection();
    }

    protected boolean canDoClipOperation( String operation )
    {
        // only copying is supported
        return ClipBoardSupport.getCanDoOperation( true, false, false, false, operation ) && super.canDoClipOperation( operation );
    }

    protected final TransferHandler getTransferHandler()
    {
        // Returns whatever handler the focus logic last installed on the scroll pane, or null if
        // there is no scroll pane yet.
        ClcScrollPane scrollPane = getScrollPane();
        if ( scrollPane == null )
            return null;
        return scrollPane.getTransferHandler();
    }

    /**
     * XORs each character with the five given keys in turn.
     */
    private static String decodeString( String encoded, int key0, int key1, int key2, int key3, int key4 )
    {
        // Character i is XORed with the key at position i mod 5, so indices 0, 5 and 10 use key0
        // and index 6 uses key1.
        char[] chars = encoded.toCharArray();
        for ( int i = 0; i < chars.length; i++ )
        {
            int xorKey;
            switch ( i % 5 )
            {
                case 0:
                    xorKey = key0;
                    break;
                case 1:
                    xorKey = key1;
                    break;
                case 2:
                    xorKey = key2;
                    break;
                case 3:
                    xorKey = key3;
                    break;
                default:
                    xorKey = key4;
                    break;
            }
            chars[i] = (char) ( chars[i] ^ xorKey );
        }
        // The result is interned, so equal strings share one instance.
        return new String( chars ).intern();
    }

	/**
	 * Lookup table read by getClassKey, getName, getMenuIcon, doPrint and the text element ID test
	 * in addReportElements.
	 */
	private static final String[] strings;
	static {
		String[] stringValues = new String[6];
		// Assigns the final key field in the static initializer, so it is set before any instance
		// is created.
		UKEY_PROTEINREPORT_SIDEPANELMODEL = decodeString( "", 25, 22, 90, 117, 87 );
		stringValues[0] = decodeString( "", 25, 22, 90, 117, 87 );
		stringValues[1] = decodeString( "", 25, 22, 90, 117, 87 );
		stringValues[2] = decodeString( "", 25, 22, 90, 117, 87 );
		stringValues[3] = decodeString( "", 25, 22, 90, 117, 87 );
		stringValues[4] = decodeString( "", 25, 22, 90, 117, 87 );
		stringValues[5] = decodeString( "", 25, 22, 90, 117, 87 );
		strings = stringValues;
	}
}
