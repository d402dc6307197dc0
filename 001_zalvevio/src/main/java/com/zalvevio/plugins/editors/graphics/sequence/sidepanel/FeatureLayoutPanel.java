package com.zalvevio.plugins.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.gui.framework.ParameterPair;
import com.zalvevio.api.clc.gui.framework.ParameterPanel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureNameMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeaturePositionMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureSpreadMode;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;

public class FeatureLayoutPanel extends SidePanelView
{

	private static final long serialVersionUID = 5874788838210993999L;
    // member variables
	private ParameterPanel panel;
    private JCheckBox showFeaturesBox = new JCheckBox(strings[3]);

    private JCheckBox showArrowsBox;

    private JCheckBox showGradientsBox;

    private JComboBox featureSpreadBox;

    private JComboBox featurePositionBox;

    private JComboBox featureNameBox;

    private ParameterPair spreadPair;

    private ParameterPair positionPair;

    private ParameterPair namePair;

    private List<FeatureNameMode> featureNameModes;

    private List<FeaturePositionMode> featurePositionModes;

    // constructors
    public FeatureLayoutPanel(final FeatureLayoutModel flm)
    {
        
    	super(flm);
        showFeaturesBox.addItemListener(new ItemListener()
        {

            @Override
            public void itemStateChanged(ItemEvent e)
            {

                flm.setShowFeatures(showFeaturesBox.isSelected());
            }
        });
        showArrowsBox = new JCheckBox(strings[4]);
        showArrowsBox.addItemListener(new ItemListener()
        {

            @Override
            public void itemStateChanged(ItemEvent e)
            {

                flm.setShowArrows(showArrowsBox.isSelected());
            }
        });
        showGradientsBox = new JCheckBox(strings[2]);
        showGradientsBox.addItemListener(new ItemListener()
        {

            @Override
            public void itemStateChanged(ItemEvent e)
            {

                flm.setShowGradients(showGradientsBox.isSelected());
            }
        });
        featureSpreadBox = new JComboBox(flm.getFeatureSpreadModes().toArray());
        featureSpreadBox.addItemListener(new ItemListener()
        {

            @Override
            public void itemStateChanged(ItemEvent itemEvent)
            {

                if(itemEvent.getStateChange() == 1)
                    flm.setFeatureSpread((FeatureSpreadMode)itemEvent.getItem());
            }
        });
        featurePositionModes = flm.getFeaturePositionModes();
        featurePositionBox = new JComboBox(featurePositionModes.toArray());
        featurePositionBox.addItemListener(new ItemListener()
        {

            @Override
            public void itemStateChanged(ItemEvent itemevent)
            {

                if(itemevent.getStateChange() == 1)
                    flm.setFeaturePositionMode((FeaturePositionMode)itemevent.getItem());
            }
        });
        featureNameModes = flm.getFeatureNameModes();
        featureNameBox = new JComboBox(featureNameModes.toArray());
        featureNameBox.addItemListener(new ItemListener()
        {

            @Override
            public void itemStateChanged(ItemEvent itemevent)
            {

                if(itemevent.getStateChange() == 1)
                    flm.setFeatureNameMode((FeatureNameMode)itemevent.getItem());
            }
        });
        panel = new ParameterPanel();
        panel.addPair(showFeaturesBox);
        positionPair = new ParameterPair(strings[5], featurePositionBox);
        panel.addPair(positionPair);
        spreadPair = new ParameterPair(strings[1], featureSpreadBox);
        panel.addPair(spreadPair);
        namePair = new ParameterPair(strings[0], featureNameBox);
        panel.addPair(namePair);
        panel.addPair(showArrowsBox);
        panel.addPair(showGradientsBox);
        if(FeatureShowSidePanel.bypass)
            AbstractDrawingNode.bypassCount++;
    }

    @Override
    public JComponent getComponent()
    {

        return panel;
    }

