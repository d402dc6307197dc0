/*
 * Provides the default editor for xy scatter plots by plugging scatter-specific parts into the
 * abstract plot editor. These parts are a side-panel model and view pair, a frame node with two
 * continuous axes, and a content node whose per-series point nodes draw dots, tooltips and,
 * optionally, a Pearson correlation label. The side-panel model in sidePanelModels is the shared
 * state. Axis and point nodes read its horizontal and vertical ranges when they are created, and
 * the label flag is read on every draw. setEditorStateToDefault first applies the base defaults,
 * then unlocks the axes, turns the correlation label on and gives each series a dot shape and a
 * blue colour.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.AxisRange;
import com.zalvevio.api.clc.datatypes.graph.DataSeries;
import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.datatypes.graph.Plotable;
import com.zalvevio.api.clc.datatypes.graph.XYScatterPlot;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.math.basicstats.Distance;
import com.zalvevio.api.free.gui.components.TabularNumberFormatPreference;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;

import java.awt.Color;
import java.awt.Graphics2D;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Editor for xy scatter plots, optionally labelled with the Pearson correlation
 * of the data.
 */
public class XYScatterPlotEditor extends AbstractPlotEditor {

	private static final String[] resourceKeys = new String[] { decodeString("", 46, 50, 122, 117, 7),
			decodeString("", 46, 50, 122, 117, 7), decodeString("", 46, 50, 122, 117, 7),
			decodeString("", 46, 50, 122, 117, 7) };

