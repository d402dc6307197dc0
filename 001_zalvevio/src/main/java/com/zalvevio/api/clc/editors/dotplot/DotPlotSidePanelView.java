/*
 * Swing view for the dot-plot side panel, made of a checkbox bound to the model's axis-lock flag
 * and a gradient chooser bound to the model's ColorGradientModel. init builds the layout, clicks
 * on the checkbox write to the model, and updateUI copies the model's lock flag back into the
 * checkbox. The chooser works on the shared gradient model directly, so it needs no sync here.
 */
package com.zalvevio.api.clc.editors.dotplot;

import com.zalvevio.api.clc.editors.graphics.components.GradientChooser;
import com.zalvevio.api.clc.gui.framework.ParameterPair;
import com.zalvevio.api.clc.gui.framework.ParameterPanel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.gui.StandardLayout;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class DotPlotSidePanelView extends SidePanelView {
    private static final long serialVersionUID = -2672616210275698462L;
    private static final String[] TEXTS = { decode(""), decode("") };

    /**
     * Creates view for the DotPlotSidePanel.
     */
    public DotPlotSidePanelView(DotPlotSidePanelModel m) {
        super(m);
        // init casts its own panelModel argument and does not read this field; updateUI uses the
        // field.
        this.model = m;
    }

    protected void init(SidePanelModel panelModel) {
        view = new StandardLayout();
        lockAxesBox = new JCheckBox(TEXTS[0]);
        // JCheckBox fires ItemEvents for changes made in code as well, so when updateUI flips the
        // box, the same value is written back through setLockAxes and one more model change fires.
        lockAxesBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                ((DotPlotSidePanelModel) panelModel).setLockAxes(lockAxesBox.isSelected());
            }
        });
        view.addComp(lockAxesBox);
        gradientChooser = new GradientChooser(((DotPlotSidePanelModel) panelModel).getColorGradientModel());
        ParameterPanel pp = new ParameterPanel();
        // The first row is a caption with no component, and the second has an empty label and
        // holds the chooser, so the chooser sits under its caption.
        pp.addPair(new ParameterPair(TEXTS[1],null));
        pp.addPair(new ParameterPair("",gradientChooser));
        view.addComp(pp);
    }

    public JComponent getComponent() {
        return view;
    }

    public void updateUI(SidePanelModel panelModel) {
        // Only the checkbox is refreshed, because the chooser reads the same gradient model object
        // the side panel model holds.
        lockAxesBox.setSelected(model.lockAxes());
    }
    private DotPlotSidePanelModel model;
    private JCheckBox lockAxesBox;
    private StandardLayout view;
    private GradientChooser gradientChooser;

    /** Reverses the XOR encoding of the embedded string constants. */
    private static String decode(String encoded) {
        // The scheme matches the model's decoder but uses its own keys, 80, 63, 31, 90 and 73,
        // repeating by index mod 5.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 73;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