    @Override
    public void updateUI(final SidePanelModel model)
    {

        FeatureLayoutModel flm = (FeatureLayoutModel)getModel();
        showFeaturesBox.setSelected(flm.showFeatures());
        showArrowsBox.setSelected(flm.showArrows());
        showGradientsBox.setSelected(flm.showGradients());
        featureSpreadBox.setSelectedItem(flm.getFeatureSpread());
        boolean equals = flm.getFeaturePositionModes().equals(featurePositionModes);
        if(!FeatureShowSidePanel.bypass)
        {
            if(!equals)
            {
                featurePositionModes = flm.getFeaturePositionModes();
                featurePositionBox.setModel(new DefaultComboBoxModel(featurePositionModes.toArray()));
            }
            featurePositionBox.setSelectedItem(flm.getFeaturePositionMode());
            equals = flm.getFeatureNameModes().equals(featureNameModes);
        }
        if(!equals)
        {
            featureNameModes = flm.getFeatureNameModes();
            featureNameBox.setModel(new DefaultComboBoxModel(featureNameModes.toArray()));
        }
        featureNameBox.setSelectedItem(flm.getFeatureNameMode());
        showArrowsBox.setEnabled(flm.showFeatures());
        showGradientsBox.setEnabled(flm.showFeatures());
        spreadPair.setEnabled(flm.showFeatures());
        positionPair.setEnabled(flm.showFeatures());
        namePair.setEnabled(flm.showFeatures());
    }
	private static final String [] strings;

	// XOR-decodes the string table
	static {
		String [] result = new String[6];
		String [] target = result;
		String encoded = "";
		char[] chars = encoded.toCharArray();
		for(int i = 0, length = chars.length; i < length; i++) 
			chars[i] ^= (i%5) == 3 ? '&' : ((i%5) == 4 ? '\u0014' : ((i%5) == 0 ? 'k' : ((i%5) == 2 ? '\u0004' : 'h')));
		target[0] = new String(chars).intern();
                encoded = "";
                chars = encoded.toCharArray();
		for(int i = 0, length = chars.length; i < length; i++) 
			chars[i] ^= (i%5) == 3 ? '&' : ((i%5) == 4 ? '\u0014' : ((i%5) == 0 ? 'k' : ((i%5) == 2 ? '\u0004' : 'h')));
                target[1] = new String(chars).intern();
		encoded = "";
		chars = encoded.toCharArray();
		for(int i = 0, length = chars.length; i < length; i++) 
			chars[i] ^= (i%5) == 3 ? '&' : ((i%5) == 4 ? '\u0014' : ((i%5) == 0 ? 'k' : ((i%5) == 2 ? '\u0004' : 'h')));
		target[2] = new String(chars).intern();
		encoded = "";
		chars = encoded.toCharArray();
		for(int i = 0, length = chars.length; i < length; i++) 
			chars[i] ^= (i%5) == 3 ? '&' : ((i%5) == 4 ? '\u0014' : ((i%5) == 0 ? 'k' : ((i%5) == 2 ? '\u0004' : 'h')));
		target[3] = new String(chars).intern();
		encoded = "";
		chars = encoded.toCharArray();
		for(int i = 0, length = chars.length; i < length; i++) 
			chars[i] ^= (i%5) == 3 ? '&' : ((i%5) == 4 ? '\u0014' : ((i%5) == 0 ? 'k' : ((i%5) == 2 ? '\u0004' : 'h')));
		target[4] = new String(chars).intern();
		encoded = "";
		chars = encoded.toCharArray();
		for(int i = 0, length = chars.length; i < length; i++) 
			chars[i] ^= (i%5) == 3 ? '&' : ((i%5) == 4 ? '\u0014' : ((i%5) == 0 ? 'k' : ((i%5) == 2 ? '\u0004' : 'h')));
		target[5] = new String(chars).intern();
		strings = target;
	}
}
