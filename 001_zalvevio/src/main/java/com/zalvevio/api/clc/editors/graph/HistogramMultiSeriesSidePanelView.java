/*
 * Shows one color swatch for the dot color of the currently selected histogram series. Clicking
 * the swatch opens a color chooser, and a confirmed choice is written to the current histogram
 * model. updateViewFromModel repaints the swatch from the model. It sets isUpdatingViewFromModel
 * so that the click handler ignores clicks during that refresh.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.gui.framework.ParameterPair;
import com.zalvevio.api.clc.gui.framework.ParameterPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.border.LineBorder;

/**
 * View for HistogramMultiSeriesSidePanelModel.
 */
public class HistogramMultiSeriesSidePanelView extends DefaultMultiSeriesSidePanelView{

    private static final long serialVersionUID = 4605889472041164842L;
    private static final String label;
    private static final String title;

    static {
        // Decodes the obfuscated label text.
        char[] chars = "".toCharArray();
        // Each character is XORed with a key chosen by its position modulo 5.
        for(int i = 0; i<chars.length; i++){
            int key;
            switch(i % 5){
                case 0: key = 85; break;
                case 1: key = 23; break;
                case 2: key = 122; break;
                case 3: key = 44; break;
                default: key = 97; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        label = new String(chars).intern();
    }

    static {
        // Decodes the obfuscated color chooser title.
        char[] chars = "".toCharArray();
        // The same position-keyed XOR is applied here with a different set of five keys.
        for(int i = 0; i<chars.length; i++){
            int key;
            switch(i % 5){
                case 0: key = 18; break;
                case 1: key = 110; break;
                case 2: key = 6; break;
                case 3: key = 70; break;
                default: key = 95; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        title = new String(chars).intern();
    }

    /**
     * The panel must be populated before the listeners are added, because addListeners uses the
     * label that populateView creates.
     */
    public HistogramMultiSeriesSidePanelView(HistogramMultiSeriesSidePanelModel model){
        super(model);
        populateView();
        addListeners();
    }

    protected DefaultMultiSeriesSidePanelModel getViewModel() {
        // The cast holds because the constructor only accepts a histogram multi-series model.
        return (DefaultMultiSeriesSidePanelModel)getModel();
    }

    /**
     * Builds the panel with the dot color control.
     */
    protected void populateView(){
        DefaultMultiSeriesSidePanelModel model = getViewModel();
        view = new ParameterPanel();
            dotColorLabel = new JLabel();
	    // A JLabel is transparent by default, so it must be opaque for its background color to
	    // show as the swatch.
	    dotColorLabel.setOpaque(true);
	    dotColorLabel.setPreferredSize(new Dimension(40, 15));
	    dotColorLabel.setBorder(new LineBorder(Color.BLACK, 1));
	    view.addPair(new ParameterPair(label, dotColorLabel));
    }

    protected void addListeners(){
        // The model is read once here, so the listener stays bound to the model that was present
        // when listeners were added.
        final HistogramMultiSeriesSidePanelModel model = (HistogramMultiSeriesSidePanelModel) getModel();

        dotColorLabel.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent event){
                // Clicks during a refresh from the model are ignored.
                if(isUpdatingViewFromModel) return;
                HistogramSingleSeriesSidePanelModel hm = model.getCurrentHistogramModel();
                Color color = JColorChooser.showDialog(HistogramMultiSeriesSidePanelView.this, title, hm.getDotColor());
                // The chooser returns null when it is cancelled, and in that case the color is
                // left unchanged.
                if(color != null) hm.setDotColor(color);
            }
        });
    }

    protected void updateViewFromModel(){
        DefaultMultiSeriesSidePanelModel model = getViewModel();
        // The flag brackets the inner update so that view changes made here are not taken as user
        // input.
        isUpdatingViewFromModel = true;
        model.getCurrentModel();
        updateViewFromModelInner();
        isUpdatingViewFromModel = false;
    }
    /*
     * Shows the dot color of the current histogram model.
     */
    protected void updateViewFromModelInner(){
        // Always reads the current histogram model, so the swatch follows whichever series is
        // currently selected.
        HistogramMultiSeriesSidePanelModel hmodel = (HistogramMultiSeriesSidePanelModel) getModel();
        HistogramSingleSeriesSidePanelModel hm = hmodel.getCurrentHistogramModel();
        dotColorLabel.setBackground(hm.getDotColor());
    }

    protected GroupedMultiSeriesSidePanelModel getGroupModel(){
        return null;
    }

}
