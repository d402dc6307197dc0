/*
 * Shows one child widget at a time in a CardLayout panel, and chooses the card from the value of
 * the selected-item property. The builder collects item and widget pairs in order, and done()
 * wires the selection listener and adds the cards, so the widget is usable only after done(). The
 * main method is a demo: a combo box over the same items is bound to the card widget, so the
 * displayed label follows the combo box.
 */
package com.zalvevio.api.clc.gui.binding;

import com.zalvevio.api.base.util.CollectionTools;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

public class CardSelectionWidget<T> extends AbstractSelectionWidget<T> {

   private final CardLayout cardLayout;

   private final JPanel panel;

   /**
    * Runs parallel to children: the item at position i selects the child at position i.
    */
   private final List<T> items = new ArrayList<T>();

   private final List<Widget> children = new ArrayList<Widget>();

   public static <T> CardSelectionWidgetBuilder<T> build(WidgetId widgetId, Class<T> type) {
      return new CardSelectionWidgetBuilder<T>(widgetId, type);
   }

   private CardSelectionWidget(WidgetId widgetId, Class<T> type) {
      super(widgetId, type);
      cardLayout = new CardLayout();
      panel = new JPanel(cardLayout);
      panel.setName(widgetId.id);
      panel.setToolTipText(widgetId.description);
   }

   /**
    * Must run once, after every add call, because the index map is built from the items present at
    * this moment.
    */
   private void init() {
      int flag = AbstractWidget.checkFlag;
      // Maps each item to its position, which is later used to pick the matching child.
      final Map<T,Integer> itemIndex = CollectionTools.indexListEquals(items);

      Binding binding = new Binding() {
         @Override
         public void stateChanged(ChangeEvent e) {
            Object o = e.getSource();
            if (AbstractWidget.checkFlag == 0) {
               if (o != selectedItemProperty) {
                  return;
               }
               o = selectedItemProperty.getValue();
            }
            // With items A, B and C, selecting B gives index 1, so the card named after
            // children.get(1) is shown; a value never added has no index, and unboxing the missing
            // index throws NullPointerException.
            cardLayout.show(panel, children.get(itemIndex.get(o)).getName());
         }

         @Override
         public void unbind() {
            throw new UnsupportedOperationException();
         }
      };
      selectedItemProperty.addChangeListener(binding);

      // Each card is registered under the child's name, the same name cardLayout.show looks up.
      for (Widget child : children) {
         panel.add(child.getComponent(), child.getName());
         if (flag != 0) {
            break;
         }
      }
   }

   @Override
   public JComponent getComponent() {
      return panel;
   }

   // Strings of the example are stored XOR-encoded with a repeating five-value key.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 101;
               break;
            case 1:
               key = 37;
               break;
            case 2:
               key = 68;
               break;
            case 3:
               key = 2;
               break;
            default:
               key = 99;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   //
   // Builder
   //

   public static class CardSelectionWidgetBuilder<T> {
      /**
       * The builder fills this widget's lists directly; the widget is handed out only by done().
       */
      private final CardSelectionWidget<T> result;

      public CardSelectionWidgetBuilder(WidgetId widgetId, Class<T> type) {
         this.result = new CardSelectionWidget<T>(widgetId, type);
      }

      /**
       * The order of add calls sets both the positions in the lists and the card order.
       */
      public CardSelectionWidgetBuilder<T> add(T item, Widget widget) {
         result.items.add(item);
         result.children.add(widget);
         return this;
      }

      /**
       * Each call runs init again, which adds another listener and re-adds the cards, so call this
       * once.
       */
      public CardSelectionWidget<T> done() {
         result.init();
         return result;
      }
   }

   //
   // MAIN
   //

   public static void main(String[] args) {
      // Runs on the Swing event thread, where the components below must be created.
      EventQueue.invokeLater(new Runnable() {
         private final String[] strings = { decode(""), decode(""), decode(""), decode(""), decode(""),
               decode(""), decode(""), decode("") };

         public void run() {
            int flag = AbstractWidget.checkFlag;
            // Four items, each of which becomes both a combo box entry and a card.
            final List<String> items = CreateList.of(strings[7], strings[6], strings[2], "");

            SelectionWidget<String> listWidget = ComboBoxSelectionWidget.createForList(
                  WidgetId.of(strings[0], strings[1]),
                  String.class, items);

            CardSelectionWidgetBuilder<String> builder = CardSelectionWidget.build(
                  WidgetId.of(strings[0], strings[1]), String.class );
            for (String item : items) {
               // Each card is a label created from its own item.
               builder = builder.add(item, LabelWidget.create(item));
               if (flag != 0) {
                  break;
               }
            }
            SelectionWidget<String> cardWidget = builder.done();

            // Ties the card widget's selection to the combo box's selection.
            Binder.bind(cardWidget.getSelectedItemProperty(), listWidget.getSelectedItemProperty());

            JFrame f = new JFrame(strings[4]);
            f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            f.setSize(800, 600);
            JPanel p = new JPanel(new BorderLayout());
            // strings[3] and strings[5] are used as BorderLayout constraints that place the combo
            // box and the card panel.
            p.add(listWidget.getComponent(), strings[3]);
            p.add(cardWidget.getComponent(), strings[5]);
            f.getContentPane().add(p);
            f.setVisible(true);
            if (AbstractDrawingNode.checkFlag != 0) {
               flag++;
               AbstractWidget.checkFlag = flag;
            }
         }
      });
   }
}
