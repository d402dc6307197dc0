package com.zalvevio.api.clc.gui;

import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Utility for keeping consistency between min and max spinner values.
 */
public class SpinnerNumberModelMinMaxGroup {

    /**
     * Setup minimum max group model linking.
     *
     * @param min Minimum model.
     * @param max Maximum model.
     */
    public static void setupMinMaxGroup(final SpinnerNumberModel min, final SpinnerNumberModel max) {
        min.addChangeListener(new ChangeListener() {

            /**
             * {@inheritDoc}
             */
            @Override
            public void stateChanged(ChangeEvent e) {
                Number minValue = min.getNumber();
                Number maxValue = max.getNumber();
                if (minValue.doubleValue() > maxValue.doubleValue()) {
                    max.setValue(minValue);
                }
            }


        });
        max.addChangeListener(new ChangeListener() {

            /**
             * {@inheritDoc}
             */
            @Override
            public void stateChanged(ChangeEvent e) {
                Number minValue = min.getNumber();
                Number maxValue = max.getNumber();
                if (minValue.doubleValue() > maxValue.doubleValue()) {
                    min.setValue(maxValue);
                }
            }


        });
    }
}
