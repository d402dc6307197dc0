/*
 * Places a list-like component beside a column of up and down icon buttons and routes their clicks
 * to the ObjectMoveable given to the constructor. The moveable fills column 0 across both rows
 * only when it is itself a JComponent; otherwise the panel shows just the buttons. Each button
 * wraps an anonymous DefaultClcAction whose execute calls moveSelectedUp or moveSelectedDown. Its
 * key, icon name and display name come from strings decoded in that action's static initializer.
 * Both actions are initialised with the WorkbenchManager before being wrapped in labels, and
 * cleanup and setEnabled pass on to both labels.
 */
package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.actions.framework.toolbar.ActionIconLabel;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A component containing up and down buttons which can be used to
 * move the selected object in a list component.
 *
 */
public final class ObjectMoveableComponent extends JPanel implements Cleanupable {
    private static final long serialVersionUID = -1129866288287830773L;
    /**
     * Target of both buttons, kept for the panel's life and returned by getMoveable.
     */
    private ObjectMoveable moveable;
    /**
     * Created in the constructor and used by cleanup and setEnabled.
     */
    private ActionIconLabel upLabel, downLabel;

    public ObjectMoveableComponent(WorkbenchManager wm, ObjectMoveable moveableComponent) {
        moveable = moveableComponent;
        setLayout(new GridBagLayout());
        // A moveable that is not a JComponent is still driven by the buttons but is not added to
        // the panel.
        if (moveable instanceof JComponent) {
            // Cell (0,0) spans two rows with weight 1.0 in both directions and BOTH fill, so the
            // moveable takes all spare space; the 2-pixel right inset separates it from the
            // buttons.
            add((JComponent) moveable, new GridBagConstraints(0, 0, 1, 2, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 2), 0, 0));
        }

        // Anonymous action for the up button; its execute reads the enclosing moveable field when
        // clicked.
        ClcAction moveUpAction = new DefaultClcAction() {
            private static final long serialVersionUID = 588139334412752329L;
            // Index 0 is the class key, 1 the icon name and 2 the display name, filled once when
            // this anonymous class initialises.
            private static final String[] upActionStrings;

            static {
                String[] strings = new String[3];
                strings[0] = decode("");
                strings[1] = decode("");
                strings[2] = decode("");
                upActionStrings = strings;
            }

            // Decodes an encoded string constant with a repeating five-value XOR pattern.
            private static String decode(String encoded) {
                char[] decoded = encoded.toCharArray();
                int i = 0;
                // Same loop as the other decoders but with this action's own masks; position 6,
                // for example, gives 6 % 5 = 1 and is XORed with 13.
                if (decoded.length > 0) do {
                    int mask;
                    switch (i % 5) {
                        case 0:
                            mask = 17;
                            break;
                        case 1:
                            mask = 13;
                            break;
                        case 2:
                            mask = 84;
                            break;
                        case 3:
                            mask = 25;
                            break;
                        default:
                            mask = 97;
                            break;
                    }
                    decoded[i] = (char) (decoded[i] ^ mask);
                    i++;
                } while (i < decoded.length);
                return new String(decoded).intern();
            }

            @Override
            public String getClassKey() {
                return upActionStrings[0];
            }

            @Override
            public double getVersion() {
                return 1.0;
            }

            @Override
            public ClcIcon createIcon() {
                return new DefaultClcIcon(upActionStrings[1]);
            }

            @Override
            public String getName() {
                return upActionStrings[2];
            }

            // Runs on a click and only delegates; moving the selected item is left entirely to the
            // moveable.
            @Override
            protected void execute(ActionEvent e) {
                moveable.moveSelectedUp();
            }
        };
        // The action gets the workbench manager before ActionIconLabel is built around it below.
        moveUpAction.init(wm);

        ClcAction moveDownAction = new DefaultClcAction() {
            private static final long serialVersionUID = 2063611519922676776L;
            // Same layout as the up action's strings: class key, icon name, display name.
            private static final String[] downActionStrings;

            static {
                String[] strings = new String[3];
                strings[0] = decode("");
                strings[1] = decode("");
                strings[2] = decode("");
                downActionStrings = strings;
            }

            // Decodes an encoded string constant with a repeating five-value XOR pattern.
            private static String decode(String encoded) {
                char[] decoded = encoded.toCharArray();
                int i = 0;
                // Masks differ from the up action's; position 3 is XORed with 35 here but with 25
                // there.
                if (decoded.length > 0) do {
                    int mask;
                    switch (i % 5) {
                        case 0:
                            mask = 39;
                            break;
                        case 1:
                            mask = 23;
                            break;
                        case 2:
                            mask = 65;
                            break;
                        case 3:
                            mask = 35;
                            break;
                        default:
                            mask = 15;
                            break;
                    }
                    decoded[i] = (char) (decoded[i] ^ mask);
                    i++;
                } while (i < decoded.length);
                return new String(decoded).intern();
            }

            @Override
            public String getClassKey() {
                return downActionStrings[0];
            }

            @Override
            public double getVersion() {
                return 1.0;
            }

            @Override
            public ClcIcon createIcon() {
                return new DefaultClcIcon(downActionStrings[1]);
            }

            @Override
            public String getName() {
                return downActionStrings[2];
            }

            @Override
            protected void execute(ActionEvent e) {
                moveable.moveSelectedDown();
            }
        };
        moveDownAction.init(wm);

        // Both labels use the 16-pixel icon size.
        upLabel = new ActionIconLabel(moveUpAction);
        downLabel = new ActionIconLabel(moveDownAction);
        upLabel.setSize(ClcIconSize.size16);
        downLabel.setSize(ClcIconSize.size16);
        
        // Column 1 holds up in row 0 anchored SOUTH and down in row 1 anchored NORTH, each with
        // weighty 0.5, so the two buttons meet at the vertical middle beside the moveable.
        add(upLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.5, GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 2), 0, 0));
        add(downLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.5, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 2), 0, 0));
    }

    /**
     * Releases only the two labels; the moveable is not cleaned up here.
     */
    @Override
    public void cleanup() {
        upLabel.cleanup();
        downLabel.cleanup();
    }
    
    /**
     * The labels are switched too so the buttons follow the panel's state; the moveable's own
     * enabled state is not changed.
     */
    @Override
    public void setEnabled(boolean b) {
        upLabel.setEnabled(b);
        downLabel.setEnabled(b);
        super.setEnabled(b);
    }

    /**
     * @return the moveable passed to the constructor
     */
    public ObjectMoveable getMoveable() {
        return moveable;
    }
}
