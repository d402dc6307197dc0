/*
 * Adds a fixed label to TitlePanel, passing the message and determinate flag straight to the
 * superclass. The label is decoded once when the class loads. createWindow always returns null, so
 * no window is produced here.
 */
package com.zalvevio.framework;

import com.zalvevio.api.free.gui.theme.TitlePanel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import javax.swing.JWindow;

public class SplashPanel extends TitlePanel {

    private static final long serialVersionUID = -7058100061526943273L;

    public JWindow createWindow(WorkbenchManager workbenchManager) {
        return null;
    }

    public SplashPanel(String message, boolean determinimate) {
        super(message, determinimate);
    }

    public static boolean shown;

    /**
     * Returns the same interned string on every call, since the field is static final.
     */
    public String getLabel() {
        return label;
    }

    // Reverses the XOR encoding of the string constant
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 106;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Decoded during static initialization, before any instance can call getLabel.
     */
    private static final String label = decode("");
}
