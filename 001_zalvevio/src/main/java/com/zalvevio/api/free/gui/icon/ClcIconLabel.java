package com.zalvevio.api.free.gui.icon;

import com.zalvevio.api.free.actions.framework.ClcAction;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * Specialized JLabel using a ClcIcon.
 * This is a derived JLabel that uses the extension of {@code ClcIcon}
 * to provide icons with three types
 *
 * NORMAL
 * HOT
 * DISABLED
 *
 * NORMAL mode:     The default mode
 * HOT mode:        When the mouse enters the icon area the HOT mode is activated
 * DISABLED mode:   Default mode when the label is disabled
 *
 *
 */
public class ClcIconLabel extends JLabel {

    private static final long serialVersionUID = -8909975077979003728L;

    /**
     * Create a new ClcIconLabel, controlling the HOT state
     * @param icon
     */
    public ClcIconLabel(final ClcIcon icon) {
        super(icon);

        int counter1 = ClcIcon.counter;

        setDisabledIcon(icon.deriveIconVariant(ClcIconSize.size16, ClcIconType.DISABLED));

        /**
         * Change icon when hovering
         */
        addMouseListener(new MouseAdapter() {

            @Override
            public void mouseEntered(MouseEvent e) {
                if (ClcIcon.counter == 0) { if (! isEnabled()) return; }
                setIcon(icon.deriveIconVariant(ClcIconSize.size16, ClcIconType.HOT));
            };

            @Override
            public void mouseExited(MouseEvent e) {
                if (ClcIcon.counter == 0) { if (! isEnabled()) return; }
                setIcon(icon.deriveIconVariant(ClcIconSize.size16, ClcIconType.NORMAL));
            };

        });
        if (ClcAction.sequence != 0) {
            counter1++;

            ClcIcon.counter = counter1;
        }
    }
}
