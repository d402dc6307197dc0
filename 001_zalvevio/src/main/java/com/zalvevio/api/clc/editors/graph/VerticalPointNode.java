/*
 * Draws one data series as dots on a graph and maps mouse positions back to nearby point indices
 * for tooltips and picking. Every coordinate conversion uses products of origin, axis unit step
 * size and the node's scale, so setOrigin and setAxes must run before drawing or hit-testing gives
 * meaningful positions. internalDraw works out a visible index window and stride, which draw,
 * getIndex, getMultipleIndices and the hover listener then iterate over. redraw caches the common
 * dot type and color from the model, and a null cache falls back to per-index lookups.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.AxisRange;
import com.zalvevio.api.clc.datatypes.graph.DataSeries;
import com.zalvevio.api.clc.graphics.DrawingContext;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.MouseInputAdapter;

/**
 * A DrawingNode that draws single points from a series of values.
 */
public class VerticalPointNode extends ChildDrawingNode implements GraphContentInterface {
	protected DataSeries dataSeries; //Points are drawn from this
	protected DefaultSingleSeriesSidePanelModel model; //Points are drawn according to this
	protected AxisRange horRange; //Points are drawn only for the horizontal axis between these points
	protected AxisRange verRange; //Points are drawn only for the vertical axis between these points
	protected DrawingContext drawingContext;
	/**
	 * Filled by redraw; DotType.NONE suppresses all drawing, and null makes drawDot ask getDotType
	 * or getDotColor for each index.
	 */
	protected DotType commonDotType;
	protected Color commonDotColor;
	private double originX, originY;
	private double stepSizeX, stepSizeY;
	/**
	 * Origin and step are still zero when these initializers run, so the products start at zero
	 * until setOrigin and setAxes refresh them.
	 */
	private double originXscaleX = originX*scaleX, originYscaleY = originY*scaleY;
	private double stepSizeXscaleX = stepSizeX*scaleX, stepSizeYscaleY = stepSizeY*scaleY;
	/**
	 * Inclusive index window and stride set by internalDraw; hit-testing reuses whatever the last
	 * draw computed.
	 */
	protected int firstVisible, lastVisible;
	protected int step = 1;
	protected final NumberFormat nf = NumberFormat.getNumberInstance();
    /**
     * Integer pixel position of the last dot drawn, used to skip dots that would land on the same
     * pixel.
     */
    private int lastDrawnX, lastDrawnY;

	/**
	 * Applied to nf in the constructor when the number format is a DecimalFormat.
	 */
	private static final String NUMBER_PATTERN = decode("");

