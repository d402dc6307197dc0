/*
 * A toolbar button built as a panel that shows an action's icon above a small title and fires that
 * action when clicked. The constructor registers icon and enable listeners on the action, and
 * cleanup removes both again. Mouse events move a shared renderer through original, hot and
 * pressed states, and updateAppearance recolours the title and repaints. Icon changes from size,
 * type or the action are all turned into a label icon through deriveIconVariant on the current
 * default icon.
 */
package com.zalvevio.api.free.actions.framework.toolbar;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.free.actions.framework.ActionModeComponent;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.ClcModeAction;
import com.zalvevio.api.free.gui.ClcComponentRenderer;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.ClcIconType;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public final class ToolbarButton extends JPanel implements ActionModeComponent, Cleanupable {
    private static final long serialVersionUID = 5226498542796765894L;
    /**
     * Single-shot timer for the pressed flash; each qualifying release replaces it with a new one.
     */
    Timer timer;
    private ClcIcon iconDefault;
    private ClcIconSize size;
    private ClcIconType type = ClcIconType.NORMAL;
    private JLabel iconLabel;
    private JLabel titleLabel;
    private ClcAction action;
    /**
     * Holds the visual state (original, hot, pressed, selected) and paints the background in
     * paintComponent.
     */
    ClcComponentRenderer renderer;
    private boolean selected = false;
    private ClcAction.IconListener iconListener;
    private ClcAction.EnableListener enableListener;
    static private final String textKey;

    final void updateAppearance() {
        // Only the selected state gets a white title; every other state, pressed and hot included,
        // uses black.
        if (this.renderer.getCurrentState() == ClcComponentRenderer.SELECTEDSTATE) {
   		 	this.titleLabel.setForeground(Color.white);
   	 	} else {
   		 	this.titleLabel.setForeground(Color.black);
    	}
        // paintImmediately redraws the whole panel synchronously, so a state change shows at once.
        this.paintImmediately(new Rectangle(this.getSize()));
    }

    @Override
    public boolean getSelectedMode() {
        return this.selected;
    }

    @Override
    public void setSelectedMode(boolean selected) {
        // The renderer state and title colour are updated before the selected flag is stored.
        if (selected) {
    		 this.renderer.setCurrentState(ClcComponentRenderer.SELECTEDSTATE);		 
    	} else  {
    		this.renderer.setCurrentState(ClcComponentRenderer.ORIGINAL_STATE);
    	}
       
        updateAppearance();
        this.selected = selected;
    }

    public void setSize(ClcIconSize size) {
        this.size = size;
        final Icon icon = this.iconDefault.deriveIconVariant(size, this.type);
        this.iconLabel.setIcon(icon);
        // Pads the label by 8 pixels in each direction around the icon, so a 24-pixel icon gets a
        // 32-pixel label.
        iconLabel.setPreferredSize(new Dimension(icon.getIconWidth() + 8, icon.getIconHeight() + 8));

    }


    /**
     * Unlike setSize, this swaps the icon without changing the label's preferred size.
     */
    public void setType(ClcIconType type) {
        this.type = type;
        final Icon icon = this.iconDefault.deriveIconVariant(size, type);
        this.iconLabel.setIcon(icon);
    }

    private void updateIcon() {
        // Rebuilds the icon from the current size and type, so a new icon from the action keeps
        // any hover styling.
        final Icon icon = this.iconDefault.deriveIconVariant(size, type);
        this.iconLabel.setIcon(icon);
        this.repaint();
    }
    
    public Icon getDisabledIcon() {
    	return this.iconDefault.deriveIconVariant(size, ClcIconType.DISABLED);
    }
    
    
    @Override
    public void setToolTipText(String tip) {
    	super.setToolTipText(tip);
    	// The labels do not exist yet while the constructor is still running, so only the panel's
    	// own tooltip is set then.
    	if (titleLabel==null)
    		return;
    	if (iconLabel==null)
    		return;
    	iconLabel.setToolTipText(tip);
    	titleLabel.setToolTipText(tip);
    }
    
    @Override
    protected void paintComponent(Graphics g) {
    	super.paintComponent(g);
    	renderer.render(g);
    }
    
    /**
     * The renderer is created first because paintComponent uses it on every paint.
     */
    public ToolbarButton(final ClcAction action) {
        renderer = new ClcComponentRenderer(this, ClcComponentRenderer.HORIZONTAL, 5);
        // Deferred until after construction, so a tooltip the caller sets on the new button is
        // kept and pushed down to both labels. Without one, the action's short description is
        // used.
        SwingUtilities.invokeLater(new Runnable() {
        	static private final String toolTipKey;

        	static {
        		char[] chars = "".toCharArray();
        		for (int i = 0; i < chars.length; i++) {
        			int key;
        			switch (i % 5) {
        				case 0: key = 100; break;
        				case 1: key = 94; break;
        				case 2: key = 40; break;
        				case 3: key = 98; break;
        				default: key = 103; break;
        			}
        			chars[i] = (char) (chars[i] ^ key);
        		}
        		toolTipKey = new String(chars).intern();
        	}

			@Override
			public void run() 
			{ 
				String toolTip = ToolbarButton.this.getToolTipText();
				if (!StringTools.isEmptyOrNull(toolTip))
		    		  ToolbarButton.this.setToolTipText(toolTip);
				else
					ToolbarButton.this.setToolTipText((String)action.getValue(Action.SHORT_DESCRIPTION));
			}
        });
        this.action = action;


        iconListener = new ClcAction.IconListener() {

            @Override
            public void iconChanged() {
                // Re-reads the icon from the action rather than taking it from the event.
                ToolbarButton.this.iconDefault = action.getApplicationIcon();
                updateIcon();
            }
        };

        action.addIconListener(this.iconListener);

        this.setLayout(new GridBagLayout());
        this.iconLabel = new JLabel() {

            private static final long serialVersionUID = -7188652809978038036L;

            // Swing asks for this icon when the label is disabled, so the icon's own disabled
            // variant is shown instead of a generated gray one.
            @Override
            public Icon getDisabledIcon() {
                return ToolbarButton.this.iconDefault.deriveIconVariant(size, ClcIconType.DISABLED);
            }
        };

        this.titleLabel = new JLabel(action.getToolbarDescription());
        // A new JMenuItem is used only to borrow the menu font, then shrunk to 9 points.
        this.titleLabel.setFont(new JMenuItem(textKey).getFont());
        this.titleLabel.setFont(this.titleLabel.getFont().deriveFont(9.0F));
        this.add(iconLabel, new GridBagConstraints(
                0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        this.add(titleLabel, new GridBagConstraints(
                0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 4, 2, 4), 0, 0));

        // Must be set before setSize, which derives the label icon from it.
        this.iconDefault = action.getApplicationIcon();
        this.setSize(ClcIconSize.size24);

        this.iconLabel.setVerticalAlignment(SwingConstants.CENTER);
        this.iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.iconLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        this.iconLabel.setVerticalTextPosition(SwingConstants.CENTER);
       

        MouseListener mouseL = new MouseAdapter() {
            static private final String commandName;

            static {
                char[] chars = "".toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    int key;
                    switch (i % 5) {
                        case 0: key = 66; break;
                        case 1: key = 74; break;
                        case 2: key = 27; break;
                        case 3: key = 60; break;
                        default: key = 108; break;
                    }
                    chars[i] = (char) (chars[i] ^ key);
                }
                commandName = new String(chars).intern();
            }

            @Override
            public void mouseReleased(java.awt.event.MouseEvent e) {
            	// Releases while the action is disabled, or outside the component, do nothing. The
            	// point is in the coordinates of the component that received the event.
            	if (!action.isEnabled())
            		return;
            	if (!ToolbarButton.this.contains(e.getPoint()))
            		return;
           		ToolbarButton.this.renderer.setCurrentState(ClcComponentRenderer.ORIGINAL_STATE);
                // Mode actions skip the pressed flash. Their look is left to setSelectedMode.
                if (!(action instanceof ClcModeAction)) {
                	ToolbarButton.this.renderer.setCurrentState(ClcComponentRenderer.PRESSED_STATE);
                	updateAppearance();
                	// Shows the pressed state for 500 ms, then returns to the original state.
                	ToolbarButton.this.timer = new Timer(500, new ActionListener() {

                		@Override
                		public void actionPerformed(ActionEvent arg0) {
                			ToolbarButton.this.renderer.setCurrentState(ClcComponentRenderer.ORIGINAL_STATE);
                			updateAppearance();
                		}
                	});

                	ToolbarButton.this.timer.setRepeats(false);
                	ToolbarButton.this.timer.start();
                }

                // The action runs right after the flash starts, not after the timer ends.
                action.actionPerformed(new ActionEvent(ToolbarButton.this, 0, commandName));
            }

            ;

            @Override
            public void mouseEntered(java.awt.event.MouseEvent e) {
            	if (!action.isEnabled())
            		return;
                // Hover styling applies only to actions that are not mode actions.
                if (!(action instanceof ClcModeAction)) {
                	ToolbarButton.this.renderer.setCurrentState(ClcComponentRenderer.HOT_STATE);
                    ToolbarButton.this.setType(ClcIconType.HOT);
                    updateAppearance();
                }
            }

            ;

            @Override
            public void mouseExited(java.awt.event.MouseEvent e) {
                // Unlike mouseEntered there is no enabled check, so hover styling is cleared even
                // if the action was disabled while the pointer was over the button.
                if (!(action instanceof ClcModeAction)) {
                	ToolbarButton.this.renderer.setCurrentState(ClcComponentRenderer.ORIGINAL_STATE);
                    ToolbarButton.this.setType(ClcIconType.NORMAL);
                    updateAppearance();
                }
            }

            ;
        };


        // The same listener is added to both labels and the panel, so hover and click work
        // anywhere on the button.
        this.iconLabel.addMouseListener(mouseL);
        this.titleLabel.addMouseListener(mouseL);
        this.addMouseListener(mouseL);

        this.enableListener = new ClcAction.EnableListener() {

            @Override
            public void enabled(boolean enabled) {
                // Only the labels change here. Calling this.setEnabled would push the state back
                // into the action.
                ToolbarButton.this.iconLabel.setEnabled(enabled);
                ToolbarButton.this.titleLabel.setEnabled(enabled);
            }
        };

        action.addEnableListner(this.enableListener);

        // Syncs the panel with the action's state at creation. The call also writes the same value
        // back to the action.
        this.setEnabled(action.isEnabled());
    }
	@Override
	public void cleanup() {
		// Removes the two listeners added in the constructor so the action no longer holds
		// references to this button.
		this.action.removeIconListener(this.iconListener);
		this.action.removeEnableListener(this.enableListener);
	}
	
	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 10; break;
				case 1: key = 3; break;
				case 2: key = 84; break;
				case 3: key = 115; break;
				default: key = 46; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		textKey = new String(chars).intern();
	}
	

    public void setTitleVisibility(boolean b)
    {
    	this.titleLabel.setVisible(b);
    }
    
    @Override
    public void setEnabled(boolean enabled) {
    	super.setEnabled(enabled);
    	// Enabling or disabling the button also enables or disables the action itself, and so
    	// every component listening to it.
    	action.setEnabled(enabled);
    }
    
    public void setIconVisiblity(boolean b)
    {
        this.iconLabel.setVisible(b);
    }

}
