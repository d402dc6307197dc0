/*
 * Builds the side-panel block for one data provider, found by an id in a sub-sequence info model.
 * The constructor makes a clickable title and one checkbox for each capability the provider has:
 * foreground colour, background colour, line colour and graph. Each checkbox writes its choice
 * into the model. A listener on the main model calls setUI whenever a colour provider or graph
 * flag changes. setUI copies that state back into the checkboxes, then update lays out the title,
 * the provider's component, and each box followed by its option component when the box is ticked.
 */
package com.zalvevio.api.clc.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.ColorInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.GraphInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.LineColorInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoAdapter;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SubSequenceInfoModel;
import com.zalvevio.api.free.gui.components.FlippingTitleComponent;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The UI component used for showing graph information
 * in the side panel.
 */
public class GraphInfoComponent extends JPanel {

	private static final long serialVersionUID = -4041426987637582157L;
	/**
	 * The model and id never change after construction. Every later lookup goes through
	 * model.getDataProvider(id), so that id must keep resolving to a provider of the same kind.
	 */
	private SubSequenceInfoModel model;
	private String id;
	/**
	 * Each box stays null unless the provider implements the matching interface, and setUI and
	 * update check for null before using it.
	 */
	JCheckBox isFgBox = null;
	JCheckBox isBgBox = null;
	JCheckBox isLineBox = null;
	private JCheckBox isGraphBox = null;
	private JLabel title;
	/**
	 * When true, the title and the expand toggle are left out.
	 */
	private boolean isSimple;

    /**
     * Checkbox captions: index 0 is the line-colour box, 1 the background box and 2 the foreground
     * box.
     */
    private static final String[] labels = { decode(""), decode(""), decode("") };
    
    // Restores a string literal that is stored XOR-ed with a repeating five-value key.
    private static String decode(final String encoded) {
        final char[] array = encoded.toCharArray();
        for (int n = 0; n < array.length; n++) {
            int n2;
            switch (n % 5) {
                case 0: {
                    n2 = 6;
                    break;
                }
                case 1: {
                    n2 = 30;
                    break;
                }
                case 2: {
                    n2 = 73;
                    break;
                }
                case 3: {
                    n2 = 119;
                    break;
                }
                default:
                    n2 = 32;
            }
            // Each character is combined with the key value picked by its position modulo five, so
            // running the routine twice gives back the input.
            array[n] = (char)(array[n] ^ n2);
        }
        return new String(array).intern();
    }
    
