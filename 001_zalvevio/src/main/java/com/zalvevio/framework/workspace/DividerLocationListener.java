/*
 * Keeps view.dividerLocation in step with the view's leftSplitter. On a property change whose name
 * equals propertyName, and while CalculationWorkspaceView.controlFlag is 0, it copies the
 * splitter's current divider location into the view. The property name is decoded once at class
 * load.
 */
package com.zalvevio.framework.workspace;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class DividerLocationListener implements PropertyChangeListener {

    final CalculationWorkspaceView view;
    private static final String propertyName;

    DividerLocationListener(CalculationWorkspaceView view) {
        this.view = view;
    }

    @Override
    public void propertyChange(PropertyChangeEvent ev) {
        // The event's name is the receiver of equals, so an event with a null property name throws
        // NullPointerException here.
        boolean matches = ev.getPropertyName().equals(propertyName);
        if (CalculationWorkspaceView.controlFlag == 0 && matches)
            view.dividerLocation = view.leftSplitter.getDividerLocation();
    }

    static {
        char chars[] = "".toCharArray();
        int length = chars.length;
        int index = 0;
        // each character is XOR-ed with a key that repeats every five positions
        if (chars.length > 0) do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 59;
                    break;

                case 1:
                    key = 76;
                    break;

                case 2:
                    key = 55;
                    break;

                case 3:
                    key = 127;
                    break;

                default:
                    key = 69;
                    break;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        } while (index < length);

        // Interned so the decoded name is a single shared instance.
        propertyName = (new String(chars)).intern();
    }
}
