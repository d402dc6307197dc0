package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.graphics.components.ClcIntegerArraySpinnerModel;
import com.zalvevio.api.clc.graphics.components.ColorGradient;
import com.zalvevio.api.clc.gui.framework.ParameterPair;
import com.zalvevio.api.clc.gui.framework.ParameterPanel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Component;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * An abstract class to use as super class for calculators that use a window of surrounding values.
 */
public abstract class AbstractSequenceWindowInfoProvider extends AbstractSequencePlotInfoProvider {
	
	/**
	 * Gets the smallest possible limit.
	 * @return The minimum limit.
	 */
	protected abstract float getMinimumLimit();
	
	/**
	 * Gets the highest possible limit.
	 * @return The maximum limit.
	 */
	protected abstract float getMaximumLimit();
	
	/**
	 * An array holding the possible values for the window length. All values should be odd. 
	 */
	protected int[] windowLengths;
	
	private JSpinner windowLengthBox;
	
	/**
	 * Gets window lengths.
	 * @return the window lengths
	 */
	protected final int[] getWindowLengths() {return windowLengths;}
	
	/**
	 * Gets the current value of the window box.
	 * @return The value.
	 */
	protected final int getCurrentWindowLength() {return ((Integer) windowLengthBox.getValue()).intValue();}
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns {@link #getMinimumLimit()}.
	 */
	public final float getMinimumLimit(BasicIndexer object) {return getMinimumLimit();}
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns {@link #getMaximumLimit()}.
	 */
	public final float getMaximumLimit(BasicIndexer object) {return getMaximumLimit();}
	
	private static final String KEY_WINDOW_LENGTH;
	private static final String KEY_WINDOW_LENGTH_NEW;
	
	static {
		KEY_WINDOW_LENGTH = "";
		KEY_WINDOW_LENGTH_NEW = "";
		String[] temp = new String[2];
		temp[0] =  "";
		temp[1] =  "";
		windowLengthTexts = temp;
	}
	
	private static final String[] windowLengthTexts;
	
	/**
	 * @param workbenchManager The workbench manager, passed to super.
	 * @param colorScale The color scale, passed to super.
	 * @param windowLengths The different window lengths to be chosen from. Must all be odd numbers.
	 * @param backgroundFormat The background color broken format passed to super.
	 * @param foregroundFormat The foreground color broken format  passed to super.
	 */
	public AbstractSequenceWindowInfoProvider(WorkbenchManager workbenchManager, ColorGradient[] colorScale, int[] windowLengths, String backgroundFormat, String foregroundFormat) {
		super(workbenchManager, colorScale, backgroundFormat, foregroundFormat);
		this.windowLengths = windowLengths;
		windowLengthBox = new JSpinner(new ClcIntegerArraySpinnerModel(windowLengths, 2) {
			private static final long serialVersionUID = 1;
			public void setValue(Object value) {
				int i = ((Number) value).intValue();
				if((i & 1) == 0) i++;
				super.setValue(new Integer(i));
			}
		});
		windowLengthBox.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				fireColorChange();
				fireGraphChange();
			}
		});
		infoPanel = new ParameterPanel() {
			private static final long serialVersionUID = 4061426681601850839L;
			public void setEnabled(boolean enabled) {
				for(Component c : getComponents()) {
					c.setEnabled(enabled);
				}
			}
		};
		ParameterPair param;
		infoPanel.add(param = new ParameterPair(windowLengthTexts[0], windowLengthBox));
		param.setToolTipText(windowLengthTexts[1]);
	}
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation loads the window length, also from states saved with the older index-based key.
	 */
	public final void loadModel(State state) {
		super.loadModel(state);
		Integer i = (Integer) state.get(KEY_WINDOW_LENGTH, Integer.class);
		if(i != null) {
			int index = i.intValue();
			if((windowLengths == InfoProviderConstants.PROTEIN_WINDOW_LENGTHS)) index++;
			if((windowLengths == InfoProviderConstants.NUCLEOTIDE_WINDOW_LENGTHS)) index+=2;
			index = index >= windowLengths.length ? windowLengths.length-1 : index;
			windowLengthBox.setValue(windowLengths[index]);
		}
		i = (Integer) state.get(KEY_WINDOW_LENGTH_NEW, Integer.class);
		if(i == null) return;
		if(i > windowLengths[windowLengths.length-1]) return;
		windowLengthBox.setValue(i);
	}
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation saves the currently selected window length.
	 */
	public final State saveModel() {
		State state = super.saveModel();
		state.put(KEY_WINDOW_LENGTH_NEW, getCurrentWindowLength());
		return state;
	}
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation sets the window length to the third possible window length, according to windowLengths.
	 */
	protected final void setToFactoryInternal() {
		super.setToFactoryInternal();
		windowLengthBox.setValue(new Integer(windowLengths[2]));
	}
}
