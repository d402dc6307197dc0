/*
 * Draws a plot's content area as a root drawing node that rebuilds its children whenever its
 * shapes have been invalidated: one node per data series, an optional overlay and an optional
 * legend. Subclasses supply the per-series node through getPlot, and drawContent casts each one to
 * GraphContentInterface to pass it the origin and axes taken from the frame node. The legend is an
 * inner container of editable series names plus per-series marker nodes. Renaming a name records
 * history and renames the series inside one undo block, and dragging the container picks a preset
 * anchor that is stored in the plot side panel model. cleanup releases axes, series nodes and the
 * frame node, and it sets a flag that makes later name-change callbacks do nothing.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.DataSeries;
import com.zalvevio.api.clc.datatypes.graph.DataSeriesNameListener;
import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.datatypes.graph.PlotAdapter;
import com.zalvevio.api.clc.graphics.GraphicsEditor;
import com.zalvevio.api.clc.graphics.components.EditableTextNode;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ClcCanvas;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.graphics.framework.RootDrawingNode;
import com.zalvevio.api.clc.graphics.util.PositionMouseDragger;
import com.zalvevio.api.clc.graphics.util.ScalablePosition;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.editors.framework.MouseMode;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;

import javax.swing.event.MouseInputAdapter;

public abstract class AbstractPlotContentNode extends RootDrawingNode {

    
    //*****************************************************
    //** Fields
    //*****************************************************

    // Encoded texts for the history entry and undo block written when a legend text is renamed
    private static final String[] LEGEND_RENAME_TEXTS = {
        decodeText(""), decodeText(""), decodeText(""), decodeText("")
    };

    private AbstractPlotEditor editor;

    private Plot plot;

    /**
     * Per-series side panel models, indexed like the series; drawLegend reads each series' dot
     * color and dot type from here.
     */
    private DefaultMultiSeriesSidePanelModel dataSeriesModels;

    private LegendContainer legendContainer;
    
    /**
     * One content node per series, sized to the series count at construction; redraw replaces
     * every entry and cleanup sets the array to null.
     */
    private ChildDrawingNode[] dataSeriesContainer;
    
    private ChildDrawingNode plotOverlay;

    private AbstractPlotFrameNode frameNode;
    
    /**
     * Set as the last step of cleanup; the name listeners registered in addLegends check it and
     * return early after teardown.
     */
    private boolean cleanedUp = false;

    /**
     * Axes from the frame node: drawContent uses index 0 as the horizontal axis and index 1 as the
     * vertical one, and redraw fetches them again on every call.
     */
    protected AxisNode[] axes;
    
    
    //*****************************************************
    //** Constructor
    //*****************************************************
    public AbstractPlotContentNode(
    	AbstractPlotEditor editor, AbstractPlotEditor.SidePanelModels sidePanelModels, Plot plot, ClcCanvas canvas, AbstractPlotFrameNode frameNode) {
    	this.editor = editor;
        this.dataSeriesModels = sidePanelModels.dataSeriesSidePanelModels;
    	this.plot = plot;
    	this.frameNode = frameNode;
    	// Axes are also fetched here, so cleanup has an array to walk even when redraw has never
    	// run.
    	axes = frameNode.getAxes();
    	// The array length is fixed at the series count at this moment, and redraw indexes it with
    	// the count it reads later.
    	dataSeriesContainer = new ChildDrawingNode[plot.getSeriesCount()];
    }


	//*****************************************************
	//** Methods:  internal
	//*****************************************************

    private static String decodeText(String text) {
        // Each character is XORed with a key chosen by its index modulo 5, so the five-key
        // sequence repeats along the string; applying it twice gives back the input.
        char[] chars = text.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            int key;
            switch(i % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 31;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }

	/**
	 * See DrawingNode.cleanup()
	 */
	@Override
	public void cleanup() {
	    // Base cleanup runs first, then the axes, series nodes and frame node this node holds.
	    super.cleanup();

	    for(int i = 0; i < axes.length; i++) {
	    	axes[i].cleanup();
	    }
	    plot = null;
	    legendContainer = null;
	    if(dataSeriesContainer != null) {
    		for(int i = 0; i < dataSeriesContainer.length; i++) {
    			if(dataSeriesContainer[i] != null) {
    				dataSeriesContainer[i].cleanup();
    			}
    		}
    	}
	    axes = null;
	    dataSeriesModels = null;
	    dataSeriesContainer = null;
	    
	    // The frame node is cleaned up here too, so its lifetime ends with this node.
	    frameNode.cleanup();
	    
	    cleanedUp = true;
	}
	
	
	
	

	@Override
	public boolean isInside(double x, double y) {
	    // Every coordinate counts as inside, so hit tests always reach this node.
	    return true;
	}
	
	/**
	 * Set by invalidateShapes and cleared after redraw, so several invalidations between
	 * validations lead to a single rebuild.
	 */
	private boolean invalidated = false;
	
	@Override
	protected void invalidateShapes(boolean shapes, boolean bounds) {
	    super.invalidateShapes(shapes, bounds);
	    invalidated = true;
	}
	
	@Override
	protected void validateShapes() {
	    if(invalidated) {
	        // redraw runs before the base validation, so the children it adds or replaces are
	        // already in place when super.validateShapes runs.
	        redraw();
	        invalidated = false;
	    }
	    super.validateShapes();
	}

	public final void redraw() {

        // set up legend and axes:
        
        DefaultPlotSidePanelModel plotSidePanelModel = editor.getSidePanelModels().plotSidePanelModel;
		int legendPosition = plotSidePanelModel.getLegendPosition();
        boolean showLegend = plotSidePanelModel.isShowLegend();
		int dataSeriesCount;
        
        // Three cases: the legend has just been switched on and is built and positioned; it is off
        // and any existing container is emptied and dropped, so the next switch-on builds a fresh
        // one; or it stays shown and is kept. Each case refreshes the axes and the series count.
        if(legendContainer == null && showLegend) {
            addLegends();
        	// A stored position of -1 is ignored by setPosition, which leaves the dragger's
        	// default anchor.
        	legendContainer.setPosition(legendPosition);
        	axes = frameNode.getAxes();
            dataSeriesCount = plot.getSeriesCount();
        }
        else if(!showLegend) {
        	if(legendContainer != null) {
        		legendContainer.removeAllChildren();
        		legendContainer = null;
        	}
        	axes = frameNode.getAxes();
	        dataSeriesCount = plot.getSeriesCount();
        }
	    else {
	    	axes = frameNode.getAxes();
    	    dataSeriesCount = plot.getSeriesCount();
        }
	    

	    // set up series
        
        for(int i = 0; i < dataSeriesCount; i++) {
        	// The old node is removed and cleaned before its slot is refilled, so each series has
        	// exactly one child.
        	if(dataSeriesContainer[i] != null) {
				removeChild(dataSeriesContainer[i]);
				dataSeriesContainer[i].cleanup();
			}
 
			dataSeriesContainer[i] = getPlot(i);

			addChild(dataSeriesContainer[i]);	
        }
        
        // set up overlay:
        
        if(plotOverlay != null) {
        	removeChild(plotOverlay);
        }
        plotOverlay = getOverlay(dataSeriesContainer);
        if(plotOverlay != null) {
        	addChild(plotOverlay);
        }
        
        // Content is drawn only after all series nodes and the overlay are attached; the legend
        // hook gets the marker node with the same index.
        for(int i = 0; i < dataSeriesCount; i++) {
        	drawContent(i);
        	if(showLegend) {
            	redrawLegendChildDrawingNode(i, legendContainer.getLegendDrawingNode(i));
        	}
        }
                
        // draw the legend

        if(showLegend) {
            // Adds a child to the legend container that paints the series markers.
            drawLegend();
        }
        
        setSize();

    }

    /**
     * The returned node must implement GraphContentInterface, because drawContent casts it.
     */
    protected abstract ChildDrawingNode getPlot(int i);

    /**
     * By default there is no overlay; redraw adds nothing when this returns null.
     */
    protected ChildDrawingNode getOverlay(ChildDrawingNode[] dataSeriesNode) {
        return null;
    }

    // Legend support
    
    protected ChildDrawingNode getLegendChildDrawingNode(int index) {
        // Returning null keeps the empty placeholder that LegendContainer creates for that index.
        return null;
    }
        
    protected void redrawLegendChildDrawingNode(int index, ChildDrawingNode legendNode) {
    }

    private void drawContent(int iDataSeries) {
        GraphContentInterface gci = (GraphContentInterface) dataSeriesContainer[iDataSeries];
        // The vertical origin is flipped: if the y axis reports its zero tick at 0.25, the
        // origin's y becomes 0.75.
        gci.setOrigin(axes[0].getZeroTickPosition(), 1.0 - axes[1].getZeroTickPosition());
        gci.setAxes(axes[0], axes[1]);
        gci.redraw();
    }


    public void addLegends() {
    	
        legendContainer = new LegendContainer(plot.getSeriesCount());
        addChild(legendContainer);
        
        for(int iDataSeries = 0; iDataSeries < plot.getSeriesCount(); iDataSeries++) {

            DataSeries ds = plot.getSeries(iDataSeries);
            
            // A final copy of the loop index, so the anonymous text node renames the right series.
            final int fI = iDataSeries;

            EditableTextNode legendText = new EditableTextNode(ds.getName(), 100f, 0, editor.getScrollPane(), editor.getTextLayoutModel()) {
                
                @Override
                public void handleUpdate() {
                    super.handleUpdate();
                    plot.startUndoAndEventBlock(LEGEND_RENAME_TEXTS[3]);
                    HistoryEntry hi = new HistoryEntry(LEGEND_RENAME_TEXTS[0]);
                    // ds.getName() still returns the old name here, because setDataSeriesName runs
                    // later; the entry therefore records the old and the new name.
                    hi.addParameterEntry(LEGEND_RENAME_TEXTS[2], ds.getName());
                    hi.addParameterEntry(LEGEND_RENAME_TEXTS[1], getText());
                    plot.addHistory(hi);
                    // Rename and name-change event happen inside the same undo and event block as
                    // the history entry, so they are undone together.
                    plot.setDataSeriesName(fI, getText());
                    ds.fireNameChanged();
                    plot.endUndoAndEventBlock();
                }
                
            };
            legendText.setEditor(editor);
            
            ds.addNameListener(new DataSeriesNameListener() {
            	@Override
            	public void nameChanged(DataSeries ds) {
                    // Also returns when the legend was switched off and its container dropped.
                    if(cleanedUp || legendContainer == null) {
                        return;
                    }
                    legendText.setText(ds.getName());
                    // A new name can change the text height, so offsets and the drag anchors are
                    // recomputed.
                    legendContainer.layout();
            	}

            });
            
            if(editor.isInteractive()) {
                legendText.setActive(true);            
            }
            else {
                legendText.setActive(false);
            }            
            
            legendContainer.addLegendText(legendText, iDataSeries);
            
            // Subclass hook for a per-series marker node; a null result keeps the placeholder.
            ChildDrawingNode legendNode = getLegendChildDrawingNode(iDataSeries);

            if(legendNode != null) {
                legendContainer.addLegendDrawingNode(legendNode, iDataSeries);
            }         
        }

        // Lays out only after every text is added, because layout reads every array slot.
        legendContainer.layout();
        
    }
    

    private void drawLegend() {
        
        
        legendContainer.addChild(new ChildDrawingNode() {

            @Override
            protected DrawingResult internalDraw(Graphics2D g, boolean selected, DrawingLayer layer, double clipX, double clipY, double clipW, double clipH) {
                
                
                // Nothing is drawn when the clip rectangle's y is below 20.
                if(clipY < 20.0) {
                    return DrawingResult.NORMAL;
                }
                
                AffineTransform origTrans = g.getTransform();
                
            	for(int i = 0; i < plot.getSeriesCount(); i++) {


                    g.setColor(dataSeriesModels.getModel(i).getDotColor());

                    // Each marker sits at x 20 and at its marker node's y offset, which layout
                    // puts at the middle of the text line.
                    g.translate(20.0, legendContainer.getLegendDrawingNode(i).getOffsetY());
                    
                    dataSeriesModels.getModel(i).getDotType().draw(g);
                    
                    // The transform is restored after each series, so translations do not add up.
                    g.setTransform(origTrans);
                    
            	}
                
                return DrawingResult.NORMAL;
            }
            
        });

    }




    /**
     * Sizes the node to the scaled area plus the borders of the frame node.
     */
    @Override
    protected void setSize() {
        
        // Without a frame node the size is left unchanged.
        if(frameNode == null) {
            return;
        }
        // Extends the scaled area by the frame borders on each side, using the base class's scaleX
        // and scaleY.
        setSize(frameNode.getBorderLeft(), scaleX + frameNode.getBorderRight(), frameNode.getBorderTop(), scaleY + frameNode.getBorderBottom());
    }
    
    public void setFontName(String fontName) {
        editor.getTextLayoutModel().setFontName(fontName);
    }
    
    
    //*****************************************************
    //** Inner class: legend container drawing node
    //*****************************************************
    
    private class LegendContainer extends ChildDrawingNode {
        
        private EditableTextNode[] legendTexts;
        private ChildDrawingNode[] legendDrawingNode;
        
        private double width;
        private double height = 0.0;
        
        /**
         * Eleven anchor positions, refilled by updatePositionMouseDragger each time the legend is
         * laid out.
         */
        private ScalablePosition[] positions = new ScalablePosition[11];
        
        private PositionMouseDragger pmd;
        
        private PlotAdapter legendListener;
        
        public LegendContainer(int size) {
            legendTexts = new EditableTextNode[size];
            legendDrawingNode = new ChildDrawingNode[size];
            // Every slot starts with an empty placeholder, so getLegendDrawingNode returns a node
            // even when a subclass supplies none.
            for(int i = 0; i < legendDrawingNode.length; i++) {
            	legendDrawingNode[i] = new ChildDrawingNode() {
            	};
            }
            if(editor.isInteractive()){// swap the mouse mode depending on whether the pointer is over a legend node
            	addMouseInputListener(new MouseInputAdapter() {
            		@Override
            		public void mouseEntered(MouseEvent e){
            			editor.setMouseMode(LegendContainer.this, MouseMode.DRAG_MODE);
            		}
            		@Override
            		public void mouseExited(MouseEvent e){
            			editor.setMouseMode(LegendContainer.this, MouseMode.getCurrentPanMode());
            		}
            	});
    			// Only in interactive mode does a plot-reported legend change update the matching
    			// text.
    			legendListener = new PlotAdapter() {
    				@Override
    				public void legendChanged(int plotNo, String name) {
    					legendTexts[plotNo].setText(name);
    				}
    			};
    			plot.addPlotListener(legendListener);
            }
            pmd = new PositionMouseDragger(editor, this) {

                @Override
                protected void positionChanged(MouseEvent e, int position, int legendUserData) {
                    AbstractPlotContentNode.this.editor.repaint();
                    DefaultPlotSidePanelModel sideModel = AbstractPlotContentNode.this.editor.getSidePanelModels().plotSidePanelModel;
                    // The chosen anchor index is stored in the side panel model, which redraw
                    // reads back through getLegendPosition.
                    sideModel.setLegendPosition(legendUserData);
                }

                @Override
                protected boolean isActive(MouseEvent e) {
                    // A drag takes effect only while this container is the mouse-mode source,
                    // which mouseEntered sets.
                    return AbstractPlotContentNode.this.editor.isMouseModeSource(LegendContainer.this);
                }

                @Override
                public void objectHighLighted(GraphicsEditor canvas, Object source, Object target) {
                }

            };
            addMouseInputListener(pmd);
        }
        
        private void updatePositionMouseDragger() {
            
            // Anchors are relative to the container. For width 120 and height 60: right is -125,
            // hcenter -62.5, bottom -5, top 55 and vcenter 25.
            double left = 0.0;
            double right = -getWidth() - 5.0;
            double hcenter = (left + right) / 2.0;
            double bottom = -5.0;
            double top = bottom + getHeight();
            double vcenter = (bottom + top) / 2.0;
            
            // Entries 0 to 7 run around the corners and edge midpoints; entries 8 to 10 reuse the
            // left x with fractions of 1.0.
            positions[0] = new ScalablePosition(left, top, 0.0, 0.0);
            positions[1] = new ScalablePosition(hcenter, top, 0.5, 0.0);
            positions[2] = new ScalablePosition(right, top, 1.0, 0.0);
            positions[3] = new ScalablePosition(right, vcenter, 1.0, 0.5);
            positions[4] = new ScalablePosition(right, bottom, 1.0, 1.0);
            positions[5] = new ScalablePosition(hcenter, bottom, 0.5, 1.0);
            positions[6] = new ScalablePosition(left, bottom, 0.0, 1.0);
            positions[7] = new ScalablePosition(left, vcenter, 0.0, 0.5);
            positions[8] = new ScalablePosition(left, top, 1.0, 0.0);
            positions[9] = new ScalablePosition(left, vcenter, 1.0, 0.5);
            positions[10] = new ScalablePosition(left, bottom, 1.0, 1.0);
            
            pmd.setPositions(positions);
            // When no anchor is selected yet, entry 10 becomes the default.
            if(pmd.getPosition() == -1) {
                pmd.setPosition(10);
            }
            
        }
        
        public void addLegendText(EditableTextNode text, int id) {
            legendTexts[id] = text;
            addChild(text);
            double textWidth = text.getWidth();
            // Width is the widest text plus 40, the x offset layout gives every text; a text 80
            // wide gives width 120.
            if(textWidth + 40.0 > width) {
                width = textWidth + 40.0;
            }
            // Height grows by each text's height plus a 5-unit gap.
            height += text.getHeight() + 5.0;
        }
        
        private void layout() {
            double offset = 0.0;
            // Height is reset and summed again, so it matches the current text sizes after a
            // rename.
            height = 0.0;
            for(int i = 0; i < legendTexts.length; i++) {
                // Lines stack downward in negative y. With texts 15 high, the first sits at -15
                // with its marker at -7.5; the offset becomes 20, so the second sits at -35 with
                // its marker at -27.5.
                legendTexts[i].setOffset(40.0, -offset - legendTexts[i].getHeight());
				legendDrawingNode[i].setOffset(0.0, -offset - legendTexts[i].getHeight() / 2);
                offset += legendTexts[i].getHeight() + 5.0;
                height += legendTexts[i].getHeight() + 5.0;
            }
            updatePositionMouseDragger();
        }
        
    	// legend and legendText get and set
        
        public EditableTextNode getLegendText(int id) {
            return legendTexts[id];
        }
        
        public void addLegendDrawingNode(ChildDrawingNode legend, int id) {
            // A null marker is rejected, so a slot never loses its node.
            if(legend == null) {
                throw new NullPointerException();
            }
            legendDrawingNode[id] = legend;
            addChild(legendDrawingNode[id]);
        }
        
        public ChildDrawingNode getLegendDrawingNode(int id) {
            return legendDrawingNode[id];
        }
        
        public double getWidth() {
            return width;
        }
        
        public double getHeight() {
            return height;
        }
        
        @Override
        protected boolean isInside(double x, double y) {
            
            // Hit area with a 2.5 margin: for width 120 and height 60, x must lie between 2.5 and
            // 122.5 and y between -62.5 and 2.5.
            return  y > -height - 2.5 &&
                    y < 2.5 &&
                    x > 2.5 &&
                    x < width + 2.5;
        }
        
        public void setPosition(int position) {
        	// -1 means no stored anchor, so the dragger keeps its current one.
        	if(position!=-1){
        		pmd.setPosition(position);
        	}
        }

    }// end: legend container drawing node 
    
}
