/*
 * Builds the plot side panel controls: two combo boxes for tick type and tick lines, and min/max
 * number fields for the horizontal and vertical axis ranges. User choices reach the model in two
 * ways: the item listeners pass the combo selections, and two range validation managers commit an
 * AxisRange only when a field pair validates. updateViewInternal works the other way, copying
 * model state into the controls while the managers are inactive. The range fields are always
 * created, but each pair is added to the panel only when the model says that axis is modifiable.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.AxisRange;
import com.zalvevio.api.clc.gui.framework.ParameterPair;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.gui.components.inputvalidation.ClcDoubleInputField;
import com.zalvevio.api.free.gui.components.inputvalidation.ClcValidatedInputField;
import com.zalvevio.api.free.gui.components.inputvalidation.ClcValidationManager;

import java.awt.Color;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public class DefaultPlotSidePanelView extends AbstractPlotSidePanelView 
{

	private static final long serialVersionUID = -4790280054666827329L;
	/**
	 * Item order matters: the selected index is passed to the model as the tick type, so each
	 * entry's position is its model value.
	 */
	final JComboBox tickTypeBox = new JComboBox(new String[]    {strings[9], strings[1]});
	final JComboBox tickLinesBox; 
	private final ClcDoubleInputField horMaxField;
	private final ClcDoubleInputField horMinField;
	private final ClcDoubleInputField verMaxField;
	private final ClcDoubleInputField verMinField;
	/**
	 * Each manager owns one min/max field pair and its status label; the two anonymous subclasses
	 * differ only in which model setter receives the range.
	 */
	private final RangeClcValidationManager horRangeValidationManager;
	private final RangeClcValidationManager verRangeValidationManager;	
	
	private static final String[] strings;

	static {
		strings = new String[] {
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode("")
		};
	}

	// Restores an obfuscated string by XOR with a repeating five-value key.
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		int i = 0;
		// The guard is needed because the do-while body would read chars[0] on empty input; each
		// char is XORed with the key for position i % 5, so index 7 uses key 60.
		if (chars.length > 0) do {
			int key;
			switch (i % 5) {
				case 0:
					key = 113;
					break;
				case 1:
					key = 115;
					break;
				case 2:
					key = 60;
					break;
				case 3:
					key = 73;
					break;
				default:
					key = 64;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public DefaultPlotSidePanelView(final DefaultPlotSidePanelModel model)
	{
		super(model);
		
		// The listener keeps this view so it can check isUpdatingViewFromModel and read the box's
		// selection.
		tickTypeBox.addItemListener(new DefaultPlotSidePanelTickTypeListener(this, model));
		view.addPair(new ParameterPair(strings[3], tickTypeBox));
	
		tickLinesBox = new JComboBox(new String[] {strings[6], strings[2]});
		tickLinesBox.addItemListener(new DefaultPlotSidePanelTickLinesListener(this, model));
		view.addPair(new ParameterPair(strings[4], tickLinesBox));

		
		horMinField = new ClcDoubleInputField();
		horMaxField = new ClcDoubleInputField();
		verMinField = new ClcDoubleInputField();
		verMaxField = new ClcDoubleInputField();

		final JLabel horRangeStatusLabel = new JLabel();
		final JLabel verRangeStatusLabel = new JLabel();
		// The status label is created here and shared with the manager; it only appears in the
		// panel if the axis turns out to be modifiable below.
		horRangeValidationManager = new RangeClcValidationManager( horMinField, horMaxField, horRangeStatusLabel ) 
		{
			protected void commitToModel(AxisRange range) 
			{
				model.setHorRange(range);
			}
			protected void labelChanged()
			{
				// Status text changes can alter the label's size, so the panel is laid out again
				// and repainted.
				DefaultPlotSidePanelView.this.revalidate();
				DefaultPlotSidePanelView.this.repaint();
			}
		};
		horRangeValidationManager.setEnabled( true );
		verRangeValidationManager = new RangeClcValidationManager( verMinField, verMaxField, verRangeStatusLabel ) 
		{
			protected void commitToModel(AxisRange range) 
			{
				model.setVerRange(range);
			}
			protected void labelChanged()
			{
				DefaultPlotSidePanelView.this.revalidate();
				DefaultPlotSidePanelView.this.repaint();
			}
		};
		verRangeValidationManager.setEnabled( true );
		
	
		// For a fixed axis this block is skipped, so the fields stay off the panel but still
		// receive values in updateViewInternal.
		if ( model.isHorRangeModifiable() ) 
		{
			horMinField.setColumns(8);
			horMaxField.setColumns(8);
			horMinField.setToolTipText(strings[12]);
			horMaxField.setToolTipText(strings[5]);
			view.addPair(new JLabel(strings[0]));
			view.addPair(new ParameterPair(strings[10], horMinField),1);
			view.addPair(new ParameterPair(strings[13], horMaxField),1);
			view.addPair(new ParameterPair("", horRangeStatusLabel));
		}
		if ( model.isYRangeModifiable() ) 
		{
			verMinField.setColumns(8);
			verMaxField.setColumns(8);
			verMinField.setToolTipText(strings[11]);
			verMaxField.setToolTipText(strings[8]);
			view.addPair(new JLabel(strings[7]));
			view.addPair(new ParameterPair(strings[10], verMinField),1);
			view.addPair(new ParameterPair(strings[13], verMaxField),1);
			view.addPair(new ParameterPair("", verRangeStatusLabel));
		}
		
	}
	
	protected void updateViewInternal(SidePanelModel model) 
	{
		super.updateViewInternal(model);
		DefaultPlotSidePanelModel dpspModel = (DefaultPlotSidePanelModel) model;
		
		int modeModel = dpspModel.getTickType();
		int modeView = tickTypeBox.getSelectedIndex();
		
			// Changing the selection fires item events; the listeners drop them only while
			// isUpdatingViewFromModel is set.
			if ( modeModel != modeView) tickTypeBox.setSelectedIndex(dpspModel.getTickType());
		
		modeModel = dpspModel.getTickLines();
		modeView = tickLinesBox.getSelectedIndex();
		
			if ( modeModel != modeView) tickLinesBox.setSelectedIndex(dpspModel.getTickLines());
		
		
		// Both managers are switched off while all four fields receive model values and are
		// switched back on afterwards, so neither pair is checked with one new bound and one old.
		horRangeValidationManager.setActive(false);
		verRangeValidationManager.setActive(false);
		
		horMinField.setValue( dpspModel.getHorRange().getMin() );
		horMaxField.setValue( dpspModel.getHorRange().getMax() );
		verMinField.setValue( dpspModel.getVerRange().getMin() );
		verMaxField.setValue( dpspModel.getVerRange().getMax() );
		
		horRangeValidationManager.setActive(true);
		verRangeValidationManager.setActive(true);
	}

	/**
	 * Validates a min/max field pair as a unit, reports the outcome on a status label, and hands a
	 * valid range to commitToModel, which each subclass binds to a model setter.
	 */
	private static abstract class RangeClcValidationManager extends ClcValidationManager {

		private final ClcDoubleInputField minField;
		private final ClcDoubleInputField maxField;
		private final JLabel statusLabel;

		private static final String[] strings;

		static {
			strings = new String[] {
					decode(""), decode(""), decode(""), decode(""), decode("")
			};
		}

		// Restores an obfuscated string by XOR with a repeating five-value key.
		private static String decode(String encoded)
		{
			char[] chars = encoded.toCharArray();
			int i = 0;
			if (chars.length > 0) do {
				int key;
				switch (i % 5) {
					case 0:
						key = 31;
						break;
					case 1:
						key = 106;
						break;
					case 2:
						key = 10;
						break;
					case 3:
						key = 53;
						break;
					default:
						key = 47;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
				i++;
			} while (i < chars.length);
			return new String(chars).intern();
		}
		
		public RangeClcValidationManager(
				final ClcDoubleInputField minField,
				final ClcDoubleInputField maxField, final JLabel statusLabel) {
			super();
			this.minField = minField;
			this.maxField = maxField;
			this.statusLabel = statusLabel;
			enlistField(minField);
			enlistField(maxField);
		}

		protected boolean canValidate(List activeFields) 
		{
			// Equal bounds pass: min 2, max 2 gives true, while min 5, max 2 gives false.
			boolean ret = minField.getValue() <= maxField.getValue();
			
			return ret;
		}

		/**
		 * Resets the label text but not its color, which stays as errorFound or validated last set
		 * it.
		 */
		protected void activated() {
			statusLabel.setText(strings[0]);
			labelChanged();
		}

		protected abstract void labelChanged();

		protected void errorFound(final ClcValidatedInputField field)
		{
			statusLabel.setForeground( Color.RED );
			
			// With no field to name, a fixed message replaces the label-plus-reason text.
			if ( field == null ) {
				
				statusLabel.setText(strings[3]);

				labelChanged();
				return;
			}

			statusLabel.setText( field.getLabel().getText() + strings[2] + field.getIllegalReason() );
			
			labelChanged();
		}

		protected void suspended() {
			statusLabel.setForeground( Color.BLACK );
			statusLabel.setText(strings[4]);
			labelChanged();
		}

		protected abstract void commitToModel(AxisRange range);
		protected void validated() 
		{
			statusLabel.setForeground( Color.BLACK );
			statusLabel.setText(strings[1]);
			labelChanged();
			
			// Equal bounds also reach this point, since canValidate accepts min equal to max.
			AxisRange range = AxisRange.createNonEmptyRange(minField.getValue(), maxField.getValue());
			
			commitToModel(range);
			
			// After committing, the label returns to the same text that activated shows.
			statusLabel.setText(strings[0]);
			
			labelChanged();
		}

	}

	
}
