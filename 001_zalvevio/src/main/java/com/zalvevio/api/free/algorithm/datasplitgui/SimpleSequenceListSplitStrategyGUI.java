/*
 * Provides the Swing panel for the split strategy that cuts a list of sequences into a number of
 * parts the user picks. createGui builds a SimpleSplitGUI and also keeps it in parameterGUI, while
 * getSplitParameters reads the AlgoParameters back from whichever panel it is given. The panel
 * owns a SimpleSequencesSplitParameters interpreter that starts from defaults with splitting
 * switched on. The spinner writes each new count into that interpreter, and the user-state methods
 * store and restore the count.
 */
package com.zalvevio.api.free.algorithm.datasplitgui;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.algorithm.parameter.interpreters.SimpleSequencesSplitParameters;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.algorithm.SplitJoinStrategyGui;
import com.zalvevio.api.free.framework.usersettings.UserSettingsStateable;

import java.awt.FlowLayout;
import java.io.Serializable;

import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Gui for the simple splitting of a list of sequences.
 * 
 */
public class SimpleSequenceListSplitStrategyGUI extends SplitJoinStrategyGui {

	public GuiInstance parameterGUI;

	public static int splitStrategyFlag = 0;

	private static class SimpleSplitGUI extends GuiInstance implements UserSettingsStateable {

		private static final long serialVersionUID = -4478500316211719084L;

		private JLabel splitCntLabel;

		private JSpinner splitCntSpinner;

		/**
		 * The interpreter wraps a fresh AlgoParameters and is the single place the split count
		 * lives; the spinner listener, getUserState and getAlgoParametersInterpreter all share it.
		 */
		private SimpleSequencesSplitParameters algoParametersInterpreter = new SimpleSequencesSplitParameters(new AlgoParameters());

		private static final String splitCountLabelText;

		public SimpleSplitGUI() {
            super();
            int b = splitStrategyFlag;
            // Defaults are applied first so that the following setDoSplit(true) cannot be undone
            // by them.
            algoParametersInterpreter.setToDefault();
			algoParametersInterpreter.setDoSplit(true);
			setLayout(new FlowLayout());
			splitCntLabel = new JLabel(splitCountLabelText);
			// Starts at 2 with a minimum of 2 and a step of 1, so counts below 2 cannot be
			// entered; until the spinner first changes, the interpreter keeps whatever count
			// setToDefault gave it.
			splitCntSpinner = new JSpinner(new SpinnerNumberModel(2, 2, Integer.MAX_VALUE, 1));

			splitCntSpinner.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					int b = splitStrategyFlag;
					// The cast holds because the model was built from int values, so the spinner's
					// value is an Integer.
					algoParametersInterpreter.setSplitCount((Integer) splitCntSpinner.getValue());
					if (ClcAction.sequence != 0)                        { splitStrategyFlag = b+1; }
				}
			});

			add(splitCntLabel);
			add(splitCntSpinner);
			if (b != 0)                        { ClcAction.sequence = ClcAction.sequence+1; }
		}

		@Override
		public AlgoParametersInterpreter getAlgoParametersInterpreter() {
			return algoParametersInterpreter;
		}

		/**
		 * Only the label and spinner are switched; the panel itself keeps its enabled flag.
		 */
		@Override
		public void setEnabled(boolean b) {
			splitCntLabel.setEnabled(b);
			splitCntSpinner.setEnabled(b);
		}

		/**
		 * The stored state is just the split count, boxed as a Serializable.
		 */
		public Serializable getUserState() {
			return ((SimpleSequencesSplitParameters) getAlgoParametersInterpreter()).getSplitCount();
		}

		public void setUserState(Serializable state) {
            int b = splitStrategyFlag;
            if (b == 0 && state == null)
                    { return; }
            // Any state that is not an Integer, null included, is ignored; the spinner and the
            // parameters are both set so they stay in agreement.
            if (state instanceof Integer) {
				splitCntSpinner.getModel().setValue((Integer) state);
				((SimpleSequencesSplitParameters) getAlgoParametersInterpreter()).setSplitCount((Integer) state);
			}
		}

        // Decodes the label text
        static {
            char[] chars = "".toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ (j % 5 == 0 ? 0x17 : j % 5 == 1 ? 0x4A : j % 5 == 2 ? 0x5B : j % 5 == 3 ? 0x23 : 0x59));
            }
            splitCountLabelText = new String(chars).intern();
        }

    }

	@Override
	protected GuiInstance createGui() {
		// Returns the new panel and also keeps it in parameterGUI.
		return (parameterGUI = new SimpleSplitGUI());
	}

	@Override
	public AlgoParameters getSplitParameters(GuiInstance gui) {
		// Reads from the panel passed in, not from parameterGUI.
		return gui.getAlgoParametersInterpreter().getAlgoParameters();
	}

}
