/*
 * Builds and refreshes a Swing side panel that edits the dot type and dot color of whichever
 * series the multi-series model marks as current. The constructor creates the components first and
 * then attaches listeners that push user choices into the current single-series model. updateUI
 * pulls model state back into the components. While that refresh runs, the shared
 * isUpdatingViewFromModel flag is raised so the dot type and color listeners ignore events the
 * refresh itself causes. A subclass that supplies a group model gets a mixed-state display when
 * the series being summarised disagree on color or type.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.base.icon.IconLoader;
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
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.LineBorder;

/**
 * Side panel view for multi series plots
 *
 */
public class DefaultMultiSeriesSidePanelView extends SidePanelView
{
	private static final long serialVersionUID = 4605889472041164842L;
	/**
	 * Holds every editor row; getComponent returns it, and updateUI does nothing while it is still
	 * null.
	 */
	protected ParameterPanel view;
	
	private JComboBox nameBox;
	/**
	 * Captured when the name box is built; updateViewFromModel compares it with the model's
	 * current version to decide whether the box's item list must be rebuilt.
	 */
	private int namesVersion;
	private JComboBox dotTypeBox;
	
	protected JLabel dotColorLabel;
	
	/**
	 * Raised for the whole of updateViewFromModel so that programmatic selections are not written
	 * back into the model as if the user had made them.
	 */
	protected boolean isUpdatingViewFromModel = false;

	/**
	 * Loaded once per view and shown on the color label when the first branch of setColorLabel
	 * finds mixed colors.
	 */
	private Icon icon = IconLoader.loadIcon(labels[0]);

	/**
	 * populateView must run before addListeners because the listeners attach to the components it
	 * creates.
	 */
	public DefaultMultiSeriesSidePanelView(DefaultMultiSeriesSidePanelModel model)
	{
		//Forward to superclass
		super(model);
		
		//Create view
		populateView();
		
		//Add listeners
		addListeners();
	}
	
	/**
	 * Returning null here means the grouped color and type checks in updateViewFromModel are
	 * skipped unless a subclass overrides this.
	 */
	protected GroupedMultiSeriesSidePanelModel getGroupModel() {
		return null;
	}

	protected DefaultMultiSeriesSidePanelModel getViewModel()
	{
		return (DefaultMultiSeriesSidePanelModel)getModel();
	}

	protected void populateView()
	{
		DefaultMultiSeriesSidePanelModel model = getViewModel();
		
		//Create components
		String[] names = model.getNames();
		
		String[] sampleNames = model.getSampleNames();
		// Grouping applies only when there is at least one sample name.
		boolean groups = sampleNames != null && sampleNames.length > 0;
		
		if (groups) {
			String name = sampleNames[0];
			int index = -1;
			for (int i = 0; i < names.length; i++) {
				if (names[i].equals(name)) {
					index = i;
					break;
				}
			}
			if (index >= 0) {
				// Sorts part of names in place, starting at the first sample name's position. For
				// example, with sample s1 and names [X, s1, q, c, z], the range 1 to 4 is sorted,
				// giving [X, c, q, s1, z].
				Arrays.sort(names, index, names.length - 1);
			}
		}
		
		view = new ParameterPanel();
		// The name selector exists only when there is more than one model; otherwise nameBox stays
		// null and later code checks for that.
		if (model.getModelCount() > 1) {
			namesVersion = model.getNamesVersion();
			nameBox = new JComboBox(names);
			view.addPair(nameBox);
		}
		//Create components
		dotTypeBox = new JComboBox(DotType.VALUES.toArray());
		view.addPair(new ParameterPair(labels[2], dotTypeBox));
		
		// The label serves as a color swatch: its background shows the dot color, and clicking it
		// opens a chooser.
		dotColorLabel = new JLabel();
		dotColorLabel.setOpaque(true);
		dotColorLabel.setPreferredSize(new Dimension(40, 15));
		dotColorLabel.setBorder(new LineBorder(Color.BLACK, 1));
		view.addPair(new ParameterPair(labels[1], dotColorLabel));

	}