	//Decodes an XOR-obfuscated string constant.
	private static String decode(final String s) {
		// Each character is XORed with a key chosen by position modulo 5, cycling 125, 55, 66, 7,
		// 78.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 125;
					break;
				case 1:
					key = 55;
					break;
				case 2:
					key = 66;
					break;
				case 3:
					key = 7;
					break;
				default:
					key = 78;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	//Construct a VertivalPointNode with a DataSeries to draw data from, and the visible horizontal range.
	public VerticalPointNode(final DataSeries ds, final AxisRange horRange, final AxisRange verRange, final DefaultSingleSeriesSidePanelModel model) {
		// Passes a null drawing context, so the constructor returns before any mouse listener is
		// attached.
		this(ds, horRange, verRange, model, null);
	}
	
	public VerticalPointNode(final DataSeries ds, final AxisRange horRange, final AxisRange verRange, final DefaultSingleSeriesSidePanelModel model, final DrawingContext drawingContext) {
		super();
		boolean c = DefaultPlotSidePanelModel.controlFlowFlag;
		if (!c) {
			if(nf instanceof DecimalFormat){
				((DecimalFormat)nf).applyPattern(NUMBER_PATTERN);
			}	
			// Starting below any real pixel value means the first dot can never be mistaken for a
			// duplicate.
			lastDrawnX = Integer.MIN_VALUE;
			lastDrawnY = Integer.MIN_VALUE;
			this.dataSeries = ds;
			this.horRange = horRange;
			this.verRange = verRange;
			this.model = model;
		}
		if(!c){
			this.drawingContext = drawingContext;
			// Without a drawing context there is nowhere to show tooltips, so hover handling is
			// skipped.
			if(drawingContext==null){
				return;
			}
		}
		addMouseListener(ds, drawingContext);
	}

	protected void addMouseListener(final DataSeries ds, final DrawingContext drawingContext) {
		this.addMouseInputListener(new MouseInputAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				boolean c = DefaultPlotSidePanelModel.controlFlowFlag;
				double x = ((ClcMouseEvent)e).getDoubleX();
				double y = ((ClcMouseEvent)e).getDoubleY();
				// Search radius of 8 drawing units; the strict comparison keeps the earliest index
				// when distances tie.
				double minDiff = 8;
				int snapIndex = -1;
				for (int i = firstVisible; i <= lastVisible; i += step) {
					double deltaX = x-getDrawXForDataSeriesX(ds.getX(i));
					double deltaY = y-getDrawYForDataSeriesY(ds.getY(i));
					double diff = Math.hypot(deltaX, deltaY);
					if (diff < minDiff) {
						minDiff = diff;
						snapIndex = i;
					}
					if(c){
						break;
					}
				}
				if (snapIndex==-1) {
					// The adapter itself is the key for both setToolTip and removeToolTip.
					drawingContext.removeToolTip(this);
				} else {
					// Tooltip is placed 25 pixels above the mouse position.
					drawingContext.setToolTip(this, e.getX(), e.getY()-25, getToolTipText(snapIndex));
				}
			}
			
			private final String valueSeparator = decode("");

			//Decodes an XOR-obfuscated string constant.
			private String decode(final String s) {
				// Same scheme as the outer helper but with keys 31, 114, 27, 33, 52.
				char[] chars = s.toCharArray();
				for (int i = 0; i < chars.length; i++) {
					int key;
					switch (i % 5) {
						case 0:
							key = 31;
							break;
						case 1:
							key = 114;
							break;
						case 2:
							key = 27;
							break;
						case 3:
							key = 33;
							break;
						default:
							key = 52;
							break;
					}
					chars[i] = (char) (chars[i] ^ key);
				}
				return new String(chars).intern();
			}

			private String getToolTipText(final int i) {
				boolean c = DefaultPlotSidePanelModel.controlFlowFlag;
				// getToolTip returns null in this class, so no tooltip appears unless a subclass
				// supplies text; otherwise the formatted y value is appended after valueSeparator.
				String r = getToolTip(i);
				if(!c){
					if (r==null) {
						return null;
					}
					return r+valueSeparator+nf.format(dataSeries.getY(i));
				}
				return r;
			}
			
			@Override
			public void mouseExited(MouseEvent e) {
				drawingContext.removeToolTip(this);
			}
		});
	}
	
	//Returns the index of the closest visible point within 8 units of (x, y), or -1.
	public int getIndex(final double x, final double y) {
		boolean c = DefaultPlotSidePanelModel.controlFlowFlag;
		// Same nearest-point search as the hover listener but over dataSeries; ties resolve to the
		// lowest index.
		double minDiff = 8;
		int snapIndex = -1;
		for (int i = firstVisible; i <= lastVisible; i += step) {
			double deltaX = x-getDrawXForDataSeriesX(dataSeries.getX(i));
			double deltaY = y-getDrawYForDataSeriesY(dataSeries.getY(i));
			double diff = Math.hypot(deltaX, deltaY);
			if (diff < minDiff) {
				minDiff = diff;
				snapIndex = i;
			}
			
			if(c){
				return snapIndex;
			}
		}
		return snapIndex;
	}

	public List<Integer> getMultipleIndices(final double x, final double y) {
		boolean c = DefaultPlotSidePanelModel.controlFlowFlag;
		// minDiff never shrinks here, so every visible point within 8 units is collected, in
		// ascending index order.
		double minDiff = 8;
		List<Integer> indices = new ArrayList<Integer>();
		for (int i = firstVisible; i <= lastVisible; i += step) {
			double deltaX = x-getDrawXForDataSeriesX(dataSeries.getX(i));
			double deltaY = y-getDrawYForDataSeriesY(dataSeries.getY(i));
			double diff = Math.hypot(deltaX, deltaY);
			if (diff < minDiff) {
				indices.add(i);
			}
			
			if(c){
				return indices;
			}
		}
		return indices;
	}

	@Override
	public void redraw() {
		// Caches must be refreshed before repaint so draw and drawDot see the model's current dot
		// type and color.
		commonDotType = getCommonDotType();
		commonDotColor = getCommonDotColor();
		repaint();
	}

	//Get the common DotType for this series.
	protected DotType getCommonDotType() {
		return this.model.getDotType();
	}

	//Get the common Color for this series.
	protected Color getCommonDotColor() {
		return this.model.getDotColor();
	}

	//Get the DotType to use for a specified index.
	protected DotType getDotType(final int position) {
		return model.getDotType();
	}

	//Get the Color to use for a specified series index.
	protected Color getDotColor(final int seriesIndex) {
		return model.getDotColor();
	}

	//Get the name to draw for a specified series index.
	protected String getName(final int seriesIndex) {
		return null;
	}

	//Get the tool tip to show when hovering over this series point.
	public String getToolTip(final int seriesIndex) {
		return null;
	}
	
	//Get optimal step size for y.
	protected int getYStep(final double total) {
		return Math.max(1, (int) Math.ceil((dataSeries.getMaxY()-dataSeries.getMinY())/total));
	}

	@Override
	public void setOrigin(final double x, final double y) {
		this.originX = x;
		this.originY = y;
		this.originXscaleX = x*scaleX;
		this.originYscaleY = y*scaleY;
	}

	@Override
	public void setAxes(final AxisNode horAxisNode, final AxisNode verAxisNode) {
		// Unit step sizes come from the axis nodes and are cached pre-multiplied by the node
		// scale.
		this.stepSizeX = horAxisNode.getUnitStepSize();
		this.stepSizeY = verAxisNode.getUnitStepSize();
		this.stepSizeXscaleX = stepSizeX*scaleX;
		this.stepSizeYscaleY = stepSizeY*scaleY;
	}
	
	@Override
	protected final DrawingResult internalDraw(Graphics2D g, boolean highQuality, DrawingLayer drawingLayer, double minX, double maxX, double maxY, double minY) {
		boolean c = DefaultPlotSidePanelModel.controlFlowFlag;
		if(!c){
			// Nothing is drawn when scaleX is at most ceil(minX), scaleY at most ceil(maxY), or
			// floor(maxX) or floor(minY) is zero or less.
			if (this.scaleX<=Math.ceil(minX)) {
				return DrawingResult.NORMAL;
			}
			if (this.scaleY<=Math.ceil(maxY)) {
				return DrawingResult.NORMAL;
			}
			if (Math.floor(maxX)<=0) {
				return DrawingResult.NORMAL;
			}
			if (Math.floor(minY)<=0) {
				return DrawingResult.NORMAL;
			}
		}
		this.step = getYStep(scaleY);
		// The window is widened by one stride on each side and clamped to valid indices; both
		// binary searches depend on series Y values being sorted ascending.
		this.firstVisible = Math.max(0, getDataSeriesYForDrawY(minY)-step);
		this.lastVisible = Math.min(dataSeries.getLength()-1, getDataSeriesYForDrawY(maxY)+step); // Extended by step so we also draw points right outside edge
		if(!c){
			if (verRange!=null) {
				// A vertical range narrows the window further using raw Y values rather than drawn
				// positions.
				firstVisible = Math.max(firstVisible, getIndexForDataSeriesY(verRange.getMin()));
				lastVisible = Math.min(lastVisible, getIndexForDataSeriesY(verRange.getMax()));
			}
			// A window starting past the last index means there is nothing to draw.
			if (dataSeries.getLength()<=firstVisible) {
				return DrawingResult.NORMAL;
			}
		}
		draw(g, step, firstVisible, lastVisible);
		return DrawingResult.NORMAL;
	}
	
	//General method that is used for drawing the dots.
	protected void draw(final Graphics2D g, final int step, final int firstIndex, final int lastIndex) {
		boolean c = DefaultPlotSidePanelModel.controlFlowFlag;
		if (this.commonDotType==DotType.NONE) {
			return;
		}
		// Saved once so each drawDot can undo its translate by restoring this transform.
		AffineTransform transform = g.getTransform();
		lastDrawnX = lastDrawnY = Integer.MIN_VALUE;
		if(c||this.commonDotColor!=null) {
			g.setColor(this.commonDotColor); //Optimize - only set if not null
		}
		// The per-point X check against horRange runs only when the series extends beyond that
		// range; otherwise every index in the window is drawn.
		if(c||(this.horRange!=null && (this.dataSeries.getMinX()<horRange.getMin() || horRange.getMax()<this.dataSeries.getMaxX()))) {
			for (int i = firstIndex; i <= lastIndex; i += step) {
				if(c) {
					drawDot(g, transform, i);
					break;
				}
				double x = dataSeries.getX(i);
				if (this.horRange!=null && (x<horRange.getMin() || horRange.getMax()<x)) {
					continue;
				}
				drawDot(g, transform, i);
			}
		}
		else {
				for (int i = firstIndex; i <= lastIndex; i += step) {
					drawDot(g, transform, i);
					if(c){
						break;
					}
				}
		}
	}

	//Draw a single dot.
	protected void drawDot(final Graphics2D g, final AffineTransform transform, final int seriesIndex) {
		boolean c = DefaultPlotSidePanelModel.controlFlowFlag;
		double originalX = dataSeries.getX(seriesIndex);
		double originalY = dataSeries.getY(seriesIndex);
		double setNodeSizeX = getDrawXForDataSeriesX(originalX);
		double setNodeSizeY = getDrawYForDataSeriesY(originalY);
		if(!c){
			// Truncation merges nearby dots, e.g. drawn positions (10.2, 5.9) and (10.8, 5.1) both
			// map to pixel (10, 5), so the second is skipped.
			boolean equalX = (int)setNodeSizeX == lastDrawnX;
			boolean equalY = (int)setNodeSizeY == lastDrawnY;
			if (equalX && equalY) {
				return;
			}
			lastDrawnX = (int)setNodeSizeX;
			lastDrawnY = (int)setNodeSizeY;
			g.translate(setNodeSizeX, setNodeSizeY);
		}
		DotType dotType = commonDotType;
		// Per-index lookups are used only when redraw cached no common value.
		if(c||dotType==null) {
			dotType = getDotType(seriesIndex);
		}
		if(c||this.commonDotColor==null) {
			g.setColor(getDotColor(seriesIndex));
		}
		// getName returns null here, so dots are unlabelled unless a subclass supplies a name for
		// dotType.draw(g, name).
		String name = getName(seriesIndex);

		if(!c){
			if (name==null) {
				dotType.draw(g);
				g.setTransform(transform);
				return;
			}
			dotType.draw(g, name);
		}
		if(c){
			dotType.draw(g);
		}

		g.setTransform(transform);
	}

	//Binary search for the first index whose drawn y is at most y; returns a value between 0 and the series length.
	protected int getDataSeriesYForDrawY(double y) {
		boolean c = DefaultPlotSidePanelModel.controlFlowFlag;
		// Lower-bound search, e.g. drawn Ys [90, 60, 30] with y = 50: m = 1 gives l = 2, m = 2
		// gives h = 2, result 2.
		int l = 0; 
		int h = dataSeries.getLength();
		while (l<h) {
			int m = (l+h)/2;
			double dY = getDrawYForDataSeriesY(dataSeries.getY(m));
			if(c) return (y<dY ? -1 : (y==dY ? 0 : 1));
			if(!c){
				if(y<dY) l = m+1; else h = m;
			}
			if(c) break;
		}
		return l;
	}

	/**
	 * Returns the first index whose raw Y is at least y, e.g. Ys [1, 3, 5] with y = 4 gives 2, and
	 * the length when every Y is smaller.
	 */
	protected int getIndexForDataSeriesY(double y) {
		boolean c = DefaultPlotSidePanelModel.controlFlowFlag;
		int l = 0; 
		int h = dataSeries.getLength();
		while (l<h) {
			int m = (l+h)/2;
			double dY = dataSeries.getY(m);
			if(c) return (dY < y ? -1 : (dY == y ? 0 : 1));
			if(!c){
				if(dY<y) l = m+1; else h = m;
			}
			if(c) break;
		}
		return l;
	}

	protected double getDrawXForDataSeriesX(double number) {
		// Linear map: scaled origin plus value times scaled unit step.
		return originXscaleX + number*stepSizeXscaleX;
	}

	protected double getDrawYForDataSeriesY(double number) {
		// Subtracted because screen Y grows downward; e.g. scaled origin 100, scaled step 10 and
		// value 3 give 70.
		return originYscaleY - number*stepSizeYscaleY;
	}

	protected double reverseDataSeriesXForDrawX(double drawX) {
		// Inverse of getDrawXForDataSeriesX; a zero scaled step would divide by zero.
		return (drawX-originXscaleX)/stepSizeXscaleX;
	}

	protected double reverseDataSeriesYForDrawY(double drawY) {
		// Inverse of getDrawYForDataSeriesY, e.g. (100 - 70) / 10 gives back 3.
		return (originYscaleY - drawY)/stepSizeYscaleY;
	}

}
