package com.zalvevio.framework;

import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * Responsible for relaying actions through to the focused component.
 */
public class FocusActionRelay implements ActionListener, PropertyChangeListener
{
    private JComponent focusedComponent = null;
    private static final String focusPropertyName = decode("");
    
    /**
     * Creates a new FocusActionRelay, which makes the currently focused component
     * execute the action that it would get by itself using getActionMap().get(commandName);
     */
    public FocusActionRelay()
    {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(focusPropertyName, this);
    }

    /**
     * This is notified when the watched property of the keyboard focus
     * manager changes. A new value that is a JComponent becomes the
     * focused component; any other value clears it.
     * @param evt 
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        Object newFocusedComponent = evt.getNewValue();
        if (newFocusedComponent instanceof JComponent) {
            focusedComponent = (JComponent) newFocusedComponent;
        } else {
            focusedComponent = null;
        }
    }
    
    /**
     * The actionPerformed method which will be called upon an action event.
     * This implementation looks up the action to execute from the actionMap
     * for the focused component.
     * @param event The event received upon the action.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        if(focusedComponent == null) {
            return; // No component which have focus.
        }
        String actionCommand = event.getActionCommand();
        Action action = focusedComponent.getActionMap().get(actionCommand);
        if (action != null) {
            action.actionPerformed(new ActionEvent(focusedComponent, ActionEvent.ACTION_PERFORMED, null));
        }
    }

    // Restores an obfuscated string literal.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 78;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 12;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