	/**
	 * Call this <b>after</b> calling populateView.
	 *
	 */
	protected void addListeners()
	{
		final DefaultMultiSeriesSidePanelModel model = getViewModel();
		
		//Add item listener
		if(nameBox != null){
			nameBox.addItemListener(new ItemListener(){
				public void itemStateChanged(ItemEvent itemEvent)
				{
					if(itemEvent.getStateChange() == ItemEvent.SELECTED){
						// Only SELECTED events are acted on, because a change of selection also
						// fires a DESELECTED event for the old item.
						model.setCurrentName((String)itemEvent.getItem());
					}
				}
			});
		}
		dotTypeBox.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent itemEvent)
			{
				if(isUpdatingViewFromModel){
					return;
				}
				if(itemEvent.getStateChange() == ItemEvent.SELECTED){
					DefaultSingleSeriesSidePanelModel currentModel = model.getCurrentModel();
					currentModel.setDotType((DotType)itemEvent.getItem());
				}
			}
		});
		
		//Add mouse listener
		dotColorLabel.addMouseListener( new MouseAdapter()
		{
			// The dialog title is built once, when the listener is created.
			private final String colorChooserTitle = decode("", 14, 58, 119, 31, 76);
			@Override
			public void mouseClicked(MouseEvent e)
			{
				if(isUpdatingViewFromModel){
					return;
				}
				DefaultSingleSeriesSidePanelModel currentModel = model.getCurrentModel();
				//Present a color chooser dialog
				Color color = JColorChooser.showDialog(
						DefaultMultiSeriesSidePanelView.this,
						colorChooserTitle,
						currentModel.getDotColor()
				);
				// A null result means the dialog was cancelled, so the model keeps its color.
				if(color != null){
					currentModel.setDotColor(color);
				}
			}
		});
	}
	
	/**
	 * (iv) {@inheritDoc}
	 */
	public final JComponent getComponent()
	{
		return view;
	}

	/**
	 * (iv) {@inheritDoc}
	 */
	public final void updateUI(SidePanelModel model)
	{
		if(view == null){
			//Nothing to do
			return;
		}
		updateViewFromModel();
	}

	/**
	 * Update the view content to reflect the model properties
	 *
	 */
	protected void updateViewFromModel()
	{
		DefaultMultiSeriesSidePanelModel model = getViewModel();

		isUpdatingViewFromModel = true;
		
		// Update name
		if (nameBox != null) {
			// When the model's name list has changed version, the combo box gets a fresh model
			// holding the new names before the selection is set.
			if (namesVersion != model.getNamesVersion()) {
				nameBox.setModel(new DefaultComboBoxModel(model.getNames()));
			}
			nameBox.setSelectedItem(model.getCurrentName());
		}
		
		DefaultSingleSeriesSidePanelModel currentModel = model.getCurrentModel();

		// Both flags start true. A group check sets one to false when it has already drawn a mixed
		// state, so that the current model's single value does not overwrite that state below.
		boolean color = true;
		boolean type = true;

		if (getGroupModel() != null) {
			color = setColorLabel(model.getCurrentName());
			type = setDotType(model.getCurrentName());
		}

		// Update current model specific stuff
		if(currentModel != null){
			
			// Update color
			if (color) {
				dotColorLabel.setIcon(null);
				dotColorLabel.setBackground(currentModel.getDotColor());
			}

			// Update type
			if (type) {
				dotTypeBox.setSelectedItem(currentModel.getDotType());
			}
		}

		// And the stuff not handled in this base class....
		updateViewFromModelInner();

		isUpdatingViewFromModel = false;
	}

	/**
	 * Override this to update the view stuff not taken care nof in this
	 * class. 
	 *
	 */
	protected void updateViewFromModelInner()
	{
	}

	private boolean setColorLabel(String modelName) {
		DefaultMultiSeriesSidePanelModel model = getViewModel();
		GroupedMultiSeriesSidePanelModel groupModel = getGroupModel();

		// This branch compares the values of every model by index rather than those of one group.
		if(modelName.equals(labels[3])) {
			// if at least one differs show the mixed state
			Color tmp = null;
			for (int i = 0; i < model.getNames().length; i++) {
				// The first model's color becomes the reference. For colors red, red, blue, the
				// third differs, so the label turns gray with the icon and false is returned.
				if(tmp == null) {
					tmp = model.getModel(i).getDotColor();
					continue;
				}
				if( !tmp.equals(model.getModel(i).getDotColor())) {
					dotColorLabel.setBackground(Color.GRAY);
					dotColorLabel.setIcon(icon);
					return false;
				}
			}
			return true;
		}
		// Any other name is resolved through the sample grouping into the set of sub-model names
		// it covers.
		Set all = groupModel.sampleGrouping.inverseImageOf(modelName);

		// With no group for the name, true lets the caller show the current model's color.
		if (all == null) {
			return true;
		}
		boolean result = true;

		Color tmp = null;
		Map models = model.getSubModels();
		

		for (Iterator iterator = all.iterator(); iterator.hasNext();) {
			String modelName2 = (String) iterator.next();
			DefaultSingleSeriesSidePanelModel dotSingleModel = (DefaultSingleSeriesSidePanelModel) models
					.get(modelName2);

			if(tmp == null) {
				tmp = dotSingleModel.getDotColor();
				continue;
			}
			if( !dotSingleModel.getDotColor().equals(tmp)) {
				//model is NOT equal to tmp
				dotColorLabel.setBackground(Color.GRAY);
				dotColorLabel.setIcon(IconLoader.loadIcon(labels[0]));
				return false;
			}
		}

		return result;
	}

	/**
	 * Mirrors setColorLabel for dot types; a mixed state clears the combo selection instead of
	 * drawing a gray swatch.
	 */
	private boolean setDotType(String modelName) {
		DefaultMultiSeriesSidePanelModel model = getViewModel();
		GroupedMultiSeriesSidePanelModel groupModel = getGroupModel();

		if(modelName.equals(labels[3])) {
			// if at least one differs clear the selection
			DotType type = null;
			for (int i = 0; i < model.getNames().length; i++) {
				if(type == null) {
					type = model.getModel(i).getDotType();
					continue;
				}
				if( !type.equals(model.getModel(i).getDotType())) {
					dotTypeBox.setSelectedItem(null);
					return false;
				}
			}
			return true;
		}
		Set all = groupModel.sampleGrouping.inverseImageOf(modelName);

		if (all == null) {
			return true;
		}
		boolean result = true;

		DotType type = null;
		Map models = model.getSubModels();
		
		for (Iterator iterator = all.iterator(); iterator.hasNext();) {
			String modelName2 = (String) iterator.next();
			DefaultSingleSeriesSidePanelModel dotSingleModel = (DefaultSingleSeriesSidePanelModel) models
					.get(modelName2);
			if(type == null) {
				type = dotSingleModel.getDotType();
				continue;
			}
			if( !dotSingleModel.getDotType().equals(type)) {
				dotTypeBox.setSelectedItem(null);
				return false;
			}
		}

		return result;
	}

	/**
	 * Decodes an XOR-encoded string literal, using the five key values in turn.
	 */
	private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
		// Each character is XORed with one of five keys picked by its index modulo 5, so index 7
		// uses key2. The result is interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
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
		}
		return new String(chars).intern();
	}
	
	/**
	 * Index 0 names the mixed-state icon, indexes 1 and 2 are the color and type row labels, and
	 * index 3 is the name that selects the all-series branch in setColorLabel and setDotType.
	 */
	private static final String[] labels = new String[] { decode("", 10, 61, 54, 27, 74),
		decode("", 10, 61, 54, 27, 74), decode("", 10, 61, 54, 27, 74), decode("", 10, 61, 54, 27, 74) };
}
