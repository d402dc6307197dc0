/*
 * Builds the side-panel controls for one box-plot data series: a combo box for the dot type and a
 * clickable colour swatch, laid out as two labelled pairs in a ParameterPanel. User edits flow one
 * way, from the combo listener or colour dialog into the model. Model values flow back the other
 * way through updateUI, which refreshes the widgets. The same ParameterPanel is what getComponent
 * hands to the surrounding side-panel framework.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.gui.framework.ParameterPair;
import com.zalvevio.api.clc.gui.framework.ParameterPanel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class BoxPlotDataSeriesSidePanelView extends SidePanelView {
   private static final long serialVersionUID = 73419543459276423L;
   
   private DefaultSingleSeriesSidePanelModel model;
   /**
    * The panel returned by getComponent; it is built once in the constructor and its two pairs are
    * never replaced.
    */
   protected ParameterPanel view = null;

   private JComboBox dotTypeBox;
   private JPanel colorLabel;

   /**
    * Index 1 labels the dot-type pair and index 0 the colour pair, so the pairs appear in reverse
    * array order.
    */
   private static final String[] pairLabels = new String[] { decode(""), decode("") };

   // Labels are stored XOR-encoded and restored when the class is loaded
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         // The key repeats every five characters, and because XOR is its own inverse the same
         // routine would also produce the stored form from plain text.
         switch (i % 5) {
            case 0:
               key = 82;
               break;
            case 1:
               key = 60;
               break;
            case 2:
               key = 9;
               break;
            case 3:
               key = 88;
               break;
            default:
               key = 125;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   public BoxPlotDataSeriesSidePanelView(DefaultSingleSeriesSidePanelModel model) {
      super(model);
      this.model = model;
      this.view = new ParameterPanel();

      // Dottype
      this.dotTypeBox = new JComboBox(DotType.VALUES.toArray());
      // Swing sends both a DESELECTED and a SELECTED event per change, and each one pushes the
      // current selection, so setDotType can run twice per user choice; programmatic changes from
      // updateUI also reach this listener.
      dotTypeBox.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent event) {
            model.setDotType((DotType) dotTypeBox.getSelectedItem());
         }
      });

      view.addPair(new ParameterPair(pairLabels[1], dotTypeBox));

      // Color
      this.colorLabel = new JPanel();
      colorLabel.setPreferredSize(new Dimension(40, 15));
      colorLabel.setBorder(new LineBorder(Color.BLACK, 1));
      colorLabel.addMouseListener(new MouseAdapter() {
         private static final String colorChooserTitle;

         static {
            char[] chars = "".toCharArray();
            for (int i = 0; i < chars.length; i++) {
               int key;
               switch (i % 5) {
                  case 0:
                     key = 114;
                     break;
                  case 1:
                     key = 27;
                     break;
                  case 2:
                     key = 73;
                     break;
                  case 3:
                     key = 67;
                     break;
                  default:
                     key = 104;
                     break;
               }
               chars[i] = (char) (chars[i] ^ key);
            }
            colorChooserTitle = new String(chars).intern();
         }

         public void mouseClicked(MouseEvent evt) {
            // showDialog blocks until the user closes it and returns null on cancel, which the
            // null check turns into "leave the model unchanged".
            Color choosenColor = JColorChooser.showDialog(BoxPlotDataSeriesSidePanelView.this,
                                                          colorChooserTitle,
                                                          model.getDotColor());
            if (choosenColor != null) {
               model.setDotColor(choosenColor);
            }
         }
      });
      view.addPair(new ParameterPair(pairLabels[0], colorLabel));
   }

   @Override
   public JComponent getComponent() {
      return view;
   }

   @Override
   public void updateUI(SidePanelModel model) {
      DefaultSingleSeriesSidePanelModel ssModel = (DefaultSingleSeriesSidePanelModel) model;

      // Uses the dot type's integer value directly as the combo index, so it relies on asInt
      // matching the position of that type in DotType.VALUES.
      int dotTypeIdx = ssModel.getDotType().asInt();
      // Only changing the selection when it differs avoids firing the item listener, and so
      // writing back to the model, on every refresh.
      if (dotTypeIdx != dotTypeBox.getSelectedIndex()) {
         dotTypeBox.setSelectedIndex(dotTypeIdx);
      }

      Color newColor = ssModel.getDotColor();

      // Calls equals on the model's colour, so getDotColor must not return null here.
      if (!newColor.equals(colorLabel.getBackground())) {
         colorLabel.setBackground(newColor);
      }
   }
}
