/*
 * Adds a graph panel on top of the inherited color provider. The panel holds a height box, a mode
 * box when show modes exist, and one row below them: a gradient chooser in MODE_COLORS, or a
 * single color picker for any other mode. Each change to these controls ends in fireGraphChange,
 * so listeners redraw. The graph gradient model, the picked color, the mode and the height are
 * written to a State and read back under four keys, and setToFactoryInternal restores their
 * defaults. Displayed values are formatted with a shared DecimalFormat, or with whatever format a
 * subclass returns.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.editors.graphics.components.ColorGradientModel;
import com.zalvevio.api.clc.editors.graphics.components.GradientChooser;
import com.zalvevio.api.clc.editors.graphics.components.GradientModelAdapter;
import com.zalvevio.api.clc.graphics.components.ColorGradient;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.gui.framework.ParameterPair;
import com.zalvevio.api.clc.gui.framework.ParameterPanel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderConstants.GraphHeight;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderConstants.ShowMode;
import com.zalvevio.api.free.gui.components.ColorPickerLabel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JComboBox;

/**
 * Provides graphs and subsequently colors
 * 
 * <br><br>
 * The graph panel is constructed with the following components
 * <ul>
 *   <li> The height parameter box
 *   <li> The mode box, if there are show modes
 *   <li> A gradient chooser or a color picker, depending on the selected mode
 * </ul> 
 */

