/*
 * Adds a line color to the base single-series settings. The line color is copied from another
 * model, stored in and restored from saved state under its own key, and reset to a factory value
 * chosen by the series index. Changing it records the changed property name and notifies
 * listeners.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.base.tools.ColorTools;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.datatypes.graph.DataSeries;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;

import java.awt.Color;

/**
 * Model for a single series in a Histogram.
 */
public class HistogramSingleSeriesSidePanelModel extends DefaultSingleSeriesSidePanelModel{
    public final static String UKEY_LINE_COLOR;

    static {
        // Decodes the obfuscated state key.
        char[] chars = "".toCharArray();
        // Each character is XORed with a key chosen by its position modulo 5.
        for(int i = 0; i<chars.length; i++){
            int key;
            switch(i % 5){
                case 0: key = 73; break;
                case 1: key = 2; break;
                case 2: key = 84; break;
                case 3: key = 125; break;
                default: key = 119; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        UKEY_LINE_COLOR = new String(chars).intern();
    }

    /**
     * These are the factory line colors, chosen in turn by series index.
     */
    private final static Color[] FACTORY_LINE_COLORS = { ColorTools.BLUE, ColorTools.BLACK, ColorTools.RED, ColorTools.CYAN, ColorTools.GREEN,
        ColorTools.GRAY, ColorTools.MAGENTA, ColorTools.ORANGE, ColorTools.LIGHT_GRAY, ColorTools.PINK, ColorTools.YELLOW, ColorTools.DARK_GRAY };

    private Color lineColor = Color.BLACK;

    public HistogramSingleSeriesSidePanelModel(DataSeries series, int index){
        super(index);

    }

    /**
     * The source must also be a histogram model, or the cast throws ClassCastException.
     */
    protected void loadFromOtherModelInternal(DefaultSingleSeriesSidePanelModel model, SidePanelEvent event){
        super.loadFromOtherModelInternal(model, event);
        HistogramSingleSeriesSidePanelModel hModel = (HistogramSingleSeriesSidePanelModel) model;
        lineColor = hModel.lineColor;
    }

    protected void loadModelInternal(State state){
        super.loadModelInternal(state);
        // If the saved state has no line color, the current value is kept.
        lineColor = state.get(UKEY_LINE_COLOR, Color.class, lineColor);
    }

    public State saveModel(){
        State result = super.saveModel();
        result.put(UKEY_LINE_COLOR, lineColor);
        return result;
    }

    public Color getLineColor(){
        return lineColor;
    }
    /**
     * Listeners are only notified when the new value differs from the current one.
     */
    public void setLineColor(Color en){
        if(lineColor == en) return;
        lineColor = en;
        // Listeners can read this key through getChangedProperty to tell which setting changed.
        changedProperty = UKEY_LINE_COLOR;
        fireModelChanged();
    }

    /**
     * Return name of changed property.
     */
    public String getChangedProperty(){
        return changedProperty;
    }

    /**
     * Set this model to factory values.  Do not fire events.
     */
    protected void setToFactoryInternal(){
        super.setToFactoryInternal();
        // The factory color cycles by index; for example, index 13 gives 13 % 12 = 1, which is
        // black.
        lineColor = FACTORY_LINE_COLORS[index % FACTORY_LINE_COLORS.length];
    }
}
