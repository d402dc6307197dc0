package com.zalvevio.api.free.actions.framework.toolbar;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.free.actions.framework.ActionModeComponent;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.ClcIconType;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * A icon label that always works according to the convension.
 * - Rised border on mouseEntered, changes icon type to hot.
 * - Removes border and sets to normal when mouse exists.
 * - Changes it self to disabled type when the action reporting itself disabled.
 */
public final class ActionIconLabel extends JLabel implements ActionModeComponent, Cleanupable {

    private static final long serialVersionUID = -8142874040322192761L;
    private static final String command = decode("", 34, 5, 57, 100, 35);
    private static final String toolTipKey = decode("", 126, 2, 75, 70, 13);
    
    private ClcAction action;
    private ClcIconType type = ClcIconType.NORMAL;
    private ClcIcon iconDefault;
    private ClcIconSize size;
    private boolean selected = false;
    private ClcAction.IconListener iconListener;
    private ClcAction.EnableListener enableListener;
    
    Border origBorder = null; 
    
    /**
     * Construct the label for an action.
     * 
     * @param action
     * The action that hold tool tip, ClcIcon and enable properties.
     */
    public ActionIconLabel(ClcAction action) {
        super();
        this.action = action;
        
        // Set the action tool tip later on the event dispatch thread,
        // unless a tool tip has been set by then.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (getToolTipText() == null) {
                    setToolTipText((String)action.getValue(toolTipKey));
                } else if (getToolTipText().equals("")) {
                    setToolTipText((String)action.getValue(toolTipKey));
                }
            }
        });
        
        // Icon change listener. Only used to listen to shifts of Icons.
        iconListener = new ClcAction.IconListener() {
            public void iconChanged() {
                iconDefault = action.getApplicationIcon();
                updateIcon();
            }
        };
        action.addIconListener(iconListener);
        iconDefault = action.getApplicationIcon();
        
        // Init.
        setSize(ClcIconSize.size24);
        setBorder(BorderFactory.createEmptyBorder());
        setVerticalAlignment(SwingConstants.CENTER);
        setHorizontalAlignment(SwingConstants.CENTER);
        setHorizontalTextPosition(SwingConstants.CENTER);
        setVerticalTextPosition(SwingConstants.CENTER);
        
        // Mouse listener that shows the pressed/hot borders and performs
        // the action when the label is clicked while the action is enabled.
        MouseAdapter listener = new MouseAdapter() {
            
            private boolean isArmed;
            					
            public void mousePressed(MouseEvent e) {
                boolean enabled = action.isEnabled();
                if (!enabled) {
                    return;
                }
                setBorder(BorderFactory.createLoweredBevelBorder());
                isArmed = true;
            }
            
            public void mouseReleased(MouseEvent e) {
                boolean enabled = action.isEnabled();
                if (!enabled) {
                    return;
                }
                setBorder(BorderFactory.createRaisedBevelBorder());
                enabled = isArmed;
                if (!enabled) {
                    return;
                }
                action.actionPerformed(new ActionEvent(e.getSource(), 0, command));
                isArmed = false;
            }
            
            public void mouseEntered(MouseEvent e) {
                boolean enabled = action.isEnabled();
                if (!enabled) {
                    return;
                }
                origBorder = getBorder();
                setBorder(BorderFactory.createRaisedBevelBorder());
                setType(ClcIconType.HOT);
                isArmed = false;
            }
            
            public void mouseExited(MouseEvent e) {
                setBorder(origBorder);
                setType(ClcIconType.NORMAL);
                isArmed = false;
            }
        };
        addMouseListener(listener);
        
        setEnabled(action.isEnabled());
        
        // Subscribe to enabled changes.
        if (action instanceof ClcAction) {
            enableListener = new ClcAction.EnableListener() {
                public void enabled(boolean enabled) {
                    setEnabled(enabled);
                }
            };
            action.addEnableListner(enableListener);
        }
    }

    /**
     * Set the icon size for this button.
     * 
     * @param size
     * icon size of the button.
     */
    public final void setSize(ClcIconSize size) {
        this.size = size;
        Icon icon = iconDefault.deriveIconVariant(size, ClcIconType.NORMAL);
        setIcon(icon);
        setPreferredSize(new Dimension(icon.getIconWidth() + 8, icon.getIconHeight() + 8));
    }

    /**
     * Set the icon for this label. (Do this on entered and exited events)
     * 
     * @param type
     * The type of icon we want.
     */
    final void setType(ClcIconType type) {
        this.type = type;
        setIcon(iconDefault.deriveIconVariant(size, type));
    }

    /**
     * Default action paint behavior. When setting a new image we repaint with the icon type chosen.
     */
    private void updateIcon() {
        setIcon(iconDefault.deriveIconVariant(size, type));
        repaint();
    }

    /**
     * Shift mode to selected/unselected. If set to selected 
     * the component looks pushed. If set to unselected the component
     * looks unpushed.
     * 
     * @param selected
     * The selected state.
     */
    public final void setSelectedMode(boolean selected) {
        this.selected = selected;
        if (selected) {
            setBorder(BorderFactory.createLoweredBevelBorder());
            origBorder = getBorder();
            return;
        }
        setBorder(BorderFactory.createEmptyBorder());
        origBorder = getBorder();
    }

    /**
     * Get the mode we are in. If we are looking pushed in
     * selected mode we return true, else false.
     * 
     * @return
     * The selected state.
     */
    public final boolean getSelectedMode() {
        return selected;
    }

    /**
     * Get the disabled icon, derived from the current icon in the current size.
     * 
     * @return
     * The disabled icon.
     */
    public Icon getDisabledIcon() {
        return iconDefault.deriveIconVariant(size, ClcIconType.DISABLED);
    }

    public void cleanup() {
        action.removeIconListener(iconListener);
        action.removeEnableListener(enableListener);
    }

    // Restores an obfuscated string constant by xor-ing each character with a cyclic five-part key.
    private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
