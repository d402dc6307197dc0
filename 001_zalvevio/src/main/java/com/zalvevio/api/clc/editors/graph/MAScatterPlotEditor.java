/*
 * Configures the plot editor for MA scatter plots: it supplies the MA-specific side panel model
 * and view, builds a frame with two continuous axes, and builds a content node whose per-series
 * PointNodes draw dots. It also sets a default dot style for each series. The frame and content
 * nodes both read axis ranges and series settings from the shared sidePanelModels, so the ranges
 * held there shape both the axes and which points are drawn. The content node wraps the PointNodes
 * of all series in one MultiplePointOverlayNode, which gathers tooltips across series.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.AxisRange;
import com.zalvevio.api.clc.datatypes.graph.DataSeries;
import com.zalvevio.api.clc.datatypes.graph.MAScatterPlot;
import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.datatypes.graph.Plotable;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;

public class MAScatterPlotEditor extends AbstractPlotEditor {

	@Override
	public boolean isDefaultEditor() {
		return true;
	}

	@Override
	protected DefaultPlotSidePanelModel createPlotSidePanelModel(
			Plotable plotable, Plot plot) {
		return new MAScatterPlotSidePanelModel(plotable, plot);
	}

	@Override
	protected AbstractPlotSidePanelView createPlotSidePanelView(
			DefaultPlotSidePanelModel sidePanelModel) {
		return new MAScatterPlotSidePanelView((MAScatterPlotSidePanelModel) sidePanelModel);
	}

	@Override
	protected DefaultSingleSeriesSidePanelModel createDataSeriesSidePanelModel(
			DataSeries dataSeries, int index, Plotable plotable,
			Plot plot) {
		// Series settings here depend only on the index; the series, plotable and plot arguments
		// are not used.
		return new DefaultSingleSeriesSidePanelModel(index);
	}

	@Override
	protected double getMaxScaleX(double scale, double verGuideScale) {
		// Allows zooming to ten times the larger of the current and guide scales; for example,
		// scales 2 and 3 give a limit of 30.
		return  Math.max(scale, verGuideScale) * 10;
	}

	@Override
	protected double getMaxScaleY(double scale, double verGuideScale) {
		// Uses the same limit as the horizontal axis, so both axes share one zoom bound.
		return Math.max(scale, verGuideScale) * 10;
	}

	@Override
	protected AbstractPlotFrameNode createFrameNode() {
		return new AbstractPlotFrameNode(this, sidePanelModels.plotSidePanelModel, getPlot()) {
			@Override
			protected AxisNode createHorizontalAxisNode() {
				// Both axes are continuous; the boolean selects horizontal here and vertical
				// below, and each axis is bound to its range from the plot side panel model.
				return new ContinuousAxisNode(MAScatterPlotEditor.this.getPlot(), sidePanelModels.plotSidePanelModel, true, MAScatterPlotEditor.this, sidePanelModels.plotSidePanelModel.getHorRange());
			}
			
			@Override
			protected AxisNode createVerticalAxisNode() {
				return new ContinuousAxisNode(MAScatterPlotEditor.this.getPlot(), sidePanelModels.plotSidePanelModel, false, MAScatterPlotEditor.this, sidePanelModels.plotSidePanelModel.getVerRange());
			}
		};
	}

	@Override
	protected AbstractPlotContentNode createContentNode(AbstractPlotFrameNode frameNode) {
		return new AbstractPlotContentNode(this, sidePanelModels, getPlot(), panel, frameNode) {
			
			@Override
			protected ChildDrawingNode getOverlay(ChildDrawingNode[] pointNodes) {
				// Every node passed in must be a PointNode, as produced by getPlot below, or the
				// cast fails.
				List<PointNode> nodes = new ArrayList<PointNode>();
				for(ChildDrawingNode node: pointNodes)
					nodes.add((PointNode)node);
				return new MultiplePointOverlayNode(nodes, MAScatterPlotEditor.this);
			}
			
			@Override
			protected ChildDrawingNode getPlot(int index) {
				MAScatterPlot maScatterPlot = (MAScatterPlot) MAScatterPlotEditor.this.getPlot();
				DataSeries dataSeries = maScatterPlot.getSeries(index);
				// These values are captured as finals so the anonymous PointNode below can read
				// them when it draws and builds tooltips.
				final String[] dataPointNames = maScatterPlot.getDataPointNames();
				final DefaultSingleSeriesSidePanelModel dataSeriesSettings = sidePanelModels.dataSeriesSidePanelModels.getModel(index);
				final AxisRange horRange = sidePanelModels.plotSidePanelModel.getHorRange();
				final AxisRange verRange = sidePanelModels.plotSidePanelModel.getVerRange();
				return 
				new PointNode(dataSeries, horRange, verRange, dataSeriesSettings, null) {
					@Override
					public String getToolTip(int dataSeriesIndex) {
						// Without point names the tooltip is just the formatted x and y; otherwise
						// the name of the point at this index comes first.
						String namePart = dataPointNames == null ? "" : dataPointNames[dataSeriesIndex] + tooltipSuffix;
						return namePart + super.getFormattedXandY(dataSeriesIndex);
					}
					
					@Override
					protected int getXStep(int xStart, double xStep) {
						return 1;
					}

					// Draws one dot per visible index from from to to, stepping by start, and
					// skips a dot whose y pixel already holds a dot in the same pixel column.
					@Override
					protected void draw(Graphics2D g2d, int start, int from, int to) {
						DotType dotType = model.getDotType();
						if(dotType == DotType.NONE)
							return;
						AffineTransform transform = g2d.getTransform();
						g2d.setColor(model.getDotColor());
						int lastX = -1;
						// grid marks which integer y pixels already hold a dot in column lastX; it
						// remembers only the last drawn column, so returning to an earlier column
						// starts with an empty grid.
						int bucketGridSize = 512;
						boolean[] grid = new boolean[bucketGridSize];
						int nDrawn = 0;
						int nSkipped = 0; 
						for(int i = from; i <= to; i += start) {
							double y = dataSeries.getY(i); 
							// Points outside the vertical range are not drawn; a null range lets
							// every point through.
							if(verRange != null && (y < verRange.getMin() || verRange.getMax() < y))
								continue;
							double drawX = getDrawXForDataSeriesX(dataSeries.getX(i)); 
							double drawY = getDrawYForDataSeriesY(y);
							if((int) drawY < bucketGridSize - 1) {
								if((int) drawX == lastX) {
									// a dot was already drawn at this pixel
									if(grid[(int) drawY]) {
										nSkipped++;
										continue;
									}
								} else {
									// a new pixel column starts with an empty grid
									grid = new boolean[bucketGridSize];
								}
							} else {
								// A y pixel beyond the grid grows it to the larger of double its
								// size or just past that pixel, and starts a fresh grid; for
								// example, drawY 700 with size 512 gives max(1024, 701) = 1024.
								bucketGridSize = Math.max(bucketGridSize * 2, 1 + (int) drawY);
								grid = new boolean[bucketGridSize];
							}
							grid[(int) drawY] = true;
							nDrawn++;
							lastX = (int) drawX;
							// Each dot is drawn at the origin after translating, then the saved
							// transform is restored so that translations do not accumulate.
							g2d.translate(drawX, drawY);
							dotType.draw(g2d);
							g2d.setTransform(transform);
						}
					}
					
					private final String tooltipSuffix = "";
				};
			}
			
		};
	}

	@Override
	protected Class<? extends Plot> getPlotType() {
		return MAScatterPlot.class;
	}
	
	@Override
	public String getSideTitle() {
		return getName();
	}
	
	@Override
	public String getName() {
		return "";
	}
	
	@Override
	public double getVersion() {
		return 1;
	}
	
	@Override
	public ClcIcon getMenuIcon() {
		return new DefaultClcIcon("");
	}
	
	@Override
	public String getClassKey() {
		return "";
	}
	
	@Override
	public String getClcHelpId() {
		return "";
	}
	
	@Override
	public int getPreferredLocation() {
		return 18;
	}

	@Override
	protected void setEditorStateToDefault() {
		super.setEditorStateToDefault();
		// Series styles skip the first entry of DotType.VALUES, and series i gets entry (i + 8)
		// modulo the list size. For example, with 10 entries series 0 gets entry 8 and series 2
		// wraps to entry 0; every series gets blue dots.
		final List<DotType> visibleDots = DotType.VALUES.subList(1, DotType.VALUES.size());
		sidePanelModels.dataSeriesSidePanelModels.changeAllModels(new DefaultMultiSeriesSidePanelModel.ModelChanger() {
			@Override
			public void changeModel(int index, String defaultName, DefaultSingleSeriesSidePanelModel model) {
				model.setDotType(visibleDots.get((index + 8) % visibleDots.size()));
				model.setDotColor(Color.BLUE);
			}
		});
	}
	
	@Override
	protected Plot getPlot(Plotable plotableObject) {
		return plotableObject.getPlot(MAScatterPlot.class);
	}
	
}
