package com.zalvevio.api.free.algorithm;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;

import javax.swing.JPanel;

public abstract class SplitJoinStrategyGui {

    public final void enableGui(boolean enabled) {
        getGui().setEnabled(enabled);
    }

    public final GuiInstance getGui() {
        if (guiInstance == null) {
            guiInstance = createGui();
        }
        return guiInstance;
    }


    /**
     * this method has to be overridden to provide the parameters needed to split
     * an local algorithm. 'Local' refers to the fact that an algorithm is the original algorithm without any
     * split parameters added.
     */
    public abstract AlgoParameters getSplitParameters(GuiInstance instance);


    protected abstract GuiInstance createGui();


    /**
     * convenience class to couple the interpreter and the gui itself
     */
    public static abstract class GuiInstance extends JPanel {

        /**
         * Returns an interpreter that can interpret the values of this gui instance
         */
        public abstract AlgoParametersInterpreter getAlgoParametersInterpreter();


        /**
         * Set enabled or disabled
         */
        @Override
        public abstract void setEnabled(boolean enabled);



        private static final long serialVersionUID = 5337376099406669017L;

    }

    private GuiInstance guiInstance;

}
