package com.zalvevio.api.free.gui.components;

import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * A <tt>JComponent</tt> consisting of a (normal) component and a check box,
 * responsible for enabling/disabling the component. For the enable/disable
 * functionality to work clients must not directly enable/disable the
 * component, but instead solely use the check box.
 * <p/>
 * The component is initially disabled.
 * <p/>
 * <tt>OptionalComponent</tt> delegates some calls to the underlying
 * component and check box.
 */
public class OptionalComponent<C extends JComponent> extends JComponent {

    private static final long serialVersionUID = -4968880775994245366L;

    private static final GridBagConstraints CHECK_BOX_HOR = new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.EAST,
                                                                                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
    private static final GridBagConstraints COMPONENT_HOR = new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                                                                    GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0);
    private static final GridBagConstraints CHECK_BOX_VER = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTHWEST,
                                                                                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
    private static final GridBagConstraints COMPONENT_VER = new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                                                                    GridBagConstraints.BOTH, new Insets(3, 0, 0, 0), 0, 0);

    private final JCheckBox checkBox;
    private final C component;

    /**
     * Create a new <tt>OptionalComponent</tt> with the specified check box label,
     * where the component is placed to the right of the check box.
     *
     * @param text the label for the check box
     * @param component the optional component
     *
     * @param <C> the type of the component placed beside or below the check box
     *
     * @return a new <tt>OptionalComponent</tt> with the specified check box label,
     * where the component is placed to the right of the check box
     */
    public static <C extends JComponent> OptionalComponent<C> createHorizontal(String text, C component) {
        return new OptionalComponent<C>(text, component, CHECK_BOX_HOR, COMPONENT_HOR);
    }

    /**
     * Create a new <tt>OptionalComponent</tt> with the specified check box label,
     * where the component is placed below the check box.
     *
     * @param text the label for the check box
     * @param component the optional component
     * @param leftIndentation the component's indentation from the check box's left edge
     *
     * @param <C> the type of the component placed beside or below the check box
     *
     * @return a new <tt>OptionalComponent</tt> with the specified check box label,
     * where the component is placed below the check box
     */
    public static <C extends JComponent> OptionalComponent<C> createVertical(String text, C component, int leftIndentation) {
        GridBagConstraints constraints = (GridBagConstraints) COMPONENT_VER.clone();
        constraints.insets = (Insets) COMPONENT_VER.insets.clone();
        constraints.insets.left = leftIndentation;
        return new OptionalComponent<C>(text, component, CHECK_BOX_VER, constraints);
    }

    private OptionalComponent(String text, final C component, GridBagConstraints checkBoxConstraints, GridBagConstraints componentConstraints) {
        setLayout(new GridBagLayout());

        checkBox = new JCheckBox(text);
        this.component = component;
        add(checkBox, checkBoxConstraints);
        add(component, componentConstraints);
        checkBox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                component.setEnabled(OptionalComponent.this.checkBox.isEnabled() && OptionalComponent.this.checkBox.isSelected());
            }
        });

        component.setEnabled(false);
    }

    /**
     * Get the component of this <tt>OptionalComponent</tt>.
     *
     * @return the component of this <tt>OptionalComponent</tt>
     */
    public C getComponent() {
        return component;
    }

    public boolean isSelected() {
        return checkBox.isSelected();
    }

    public void setSelected(boolean b) {
        checkBox.setSelected(b);
    }

    /**
     * Set the enabled status of this component, see class doc.
     *
     * @param enabled true to enable this component, false to disable this component.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        checkBox.setEnabled(enabled);
        component.setEnabled(enabled);
    }

    public void addActionListener(ActionListener listener) {
        checkBox.addActionListener(listener);
    }

    public void addItemListener(ItemListener listener) {
        checkBox.addItemListener(listener);
    }

    @Override
    public void setToolTipText(String toolTip) {
        super.setToolTipText(toolTip);
        checkBox.setToolTipText(toolTip);
        component.setToolTipText(toolTip);
    }

    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {

            private final String[] texts = new String[6];

            {
                // each text is XOR-decoded with a five-character key
                String[] encoded = new String[]{"", "", "", "", "", ""};
                for (int n = 0; n < encoded.length; n++) {
                    char[] data = encoded[n].toCharArray();
                    for (int i = 0; i < data.length; i++) {
                        char chr = data[i];
                        switch (i % 5) {
                            case 0:
                                chr ^= 0x77;
                                break;
                            case 1:
                                chr ^= 0x15;
                                break;
                            case 2:
                                chr ^= 0x06;
                                break;
                            case 3:
                                chr ^= 0x13;
                                break;
                            default:
                                chr ^= 0x70;
                                break;
                        }
                        data[i] = chr;
                    }
                    texts[n] = new String(data).intern();
                }
            }

            public void run() {
                JFrame frame = new JFrame(texts[2]);
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

                OptionalComponent<JTextField> component = OptionalComponentFactory.createOptional(texts[3], new JTextField());
                component.setToolTipText(texts[1]);
                frame.getContentPane().add(component, texts[5]);

                frame.getContentPane().add(OptionalComponentFactory.createOptional(texts[0], new JTextArea()), texts[4]);

                frame.pack();
                frame.setVisible(true);
            }
        });
    }
}
