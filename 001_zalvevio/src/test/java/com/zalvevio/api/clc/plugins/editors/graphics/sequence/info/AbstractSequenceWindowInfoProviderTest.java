/*
 * Sets a window length through the spinner of one info provider, saves that provider's model,
 * loads it into a second new provider, and checks that the second provider reports the same length
 * of 101.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.clc.graphics.components.ColorGradientManager;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.general.WorkbenchFixture;
import com.zalvevio.plugins.editors.graphics.sequence.info.ScaledResidueInfoProvider;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JSpinner;

import org.junit.Test;

/**
 * A window length saved with the side panel state comes back when the state is loaded.
 */
public class AbstractSequenceWindowInfoProviderTest {

	@Test
	public void theSavedWindowLengthIsRestored() throws Exception {
		WorkbenchFixture.start();
		ScaledResidueInfoProvider saved = new ScaledResidueInfoProvider(WorkbenchManager.getSharedInstance(), ColorGradientManager.getGradients(), InfoProviderConstants.NUCLEOTIDE_WINDOW_LENGTHS);
		// The length is set through the spinner found in the provider's component, the same way a
		// user changes it.
		spinner(saved.getComponent()).setValue(101);
		ScaledResidueInfoProvider loaded = new ScaledResidueInfoProvider(WorkbenchManager.getSharedInstance(), ColorGradientManager.getGradients(), InfoProviderConstants.NUCLEOTIDE_WINDOW_LENGTHS);
		// The saved state of the first provider is loaded into the second, which starts with its
		// own default length.
		loaded.loadModel(saved.saveModel());
		assertEquals(101, loaded.getCurrentWindowLength());
	}

	/**
	 * Searches the component tree depth first and returns the first JSpinner found, or null if
	 * there is none.
	 */
	private static JSpinner spinner(Component c) {
		if (c instanceof JSpinner) return (JSpinner) c;
		// A component that is not a container gets an empty array, which ends the recursion there.
		for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
			JSpinner found = spinner(child);
			if (found != null) return found;
		}
		return null;
	}
}