	// String constants are stored XOR-masked with a five-value key
	private static String decodeString(String encoded, int key0, int key1, int key2, int key3, int key4) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		// The length check before the do-while lets empty input return an empty string without
		// indexing the array.
		if (chars.length > 0) do {
			int key;
			// The key cycles with the position, so characters 0, 5 and 10 use key0, characters 1,
			// 6 and 11 use key1, and so on through key4.
			switch (i % 5) {
			case 0:
				key = key0;
				break;
			case 1:
				key = key1;
				break;
			case 2:
				key = key2;
				break;
			case 3:
				key = key3;
				break;
			default:
				key = key4;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		// Interning makes equal decoded constants share one String instance.
		return new String(chars).intern();
	}

	@Override
	public boolean isDefaultEditor() {
		return true;
	}
	@Override
	protected DefaultPlotSidePanelModel createPlotSidePanelModel(Plotable plotable, Plot plot) {
		return new XYScatterPlotSidePanelModel(plotable, plot);
	}
	
	@Override
	protected AbstractPlotSidePanelView createPlotSidePanelView(DefaultPlotSidePanelModel model) {
		return new XYScatterPlotSidePanelView((XYScatterPlotSidePanelModel) model);
	}

	@Override
	protected double getMaxScaleX(double dataMin, double dataMax) {
		// Ten times the larger bound, so dataMin 2 and dataMax 40 give 400, while two negative
		// bounds such as -5 and -1 give -10.
		return Math.max(dataMin, dataMax)*10;
	}

	@Override
	protected double getMaxScaleY(double dataMin, double dataMax) {
		return Math.max(dataMin, dataMax)*10;
	}

	@Override
	protected AbstractPlotFrameNode createFrameNode() {

		return new AbstractPlotFrameNode(this, sidePanelModels.plotSidePanelModel, getPlot()) {

			@Override
			protected AxisNode createHorizontalAxisNode() {
				// The true flag marks this as the horizontal axis, spanning the side panel's
				// current horizontal range rebuilt through AxisRange.createNonEmptyRange.
				return new ContinuousAxisNode(XYScatterPlotEditor.this.getPlot(),
						XYScatterPlotEditor.this.sidePanelModels.plotSidePanelModel, true,
						XYScatterPlotEditor.this,
						AxisRange.createNonEmptyRange(XYScatterPlotEditor.this.sidePanelModels.plotSidePanelModel.getHorRange().getMin(),
								XYScatterPlotEditor.this.sidePanelModels.plotSidePanelModel.getHorRange().getMax()));
			}

			@Override
			protected AxisNode createVerticalAxisNode() {
				// This is the vertical counterpart with the false flag, built from the side
				// panel's vertical range.
				return new ContinuousAxisNode(XYScatterPlotEditor.this.getPlot(),
						XYScatterPlotEditor.this.sidePanelModels.plotSidePanelModel, false,
						XYScatterPlotEditor.this,
						AxisRange.createNonEmptyRange(XYScatterPlotEditor.this.sidePanelModels.plotSidePanelModel.getVerRange().getMin(),
								XYScatterPlotEditor.this.sidePanelModels.plotSidePanelModel.getVerRange().getMax()));
			}

		};
	}

	private final static String preferenceId = decodeString("", 15, 92, 76, 76, 20);

	@Override
	protected AbstractPlotContentNode createContentNode(AbstractPlotFrameNode frameNode2) {

		return new AbstractPlotContentNode(this, sidePanelModels, getPlot(), panel, frameNode2) {

			@Override
			protected ChildDrawingNode getOverlay(final ChildDrawingNode[] plotNodes) {
				// Every node in plotNodes is cast to PointNode, as getPlot(int) below produces, so
				// any other node type here throws ClassCastException.
				List<PointNode> pointNodes = new ArrayList<PointNode>();
				for (ChildDrawingNode node : plotNodes) {
					pointNodes.add((PointNode) node);
				}
				return new MultiplePointOverlayNode(pointNodes, XYScatterPlotEditor.this);
			}

			@Override
			protected ChildDrawingNode getPlot(int index) {
				XYScatterPlot plot = (XYScatterPlot) XYScatterPlotEditor.this.getPlot();

				DataSeries ds = plot.getSeries(index);
				String[] names = plot.getDataPointNames();
				DefaultSingleSeriesSidePanelModel seriesModel = XYScatterPlotEditor.this.sidePanelModels.dataSeriesSidePanelModels
						.getModel(index);

				// Both ranges are captured when the node is built, and the label position in draw
				// uses these same objects.
				AxisRange horRange = XYScatterPlotEditor.this.sidePanelModels.plotSidePanelModel.getHorRange();
				AxisRange verRange = XYScatterPlotEditor.this.sidePanelModels.plotSidePanelModel.getVerRange();

				Locale locale = Locale.getDefault();

				// A missing preference yields null, which the formatter choice below handles.
				final TabularNumberFormatPreference pref = (TabularNumberFormatPreference) XYScatterPlotEditor.this.getManager()
						.getPreferenceManager().getPluginById(preferenceId);
				// Without the preference the default-locale formatter is fixed to exactly two
				// decimals, so a correlation of 0.8731 prints as 0.87 in an English locale.
				final NumberFormat formatter = pref == null ? NumberFormat.getInstance(locale) : pref.getNumberFormat(locale);
				if(pref == null) {
					formatter.setMinimumFractionDigits(2);
					formatter.setMaximumFractionDigits(2);
				}
				return new PointNode(ds, horRange, verRange, seriesModel, null) {

					@Override
					protected void draw(Graphics2D g, int index, int drawX, int drawY) {

						// The base draw always receives a step of 1 in place of the incoming
						// index.
						int xStep = 1;
						super.draw(g, xStep, drawX, drawY);

						if (((XYScatterPlotSidePanelModel) XYScatterPlotEditor.this.sidePanelModels.plotSidePanelModel)
								.isDrawPearsonCorrelationLabel()) {
							// The correlation is recomputed from the series' x and y data on every
							// draw call.
							double pearsonCorrelation = Distance.getPearsonCorrelation(ds.getXdata(), ds.getYdata());
							// With a horizontal max of 100 and a vertical max of 50, the text is
							// anchored at data point (5, 47.5), converted to screen coordinates
							// and floored.
							g.setColor(Color.BLACK);
							// Label is placed near the top left corner of the plot area
							g.drawString(pointLabels[0] + formatter.format(pearsonCorrelation),
									Math.round(Math.floor(getDrawXForDataSeriesX(0.05 * horRange.getMax()))),
									Math.round(Math.floor(getDrawYForDataSeriesY(0.95 * verRange.getMax()))));
						}
					}

					@Override
					protected int getXStep(int index, double maxY) {
						// The step is fixed at 1 whatever the index and maxY.
						return 1;
					}

					
					// Entry 0 prefixes the correlation value in the label, and entry 1 separates a
					// point name from its coordinates in the tooltip.
					private final static String pointLabels[] = { decodeString("", 53, 95, 23, 101, 23),
							decodeString("", 53, 95, 23, 101, 23) };

					@Override
					public String getToolTip(int index) {

						// With no names array the tooltip is only the formatted x and y; otherwise
						// names must have an entry for every point index.
						String name = names == null ? "" : (names[index] + pointLabels[1]);
						name += super.getFormattedXandY(index);

						return name;
					}
				};
			}

		};
	}

	@Override
	protected Class<? extends Plot> getPlotType() {
		return XYScatterPlot.class;
	}

	@Override
	public String getSideTitle() {
		// The side title reuses the name held in resourceKeys entry 2.
		return getName();
	}

	@Override
	public String getName() {
		return resourceKeys[2];
	}

	@Override
	public ClcIcon getMenuIcon() {
		return new DefaultClcIcon(resourceKeys[1]);
	}

	@Override
	public double getVersion() {
		return 1;
	}

	@Override
	public String getClassKey() {
		return resourceKeys[0];
	}

	@Override
	public String getClcHelpId() {
		return resourceKeys[3];
	}

	@Override
	protected void setEditorStateToDefault() {
		// The super call runs first so the settings below replace the base defaults.
		super.setEditorStateToDefault();
		
		// Turn off locking axes and turn on labels
		sidePanelModels.plotSidePanelModel.setLockAxes(false);
		// The first entry of DotType.VALUES is dropped before shapes are assigned.
		final List<DotType> visibleDots = DotType.VALUES.subList(1, DotType.VALUES.size());
		
		((XYScatterPlotSidePanelModel)sidePanelModels.plotSidePanelModel).setDrawPearsonCorrelation(true);
		sidePanelModels.dataSeriesSidePanelModels.changeAllModels(new DefaultMultiSeriesSidePanelModel.ModelChanger() {
									
			@Override
			public void changeModel(int seriesNum, String seriesType,
					DefaultSingleSeriesSidePanelModel model) {
				// The series number is offset by 8 and wrapped, so with 10 shapes series 0 gets
				// shape 8, series 1 gets shape 9 and series 2 wraps to shape 0.
				DotType type = visibleDots.get((seriesNum + 8) % visibleDots.size());
				model.setDotType(type);
				model.setDotColor(Color.BLUE);
				
			}} );
		
	}

	@Override
	protected Plot getPlot(Plotable plotable) {
		// The plot is fetched from the plotable by the XYScatterPlot class, matching getPlotType.
		return plotable.getPlot(XYScatterPlot.class);
	}

}
