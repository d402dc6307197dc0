/*
 * Plugs function plots into the generic plot editor by returning function-specific side panel
 * models and views, axis nodes and drawing nodes from the factory methods the base class calls.
 * Each series is drawn either as a curve or, when the plot side panel model says to show a
 * histogram, as a column whose width comes from the spacing of the horizontal axis ticks. With
 * DefaultPlotSidePanelModel.controlFlowFlag clear, the horizontal axis is discrete for histogram
 * or draw-discrete plots and continuous otherwise; the vertical axis is always continuous. The
 * editor's name, key, help id and icon come from a label table filled once when the class loads.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.AxisRange;
import com.zalvevio.api.clc.datatypes.graph.DataSeries;
import com.zalvevio.api.clc.datatypes.graph.FunctionPlot;
import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.datatypes.graph.Plotable;
import com.zalvevio.api.clc.graphics.components.PathNode;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;

import java.util.ArrayList;
import java.util.List;

public class FunctionPlotEditor extends AbstractPlotEditor {

  /**
   * Indexed as 0 help id, 1 name, 2 first argument of the multi-series model, 3 class key and 4
   * icon name.
   */
  private static final String[] labels;

  /**
   * Placed between the series name and the formatted y value in curve tooltips.
   */
  private static final String tooltipSeparator = decode("", 49, 103, 16, 106, 93);

  static {
  	String[] tmp = new String[5];
  	tmp[4] = decode("", 25, 19, 7, 126, 124);
  	tmp[1] = decode("", 25, 19, 7, 126, 124);

  	tmp[2] = decode("", 25, 19, 7, 126, 124);
  	tmp[0] = decode("", 25, 19, 7, 126, 124);
  	tmp[3] = decode("", 25, 19, 7, 126, 124);
  	labels = tmp;
  }


  // XOR-decodes an obfuscated literal with a repeating five-value mask
  private static String decode(String encoded, int mask0, int mask1, int mask2, int mask3, int mask4) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
          int mask;
          switch (i % 5) {
              case 0: mask = mask0; break;
              case 1: mask = mask1; break;
              case 2: mask = mask2; break;
              case 3: mask = mask3; break;
              default: mask = mask4; break;
          }
          chars[i] = (char)(chars[i] ^ mask);
      }
      return new String(chars).intern();
  }

	
	
	public boolean isDefaultEditor() {
		return true;
	}

	protected DefaultPlotSidePanelModel createPlotSidePanelModel(Plotable data, Plot plot) {
		// The cast expects the FunctionPlot that getPlotType and getPlot(Plotable) select; any
		// other Plot subtype throws ClassCastException.
		return new FunctionPlotSidePanelModel((FunctionPlot)plot);
	}

	protected AbstractPlotSidePanelView createPlotSidePanelView(DefaultPlotSidePanelModel model) {
		return new FunctionPlotSidePanelView((FunctionPlotSidePanelModel)model);
	}

	protected DefaultSingleSeriesSidePanelModel createDataSeriesSidePanelModel(DataSeries data, int index, Plotable plotable, Plot dataOnly) {
		// The series model is built from the series and its index alone.
		return new FunctionSingleSeriesSidePanelModel(data, index);
	}

	protected DefaultMultiSeriesSidePanelModel createMultipleDataSeriesSidePanelModel(String[] ids, DefaultSingleSeriesSidePanelModel[] dataSeriesSidePanelModel) {
		return new FunctionMultiSeriesSidePanelModel(labels[2], ids, dataSeriesSidePanelModel, null, getPlot());
	}

	protected DefaultMultiSeriesSidePanelView createMultiDataSeriesSidePanelView(DefaultMultiSeriesSidePanelModel model) {
		return new FunctionMultiSeriesSidePanelView((FunctionMultiSeriesSidePanelModel)model);
	}

	/**
	 * Both limits grow with the larger view dimension; for a 400x300 area, x may reach 40000 and y
	 * only 800, so x allows fifty times the scale of y.
	 */
	protected double getMaxScaleX(double width, double height) {
		return Math.max(width, height) * 100.0d;
	}

	protected double getMaxScaleY(double width, double height) {
		return Math.max(width, height) * 2.0d;
	}

	protected AbstractPlotFrameNode createFrameNode() {
		 return new AbstractPlotFrameNode(this, sidePanelModels.plotSidePanelModel, getPlot()) {
        protected AxisNode createHorizontalAxisNode() {
        	// A histogram plot gets a discrete axis; with the flag clear, draw-discrete plots get
        	// one too, and every other plot falls back to a continuous axis.
        	boolean discrete = ((FunctionPlot)FunctionPlotEditor.this.getPlot()).isHistogram();
			if (!DefaultPlotSidePanelModel.controlFlowFlag) {
				if (discrete) {
					return new DiscreteAxisNode(FunctionPlotEditor.this.getPlot(), FunctionPlotEditor.this.sidePanelModels.plotSidePanelModel, true, FunctionPlotEditor.this, FunctionPlotEditor.this.sidePanelModels.plotSidePanelModel.getHorRange());
				}
				discrete = ((FunctionPlot)FunctionPlotEditor.this.getPlot()).isDrawDiscrete();
			}
			if (discrete) {
				AxisNode node = new DiscreteAxisNode(FunctionPlotEditor.this.getPlot(), FunctionPlotEditor.this.sidePanelModels.plotSidePanelModel, true, FunctionPlotEditor.this, FunctionPlotEditor.this.sidePanelModels.plotSidePanelModel.getHorRange());
				if (!DefaultPlotSidePanelModel.controlFlowFlag) {
					return node;
				}
			}
            return new ContinuousAxisNode(FunctionPlotEditor.this.getPlot(), FunctionPlotEditor.this.sidePanelModels.plotSidePanelModel, true, FunctionPlotEditor.this, FunctionPlotEditor.this.sidePanelModels.plotSidePanelModel.getHorRange());
        }

        protected AxisNode createVerticalAxisNode() {
            // The false flag marks the vertical orientation, matching the vertical range passed
            // alongside it.
            return new ContinuousAxisNode(FunctionPlotEditor.this.getPlot(), FunctionPlotEditor.this.sidePanelModels.plotSidePanelModel, false, FunctionPlotEditor.this, FunctionPlotEditor.this.sidePanelModels.plotSidePanelModel.getVerRange());
        }
    	};
	}

	protected AbstractPlotContentNode createContentNode(AbstractPlotFrameNode frameNode) {
		return new AbstractPlotContentNode(this, sidePanelModels, getPlot(), panel, frameNode) {
	        
			protected ChildDrawingNode getLegendChildDrawingNode(int index) {
	        	// The legend sample is a fixed 30-unit horizontal stroke from x=5 to x=35, marked
	        	// as not scaling.
	        	PathNode res = new PathNode();
	        	res.setCanScale(false);
	        	res.moveTo(5.0, 0.0);
	        	res.lineTo(35.0, 0.0);
	        	return res;
	    	}

    		protected void redrawLegendChildDrawingNode(int index, ChildDrawingNode node) {
	    		// Restyles the legend stroke from the series model on every redraw, using the
	    		// series color and line type but always WIDE width.
	    		PathNode pNode = (PathNode)node;
	    		final FunctionSingleSeriesSidePanelModel model = (FunctionSingleSeriesSidePanelModel)FunctionPlotEditor.this.sidePanelModels.dataSeriesSidePanelModels.getModel(index);
	        	pNode.setColor(model.getLineColor());
	        	pNode.setStroke(model.getLineType().createStroke(LineWidth.WIDE));
	    	}

    		protected ChildDrawingNode getPlot(int index) {
    			// With the flag clear, the histogram setting of the plot side panel model selects
    			// columns; otherwise each series becomes a curve.
    			if (!DefaultPlotSidePanelModel.controlFlowFlag) {
	    			if (((FunctionPlotSidePanelModel)FunctionPlotEditor.this.sidePanelModels.plotSidePanelModel).isShowAsHistogram()) {
					return getColumn(index);
				}
			}
				return getCurve(index);
		}

    		protected ChildDrawingNode getOverlay(ChildDrawingNode[] plotNodes) {
				// Outside histogram mode every plot node is cast to PointNode and gathered into
				// one overlay, which relies on getPlot having produced PointNode instances;
				// histograms get no overlay.
				boolean show = ((FunctionPlotSidePanelModel)FunctionPlotEditor.this.sidePanelModels.plotSidePanelModel).isShowAsHistogram();
					if (!show) {
						List<PointNode> points = new ArrayList<>();
						for (ChildDrawingNode plotNode : plotNodes) {
							points.add((PointNode)plotNode);
							if (DefaultPlotSidePanelModel.controlFlowFlag) {
								break;
							}
						}
						return new PointOverlayNode(points, FunctionPlotEditor.this);
					} else {
						return null;
					}
			}

			private ChildDrawingNode getColumn(int index) {
				FunctionPlotEditor.this.getPlot().getSeries(0);
				// Column width needs tick positions, so axes[0] must be the DiscreteAxisNode that
				// createHorizontalAxisNode builds for histograms.
				final DiscreteAxisNode axisNode = (DiscreteAxisNode)axes[0];
				double minDiff = Double.MAX_VALUE;
				int i = 0;
				// Finds the smallest gap between neighbouring tick positions; with fewer than two
				// ticks the loop never runs and minDiff stays at MAX_VALUE.
				while (i < axisNode.getTickCount() - 1) {
    					double diff = axisNode.getPosition(i+1) - axisNode.getPosition(i);
    					minDiff = Math.min(minDiff, diff);
    					i++;
    					if (DefaultPlotSidePanelModel.controlFlowFlag) {
    						break;
    					}
				}
				int count = i;
				if (!DefaultPlotSidePanelModel.controlFlowFlag) {
					// No gap means zero or one tick, so a gap of 1 is assumed.
					if (minDiff == Double.MAX_VALUE) {
						minDiff = 1;
					}
					count = FunctionPlotEditor.this.getPlot().getSeriesCount();
				}
				// The smallest gap is shared by all series plus one spare slot: a gap of 30 with 2
				// series gives columns 10 wide.
				double width = minDiff/(count + 1);
				final DataSeries ser = FunctionPlotEditor.this.getPlot().getSeries(index);
				final FunctionPlotSidePanelModel plotSPModel = (FunctionPlotSidePanelModel)FunctionPlotEditor.this.sidePanelModels.plotSidePanelModel;
				final FunctionSingleSeriesSidePanelModel sspModel = (FunctionSingleSeriesSidePanelModel)FunctionPlotEditor.this.sidePanelModels.dataSeriesSidePanelModels.getModel(index);
    				return new ColumnNode(plotSPModel, ser, sspModel, width, count, index);
			}

			private ChildDrawingNode getCurve(int index) {
				final DataSeries ser = FunctionPlotEditor.this.getPlot().getSeries(index);
				final FunctionSingleSeriesSidePanelModel sspModel = (FunctionSingleSeriesSidePanelModel)FunctionPlotEditor.this.sidePanelModels.dataSeriesSidePanelModels.getModel(index);
				final AxisRange horRange = FunctionPlotEditor.this.sidePanelModels.plotSidePanelModel.getHorRange();
				final AxisRange verRange = FunctionPlotEditor.this.sidePanelModels.plotSidePanelModel.getVerRange();
				// The name is read once here, so the tooltip shows the name the series had when
				// this node was built.
				final String name = ser.getName();
	        		return new CurveNode(ser, horRange, verRange, sspModel, null) {
					// The tooltip for a row is the series name, then the separator, then the y
					// value as formatted by CurveNode.
					public String getToolTip(int row) {
						return name + tooltipSeparator + super.getFormattedY(row);
					}
				};
			}
		};
	}

	protected Class<? extends Plot> getPlotType() {
		// Binds this editor to FunctionPlot; getPlot(Plotable) below fetches the same type from
		// the data.
		return FunctionPlot.class;
	}

	public String getSideTitle() {
		// The side panel title is the same label as the editor name.
		return getName();
	}

	public String getName() {
		return labels[1];
	}

	public ClcIcon getMenuIcon() {
		return new DefaultClcIcon(labels[4]);
	}

	public double getVersion() {
		return 1.0d;
	}

	public String getClassKey() {
		return labels[3];
	}

	public String getClcHelpId() {
		return labels[0];
	}

	public int getPreferredLocation() {
		return 16;
	}

	protected Plot getPlot(Plotable data) {
		return data.getPlot(FunctionPlot.class);
	}

	
}
