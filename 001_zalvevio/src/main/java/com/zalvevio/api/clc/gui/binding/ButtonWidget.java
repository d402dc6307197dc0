/*
 * Wraps a JButton driven by a Swing Action and exposes that Action as a property, so replacing the
 * property value swaps the button's action. The plain factories build the widget from an Action or
 * from an ActionListener wrapped into one. The auto-fire factory adds a timer, started on mouse
 * press and stopped on release or exit, that repeats the action while the button is held.
 */
package com.zalvevio.api.clc.gui.binding;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ButtonWidget extends AbstractWidget implements ActionWidget {

     /**
      * Holds the button's current Action; the listener added in the constructor copies each new
      * value onto the button, so this property and the button stay in step.
      */
     private final Property<Action> actionProperty;

     private final JButton button;

     /**
      * Each entry passes through decode when the class loads: index 0 names the action property,
      * and indices 1 and 2 are the keys under which a generated Action stores the widget's
      * description and name.
      */
     private static final String[] STRINGS = { decode(""), decode(""), decode("") };

     // Strings are stored XOR-encoded with a repeating five-value key.
     private static String decode(String encoded) {
          char[] chars = encoded.toCharArray();
          for (int i = 0; i < chars.length; i++) {
               int key;
               // The key repeats every five characters, so character 7 uses the same key as
               // character 2 (7 % 5 = 2, key 53).
               switch (i % 5) {
                    case 0:
                         key = 91;
                         break;
                    case 1:
                         key = 75;
                         break;
                    case 2:
                         key = 53;
                         break;
                    case 3:
                         key = 20;
                         break;
                    default:
                         key = 38;
                         break;
               }
               chars[i] = (char) (chars[i] ^ key);
          }
          // Interning returns one shared instance for equal decoded strings.
          return new String(chars).intern();
     }

     public static ButtonWidget create(WidgetId widgetId, Action action) {
          return new ButtonWidget(widgetId, action);
     }

     public static ButtonWidget createAutoFire(WidgetId widgetId, final Action action) {
          ButtonWidget buttonWidget = new ButtonWidget(widgetId, action);

          // The first firing comes 300 ms after the press and then one every 75 ms, so holding for
          // 600 ms fires about five times; the JButton's own click on release comes on top of
          // that.
          final Timer timer = new Timer(75, new ActionListener() {
               @Override
               public void actionPerformed(ActionEvent e) {
                    // The timer calls the action directly and skips JButton's enabled check, so
                    // the check is made here.
                    if ((AbstractWidget.checkFlag != 0) || action.isEnabled()) {
                         action.actionPerformed(e);
                    }
               }
          });
          timer.setInitialDelay(300);
          timer.setRepeats(true);

          buttonWidget.button.addMouseListener(new MouseAdapter() {
               @Override
               public void mousePressed(MouseEvent e) {
                    timer.start();
               }

               @Override
               public void mouseReleased(MouseEvent e) {
                    timer.stop();
               }

               // Leaving the button stops the repeats even while the mouse stays pressed.
               @Override
               public void mouseExited(MouseEvent e) {
                    timer.stop();
               }
          });

          return buttonWidget;
     }

     /**
      * Wraps the listener in an Action that carries the widget id's name and description, so the
      * button can be built the same way as from a ready-made Action.
      */
     public static ButtonWidget create(WidgetId widgetId, final ActionListener actionListener) {
     	Action action = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
            public void actionPerformed(ActionEvent event) {
               actionListener.actionPerformed(event);
            }
        };
	    action.putValue(STRINGS[2], widgetId.name);
	    action.putValue(STRINGS[1], widgetId.description);
        return new ButtonWidget(widgetId, action);
     }

   private ButtonWidget(WidgetId widgetId, Action action) {
        super(widgetId);

        // The JButton takes its enabled state and its click handler from the Action.
        button = new JButton(action);
        button.setName(widgetId.id);
        // A click does not pull keyboard focus onto the button.
        button.setFocusable(false);
        registerComponent(button);

        // Starts with the given action, and the listener below pushes later values onto the
        // button.
        actionProperty = new DefaultProperty<Action>(STRINGS[0], Action.class, action);
        actionProperty.addChangeListener(new ChangeListener() {
           @Override
           public void stateChanged(ChangeEvent e) {
              button.setAction(actionProperty.getValue());
           }
        });
   }

   @Override
   public JComponent getComponent() {
      return button;
   }

   //
   // ActionWidget
   //

   @Override
   public Property<Action> getActionProperty() {
      return actionProperty;
   }
}