public abstract class AbstractPlotInfoProvider extends AbstractColorInfoProvider implements PlotInfoProvider,
		ColorInfoProvider, GraphInfoProvider {

	/**
	 * Shared by all instances and built once in the static block from labels[3].
	 */
	private static final NumberFormat DEFAULT_USER_FORMAT;

	// Stuff for the color stuff
	protected ColorGradientModel graphColorModel;
    /**
     * Shown in the panel only in MODE_COLORS, and edits the shared graphColorModel.
     */
    private GradientChooser graphGradientChooser;
    /**
     * Shown for every mode other than MODE_COLORS; it starts as pink and is reset to pink.
     */
    private ColorPickerLabel graphColorPicker;

    // Stuff for the graph stuff
    protected JComboBox modeBox;
    
    /**
     * Filled by setModes during construction; if it stays null, no mode box is built.
     */
    protected ShowMode[] showModes = null;

    /**
     * Rows are appended in a fixed order: height, then mode, then one row that depends on the
     * mode.
     */
    protected ParameterPanel graphPanel = null;
    
    private JComboBox heightBox = null;

    // Private stuff to handle state saving
    private static final String KEY_GRAPH_COLOR_MODEL;
    /**
     * These keys and KEY_GRAPH_COLOR_MODEL must stay the same between runs, or loadModel will not
     * find what saveModel wrote.
     */
    private static final String KEY_GRAPH_COLOR;
    private static final String KEY_HEIGHT;
    private static final String KEY_MODE;

    private static final String[] labels;

    /**
     * The order matters here. setModes runs before the mode box is built, so a subclass override
     * decides which modes appear, and the height row is added before the mode row. Because
     * setModes is called from this constructor, an override runs before the subclass's own field
     * initialisers.
     */
    public AbstractPlotInfoProvider(WorkbenchManager manager, ColorGradient[] gradients, String mistrustedLabel, String belowDynamicRangeLabel) {
        super(manager, gradients, mistrustedLabel, belowDynamicRangeLabel);
        int stateFlag = AbstractInfoProvider.stateFlag;
        graphColorModel = new ColorGradientModel(gradients, mistrustedLabel, belowDynamicRangeLabel);
        graphGradientChooser = new GradientChooser(graphColorModel);
        // Any change to the gradient limits or choice in the graph model triggers a redraw.
        graphColorModel.addListener(new GradientModelAdapter() {
            public void limitChanged() {
            	fireGraphChange();
            }
            public void gradientChanged() {
            	fireGraphChange();
            }
        });
        // Choosing a color in the picker fires a graph change.
        graphColorPicker = new ColorPickerLabel(Color.PINK, labels[1], manager) {
			private static final long serialVersionUID = 2058002812066231106L;

			protected void colorChosen(Color c) {
            	fireGraphChange();
            }
        };
        
        setModes();
        if(stateFlag == 0) {
            if(showModes != null) {
                modeBox = new JComboBox(showModes);
            }
            graphPanel = new ParameterPanel();
            graphPanel.addPair(getHeightComponent());
        }
        if(showModes != null) {
            graphPanel.addPair(modeBox);
            modeBox.addActionListener(new ActionListener() {
            	
            	// This initialiser adds the row for the starting mode once, when the listener is
            	// created, and keeps the row count. A later mode switch then removes exactly that
            	// many rows from the end of the panel before adding the row for the new mode.
            	private int added = addComponents(getShowMode());
            	
                public void actionPerformed(ActionEvent e) {
                    int stateFlag = AbstractInfoProvider.stateFlag;
                    while(added > 0) {
                        graphPanel.removeLastPair();
                        added--;
                        if(stateFlag != 0) {
                            return;
                        }
                    }
                    added = addComponents(getShowMode());
            		// The panel is revalidated so Swing lays out the replaced row before listeners
            		// redraw.
            		graphPanel.revalidate();
    				fireGraphChange();
                }
                
            });
        }
        if(AbstractDrawingNode.drawingStateFlag != 0) {
            AbstractInfoProvider.stateFlag = stateFlag + 1;
        }
    }

	public void showGraphChanged(boolean visible) {
	}
	
    /**
     * Returns the number of rows added, which the mode listener later removes; always 1 here.
     */
    private int addComponents(ShowMode mode) {
        if(stateFlag == 0) {
            if(mode == ShowMode.MODE_COLORS) {
                graphPanel.addPair(graphGradientChooser);
                return 1;
            }
            graphPanel.addPair(graphColorPicker);
        }
        return 1;
    }

    /**
     * Default modes. An override may offer other modes, or set showModes to null for no mode box.
     */
    protected void setModes() {
        showModes = new ShowMode[] { ShowMode.MODE_LINE_PLOT, ShowMode.MODE_BOX_PLOT, ShowMode.MODE_COLORS };
    }

    /**
     * The mode box's selected index is used as an index into showModes, so the box must be built
     * from that same array.
     */
    public ShowMode getShowMode() {
        if(stateFlag == 0 && showModes == null) {
        	return null;
        }
		return showModes[modeBox.getSelectedIndex()];
    }

    private ParameterPair getHeightComponent() {
        // Preselects the second finite height; setToFactoryInternal resets to this same index.
        heightBox = new JComboBox(GraphHeight.FINITE_VALUES.toArray());
        heightBox.setSelectedIndex(1);
        heightBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fireGraphChange();
            }
        });
        return new ParameterPair(labels[2], heightBox);
    }

    public GraphHeight getGraphHeight() {
        return (GraphHeight) heightBox.getSelectedItem(); 
    }

    public Color getGraphColor() {
    	return graphColorPicker.getColor();
    }
    
    public Component getGraphComponent() {
        return graphPanel;
    }

    /**
     * The graph model and color are restored first, then the mode and height only if they were
     * stored and are in range. The mode is read as a ShowMode ordinal and selected by item, not by
     * its position in showModes.
     */
    public void loadModel(State st) {
        super.loadModel(st);
        State state;
        int stateFlag = AbstractInfoProvider.stateFlag;
        state = st.getChild(KEY_GRAPH_COLOR_MODEL);
        graphColorModel.setState(state);
        Color c = (Color) st.get(KEY_GRAPH_COLOR, Color.class);
        if(c != null) {
            graphColorPicker.setColor(c);
        }
        if(stateFlag == 0) {
            Integer index;
            if(modeBox != null) {
                index = (Integer) st.get(KEY_MODE, Integer.class);
                if(index != null) {
                	if(0 <= index && index < ShowMode.values().length) {
                		modeBox.setSelectedItem(ShowMode.values()[index.intValue()]);
                	}
                }
            }
            index = (Integer) st.get(KEY_HEIGHT, Integer.class);
            // Returning early here is harmless because the mode has already been restored; only
            // the height is skipped.
            if(index == null) {
                return;
            }
            // A stored 1 selects the second height, while any value at or past
            // FINITE_VALUES.size() is ignored.
            if(index.intValue() < GraphHeight.FINITE_VALUES.size()) {
                heightBox.setSelectedIndex(index);
            }
        }
    }

    public State saveModel() {
        State ret = super.saveModel();
        ret.put(KEY_GRAPH_COLOR_MODEL, graphColorModel.getState());
        ret.put(KEY_GRAPH_COLOR, getGraphColor());
        ShowMode mode = getShowMode();
        // The mode is saved as its ShowMode ordinal, or as -1 when there are no modes; loadModel
        // skips -1 through its range check.
        ret.put(KEY_MODE, stateFlag == 0 && mode == null ? -1 : mode.ordinal());
        ret.put(KEY_HEIGHT, heightBox.getSelectedIndex());
        return ret;
    }
    
    static {
    	// Builds the four state keys, the four labels and the number format once at class load,
    	// sending each string through the same per-character transformation.
    	String tmp = "";
    	char[] chars = tmp.toCharArray();
    	for(int i = 0; i < chars.length; i++) {
    		char c0 = chars[i];
    		char c1 = 0;
    		switch (i % 5) {
    			case 0: c1 = 35; break;
    			case 1: c1 = 22; break;
    			case 2: c1 = 38; break;
    			case 3: c1 = 62; break;
    			case 4: c1 = 31; break;
    		}
    		chars[i] = (char) (c0 ^ c1);
    	}
    	tmp = new String(chars);
    	KEY_GRAPH_COLOR_MODEL = tmp.intern();
    	
    	tmp = "";
    	chars = tmp.toCharArray();
    	for(int i = 0; i < chars.length; i++) {
    		char c0 = chars[i];
    		char c1 = 0;
    		switch (i % 5) {
    			case 0: c1 = 35; break;
    			case 1: c1 = 22; break;
    			case 2: c1 = 38; break;
    			case 3: c1 = 62; break;
    			case 4: c1 = 31; break;
    		}
    		chars[i] = (char) (c0 ^ c1);
    	}
    	tmp = new String(chars);
    	KEY_GRAPH_COLOR = tmp.intern();
    	
    	tmp = "";
    	chars = tmp.toCharArray();
    	for(int i = 0; i < chars.length; i++) {
    		char c0 = chars[i];
    		char c1 = 0;
    		switch (i % 5) {
    			case 0: c1 = 35; break;
    			case 1: c1 = 22; break;
    			case 2: c1 = 38; break;
    			case 3: c1 = 62; break;
    			case 4: c1 = 31; break;
    		}
    		chars[i] = (char) (c0 ^ c1);
    	}
    	tmp = new String(chars);
    	KEY_HEIGHT = tmp.intern();
    	
    	tmp = "";
    	chars = tmp.toCharArray();
    	for(int i = 0; i < chars.length; i++) {
    		char c0 = chars[i];
    		char c1 = 0;
    		switch (i % 5) {
    			case 0: c1 = 35; break;
    			case 1: c1 = 22; break;
    			case 2: c1 = 38; break;
    			case 3: c1 = 62; break;
    			case 4: c1 = 31; break;
    		}
    		chars[i] = (char) (c0 ^ c1);
    	}
    	tmp = new String(chars);
    	KEY_MODE = tmp.intern();

    	// labels: [0] not-a-number text, [1] color picker, [2] height box, [3] number format pattern
    	labels = new String[4];
    	for(int k = 0; k < labels.length; k++) {
    		tmp = "";
    		chars = tmp.toCharArray();
    		for(int i = 0; i < chars.length; i++) {
    			char c0 = chars[i];
    			char c1 = 0;
    			switch (i % 5) {
    				case 0: c1 = 35; break;
    				case 1: c1 = 22; break;
    				case 2: c1 = 38; break;
    				case 3: c1 = 62; break;
    				case 4: c1 = 31; break;
    			}
    			chars[i] = (char) (c0 ^ c1);
    		}
    		tmp = new String(chars);
    		labels[k] = tmp.intern();
    	}
    	// labels[3] must be a valid DecimalFormat pattern, or class initialisation fails.
    	DEFAULT_USER_FORMAT = new DecimalFormat(labels[3]);
    }

    /**
     * Runs inside setToFactory while events are suppressed, so the setters and listeners below do
     * not each fire a graph change. The defaults are a gradient range of 0 to 1, the first
     * gradient, pink, the first mode and the second height.
     */
    protected void setToFactoryInternal() {
        super.setToFactoryInternal();
        graphColorModel.setStart(0f);
        graphColorModel.setEnd(1f);
        graphColorModel.setSelected(0);
        graphColorPicker.setColor(Color.PINK);
        JComboBox box = modeBox;
        if(stateFlag == 0) {
            if(modeBox != null) {
                modeBox.setSelectedIndex(0);
            }
            box = heightBox;
        }
        box.setSelectedIndex(1);
    }

	/**
	 * NaN is shown as labels[0], and any other value goes through getUserFormat, so a subclass
	 * changes the display by overriding that method. While stateFlag is zero, a null format yields
	 * null.
	 */
	public final String getFormattedValue(float value) {
        if(Float.isNaN(value)) {
			return labels[0];
		}
        if(stateFlag == 0) {
        	return getUserFormat() == null ? null : getUserFormat().format(value);
        }
        return getUserFormat().format(value);
	}

	public NumberFormat getUserFormat() {
		return DEFAULT_USER_FORMAT;
	}

	/**
	 * By default this provider has no aggregate values; subclasses may override this.
	 */
	public boolean supportsAggregateValues() {
		return false;
	}
}
