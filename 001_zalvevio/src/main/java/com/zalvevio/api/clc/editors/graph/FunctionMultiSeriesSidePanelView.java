/*
 * Extends the multi-series side panel with three controls for the currently selected function
 * series: a line-width combo box, a line-type combo box and a clickable color swatch. populateView
 * builds the controls and must run before addListeners, whose handlers use those fields. The
 * handlers push user edits into the current FunctionSingleSeriesSidePanelModel.
 * updateViewFromModelInner copies that model's width, type and color back into the controls. With
 * DefaultPlotSidePanelModel.controlFlowFlag clear, the inherited isUpdatingViewFromModel flag
 * keeps those view updates from being written back as edits.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.gui.framework.ParameterPair;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class FunctionMultiSeriesSidePanelView extends DefaultMultiSeriesSidePanelView {
  private static final long serialVersionUID = -1776482329222430459L;
  
  private JComboBox<LineWidth> lineWidthBox;
  private JComboBox<LineType> lineTypeBox;
  /**
   * Plain panel used as a color swatch: its background shows the current line color, and a click
   * on it opens the color chooser.
   */
  private JPanel lineColorLabel;


  /**
   * Row captions, used by populateView as index 2 for width, 1 for type and 0 for color.
   */
  private static final String[] labels;

  /**
   * Title given to the JColorChooser dialog opened from the swatch.
   */
  private static final String dialogTitle = decode("", 117, 11, 83, 82, 41);

  static {
  	String[] tmp = new String[3];
  	tmp[1] = decode("", 69, 53, 32, 122, 117);
  	tmp[2] = decode("", 69, 53, 32, 122, 117);
  	tmp[0] = decode("", 69, 53, 32, 122, 117);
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

	public FunctionMultiSeriesSidePanelView(FunctionMultiSeriesSidePanelModel model) {
		super(model);
	}

	protected void populateView() {
		super.populateView();

		// The items are the enum values themselves, so the listeners can cast getSelectedItem back
		// to LineWidth or LineType.
		lineWidthBox = new JComboBox<LineWidth>(LineWidth.values());
		view.addPair(new ParameterPair(labels[2], lineWidthBox));

		lineTypeBox = new JComboBox<LineType>(LineType.values());
		view.addPair(new ParameterPair(labels[1], lineTypeBox));
		
		
		lineColorLabel = new JPanel();
		// Fixed 40x15 size and a black border keep the swatch visible even when its background
		// matches the panel.
		lineColorLabel.setPreferredSize(new Dimension(40, 15));
		lineColorLabel.setBorder(new LineBorder(Color.BLACK, 1));
		view.addPair(new ParameterPair(labels[0], lineColorLabel));
	}

	protected void addListeners() {
		super.addListeners();
		// The cast holds because the constructor only accepts a FunctionMultiSeriesSidePanelModel.
		final FunctionMultiSeriesSidePanelModel model = (FunctionMultiSeriesSidePanelModel)getModel();

		lineWidthBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// With the flag clear, events raised while the view is being filled from the model
				// are ignored, and only SELECTED events count, because a combo box also fires
				// DESELECTED for the previous item; with the flag set, only events raised during a
				// model-to-view update get through.
				if (!DefaultPlotSidePanelModel.controlFlowFlag) {
					if (isUpdatingViewFromModel) return;
					if (e.getStateChange() != ItemEvent.SELECTED) return;
				} else if (!isUpdatingViewFromModel) {
					return;
				}
				// Writes to whichever series is current when the event fires, not the one that was
				// current when the listener was attached.
				model.getCurrentFunctionModel().setLineWidth((LineWidth)lineWidthBox.getSelectedItem());
			}
		});

		lineTypeBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (!DefaultPlotSidePanelModel.controlFlowFlag) {
					if (isUpdatingViewFromModel) return;
					if (e.getStateChange() != ItemEvent.SELECTED) return;
				} else if (!isUpdatingViewFromModel) {
					return;
				}
				model.getCurrentFunctionModel().setLineType((LineType)lineTypeBox.getSelectedItem());
			}
		});



		lineColorLabel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (!DefaultPlotSidePanelModel.controlFlowFlag) {
					if (isUpdatingViewFromModel) return;
				}
				FunctionSingleSeriesSidePanelModel functionModel = model.getCurrentFunctionModel();
        		Color currentColor = functionModel.getLineColor();
				// showDialog blocks until the dialog closes, starts from the current color and
				// returns null on cancel, which leaves the model unchanged.
				Color newColor = JColorChooser.showDialog(FunctionMultiSeriesSidePanelView.this, dialogTitle, currentColor);
				if (newColor != null) {
        			functionModel.setLineColor(newColor);
				}
			}
        });

	}

	
	

	protected void updateViewFromModelInner() {
		super.updateViewFromModelInner();
 
		final FunctionMultiSeriesSidePanelModel model = (FunctionMultiSeriesSidePanelModel)getModel();
		FunctionSingleSeriesSidePanelModel currentFunctionModel = model.getCurrentFunctionModel();

		// setSelectedItem fires the item listeners above when the selection actually changes.
		lineWidthBox.setSelectedItem(currentFunctionModel.getLineWidth());
		lineTypeBox.setSelectedItem(currentFunctionModel.getLineType());
		// The click handler only changes the model, so the swatch shows a newly chosen color only
		// the next time this method runs.
		lineColorLabel.setBackground(currentFunctionModel.getLineColor());
	}

}
