package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.base.tools.Platform;

import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Factory for creating components tailored for use in the client's look and feel.
 */
public final class OptionalComponentFactory {

    private OptionalComponentFactory() { }

    /**
     * Create a new <tt>OptionalComponent</tt> with a standard <tt>PersistenceMultiStructureBrowser</tt> below the check box.
     *
     * @param text the check box text
     * @param browser the component
     * @return a new <tt>OptionalComponent</tt> with a standard <tt>PersistenceMultiStructureBrowser</tt> below the check box
     */
    public static OptionalComponent<PersistenceMultiStructureBrowser> createOptional(String text, PersistenceMultiStructureBrowser browser) {
        return OptionalComponent.createVertical(text, browser, getDefaultIndent());
    }

    /**
     * Create a new <tt>OptionalComponent</tt> with a standard <tt>JTextField</tt> to the right of the check box.
     *
     * @param text the check box text
     * @param field the text field
     * @return a new <tt>OptionalComponent</tt> with a standard <tt>JTextField</tt> to the right of the check box
     */
    public static OptionalComponent<JTextField> createOptional(String text, JTextField field) {
        return OptionalComponent.createHorizontal(text, field);
    }

    /**
     * Create a new <tt>OptionalComponent</tt> with a standard <tt>JTextArea</tt> below the check box.
     *
     * @param text the check box text
     * @param area the text area
     * @return a new <tt>OptionalComponent</tt> with a standard <tt>JTextArea</tt> below the check box
     */
    public static OptionalComponent<JTextArea> createOptional(String text, JTextArea area) {
        return OptionalComponent.createVertical(text, area, getDefaultIndent());
    }

    /**
     * Create a new <tt>OptionalComponent</tt> with a <tt>SelectFeaturePanel</tt> below the check box.
     *
     * @param text the check box text
     * @param panel the panel
     * @return a new <tt>OptionalComponent</tt> with a <tt>SelectFeaturePanel</tt> below the check box
     */
    public static OptionalComponent<SelectFeaturePanel> createOptional(String text, SelectFeaturePanel panel) {
        return OptionalComponent.createVertical(text, panel, getDefaultIndent());
    }

    private static int getDefaultIndent() {
        Platform platform = Platform.getCurrentPlatform();
        if (platform == Platform.WINDOWS) {
            return 21;
        } else if (platform == Platform.LINUX) {
            return 21;
        } else if (platform == Platform.MAC) {
            return 21;
        } else {
            return 21;
        }
    }
}