    /**
     * Reads the provider once, for the title text, the tooltip and the choice of checkboxes. The
     * boxes start unticked, and update is called here rather than setUI, so the boxes match the
     * model only after setUI runs.
     */
    public GraphInfoComponent(final SubSequenceInfoModel model, final String id, final boolean isSimple) {
		// Focusable so that update can park the keyboard focus on this panel while its children
		// are removed.
		this.setFocusable(true);
		this.model = model;
		this.id = id;
		this.isSimple = isSimple;
		final InfoProvider dataProvider = model.getDataProvider(id);
		this.title = new JLabel(dataProvider.getName());
		this.title.setToolTipText(dataProvider.getToolTipText());
		this.title.addMouseListener(new MouseAdapter() {
			@Override
            public void mousePressed(final MouseEvent mouseEvent) {
				// Flips the expanded flag stored in the model for this id, then rebuilds so the
				// contents appear or disappear. revalidate makes the surrounding container lay out
				// again.
				GraphInfoComponent.this.model.setExpanded(GraphInfoComponent.this.id, !GraphInfoComponent.this.model.isExpanded(GraphInfoComponent.this.id));
				GraphInfoComponent.this.update();
				GraphInfoComponent.this.revalidate();
			}
		});
        // Ticking stores this id as the model's foreground colour provider, and unticking sets the
        // provider to null.
        if (dataProvider instanceof ColorInfoProvider) {
        	this.isFgBox = new JCheckBox(GraphInfoComponent.labels[2]);
        	this.isFgBox.addActionListener(new ActionListener() {
        		public void actionPerformed(final ActionEvent actionEvent) {
        			if (GraphInfoComponent.this.isFgBox.isSelected()) {
                        GraphInfoComponent.this.model.setFgColorProvider(GraphInfoComponent.this.id);
                        return;
        			}
        			GraphInfoComponent.this.model.setFgColorProvider(null);
        		}
        	});
        }
        // Same pattern for the background colour provider.
        if (dataProvider instanceof ColorInfoProvider) {
        	this.isBgBox = new JCheckBox(GraphInfoComponent.labels[1]);
        	this.isBgBox.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent actionEvent) {
                    if (GraphInfoComponent.this.isBgBox.isSelected()) {
                        GraphInfoComponent.this.model.setBgColorProvider(GraphInfoComponent.this.id);
                        return;
                    }
                    GraphInfoComponent.this.model.setBgColorProvider(null);
                }
        	});
        }
        // Same pattern for the line colour provider; these boxes need a LineColorInfoProvider
        // rather than a ColorInfoProvider.
        if (dataProvider instanceof LineColorInfoProvider) {
        	this.isLineBox = new JCheckBox(GraphInfoComponent.labels[0]);
        	this.isLineBox.addActionListener(new ActionListener() {
        		public void actionPerformed(final ActionEvent actionEvent) {
        			if (GraphInfoComponent.this.isLineBox.isSelected()) {
                        GraphInfoComponent.this.model.setLineColorProvider(GraphInfoComponent.this.id);
                        return;
        			}
        			GraphInfoComponent.this.model.setLineColorProvider(null);
        		}
        	});
        }
        // The caption comes from the provider, and the graph flag is stored per id in the model
        // rather than as one shared provider.
        if (dataProvider instanceof GraphInfoProvider) {
        	this.isGraphBox = new JCheckBox(((GraphInfoProvider)dataProvider).getGraphLabel());
        	this.isGraphBox.addActionListener(new ActionListener() {
        		public void actionPerformed(final ActionEvent actionEvent) {
        			GraphInfoComponent.this.model.setShowGraph(GraphInfoComponent.this.id, GraphInfoComponent.this.isGraphBox.isSelected());
        		}
        	});
        }
        // A change for any id resyncs all of this panel's boxes, and the from and to arguments are
        // ignored.
        model.getMainModel().addListener(new SequenceInfoAdapter() {
        	@Override
            public void fgColorProviderChanged(final int from, final int to) {
        		GraphInfoComponent.this.setUI();
        	}
        	
        	@Override
            public void bgColorProviderChanged(final int from, final int to) {
        		GraphInfoComponent.this.setUI();
        	}
        	
        	@Override
            public void lineColorProviderChanged(final int from, final int to) {
        		GraphInfoComponent.this.setUI();
        	}
        	
        	@Override
            public void showGraphChanged(final int from, final boolean graph) {
        		GraphInfoComponent.this.setUI();
        	}
        });
        // The GridBagLayout must be in place before update adds children with GridBagConstraints.
        this.setLayout(new GridBagLayout());
        this.update();
    }
    
    /**
     * A colour box is ticked only when the main model's current provider is this same provider
     * object, compared by identity rather than equals. JToggleButton.setSelected fires no
     * ActionEvent, so syncing does not re-enter the checkbox listeners or write back to the model.
     */
    public void setUI() {
        final InfoProvider dataProvider = this.model.getDataProvider(this.id);
        final SequenceInfoModel mainModel = this.model.getMainModel();
        if (this.isFgBox != null) {
            this.isFgBox.setSelected(mainModel.getFgColorProvider() == dataProvider);
        }
        if (this.isBgBox != null) {
            this.isBgBox.setSelected(mainModel.getBgColorProvider() == dataProvider);
        }
        if (this.isLineBox != null) {
            this.isLineBox.setSelected(mainModel.getLineColorProvider() == dataProvider);
        }
        if (this.isGraphBox != null) {
            this.isGraphBox.setSelected(mainModel.showGraph(this.id));
        }
        this.update();
    }
    
    // Rebuilds the child components. If one of the children
    // currently has keyboard focus, the focus is moved to
    // this panel while the children are deleted and recreated,
    // and the former focus owner is requested again afterwards.
    private void update() {
        
        // Retrieve the current focus owner to return to.
        Component componentWithFocus = KeyboardFocusManager.
        getCurrentKeyboardFocusManager().getFocusOwner();
        // Only a direct child counts, so focus held inside a nested child component is not
        // restored.
        if (componentWithFocus != null &&
            componentWithFocus.getParent() == this) {
            
            // Request focus to this component.
            this.requestFocusInWindow();
        } else {
            componentWithFocus = null;
        }
        // The title and checkboxes are reused objects, so their text, icon and ticked state
        // survive this removeAll.
        this.removeAll();
        // Left insets of 0, 9 and 15 indent the title, the checkboxes and the option components at
        // three depths.
        final Insets titleInsets = new Insets(0, 0, 0, 2);
        final Insets boxInsets = new Insets(0, 9, 0, 2);
        final Insets componentInsets = new Insets(0, 15, 0, 2);
        // Starts at grid row 0, anchored WEST (17) and filling HORIZONTAL (2), and gridy is raised
        // before each later row. For example, expanded with a provider component and a ticked
        // foreground box that has a component, the rows are title 0, provider component 1,
        // foreground box 2, its component 3, background box 4.
        final GridBagConstraints gridBagConstraints = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 17, 2, titleInsets, 0, 0);
        Component component = null;
        // The icon shows the expanded state. When the block is collapsed, only the title row is
        // added.
        if (!this.isSimple) {
            if (this.model.isExpanded(this.id)) {
            	this.title.setIcon(FlippingTitleComponent.OPENED_ICON);
            }
            else {
            	this.title.setIcon(FlippingTitleComponent.CLOSED_ICON);
            }
            this.add(this.title, gridBagConstraints);
            if (!this.model.isExpanded(this.id)) {
                return;
            }
            gridBagConstraints.insets = boxInsets;
        } else {
            // Simple mode adds no title, and all contents are always laid out.
            gridBagConstraints.insets = boxInsets;
        }
        // The provider's own component is enabled only while at least one of this panel's existing
        // boxes is ticked.
        component = this.model.getDataProvider(this.id).getComponent();
        if (component != null) {
            gridBagConstraints.insets = componentInsets;
            ++gridBagConstraints.gridy;
            component.setEnabled(this.isFgBox != null && this.isFgBox.isSelected() || (this.isBgBox != null && this.isBgBox.isSelected() || (this.isLineBox != null && this.isLineBox.isSelected() || (this.isGraphBox != null && this.isGraphBox.isSelected()))));
            this.add(component, gridBagConstraints);
            gridBagConstraints.insets = boxInsets;
        }
        // Each box gets its own row, and when ticked its option component goes in the next row
        // with the deeper inset before the inset reverts. The cast holds because the constructor
        // creates this box only for a provider of that type.
        if (this.isFgBox != null) {
            ++gridBagConstraints.gridy;
            this.add(this.isFgBox, gridBagConstraints);
            if (this.isFgBox.isSelected()) {
                component = ((ColorInfoProvider)this.model.getDataProvider(this.id)).getFgColorComponent();
                if (component != null) {
                    gridBagConstraints.insets = componentInsets;
                    ++gridBagConstraints.gridy;
                    this.add(component, gridBagConstraints);
                    gridBagConstraints.insets = boxInsets;
                }
            }
        }
        // Background box, laid out by the same row rule.
        if (this.isBgBox != null) {
            ++gridBagConstraints.gridy;
            this.add(this.isBgBox, gridBagConstraints);
            if (this.isBgBox.isSelected()) {
                component = ((ColorInfoProvider)this.model.getDataProvider(this.id)).getBgColorComponent();
                if (component != null) {
                    gridBagConstraints.insets = componentInsets;
                    ++gridBagConstraints.gridy;
                    this.add(component, gridBagConstraints);
                    gridBagConstraints.insets = boxInsets;
                }
            }
        }
        // Line-colour box, laid out the same way with its LineColorInfoProvider cast.
        if (this.isLineBox != null) {
            ++gridBagConstraints.gridy;
            this.add(this.isLineBox, gridBagConstraints);
            if (this.isLineBox.isSelected()) {
                component = ((LineColorInfoProvider)this.model.getDataProvider(this.id)).getLineColorComponent();
                if (component != null) {
                    gridBagConstraints.insets = componentInsets;
                    ++gridBagConstraints.gridy;
                    this.add(component, gridBagConstraints);
                    gridBagConstraints.insets = boxInsets;
                }
            }
        }
        // Graph box, laid out the same way; its ticked state comes from the per-id flag.
        if (this.isGraphBox != null) {
            ++gridBagConstraints.gridy;
            this.add(this.isGraphBox, gridBagConstraints);
            if (this.isGraphBox.isSelected()) {
                component = ((GraphInfoProvider)this.model.getDataProvider(this.id)).getGraphComponent();
                if (component != null) {
                    gridBagConstraints.insets = componentInsets;
                    ++gridBagConstraints.gridy;
                    this.add(component, gridBagConstraints);
                    gridBagConstraints.insets = boxInsets;
                }
            }
        }
        // Give the focus back to the former focus owner
        // if it is still a child of this panel.
        if (componentWithFocus == null) {
            this.revalidate();
            return;
        }
        // The former owner gets focus back only if it was re-added here, otherwise focus stays on
        // this panel.
        Component parent = componentWithFocus.getParent();
        if (parent == this) {
            parent = componentWithFocus;
            parent.requestFocusInWindow();
        }
        this.revalidate();
    }
}
