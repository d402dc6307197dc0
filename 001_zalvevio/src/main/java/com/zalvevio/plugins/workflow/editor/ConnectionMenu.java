/*
 * Base Swing menu for one handler of a workflow element. Subclasses fill in their own items,
 * supply a ConnectionSource that covers other elements and a PluginMenuSource that covers plugins.
 * For a valid element the constructor runs populate, adds an item whose click hands the handler to
 * a fresh plugin source, then builds a submenu holding one entry per accepting element and, inside
 * it, one item per connectable handler. Clicking a handler item calls the source's connectTo. A
 * four-entry string table supplies the titles and icon name.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflow;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

abstract class ConnectionMenu extends BaseMenu {
   /**
    * The port this menu serves; it appears in the submenu title, is passed to the plugin source on
    * click and is available to subclasses.
    */
   protected final WorkflowHandler handler;
   /**
    * Field initializers run right after super returns, so this listener exists before the
    * constructor body adds the item that uses it; a new PluginMenuSource is requested on every
    * click.
    */
   private final ActionListener menuListener = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
         ConnectionMenu.this.createSourceFilter().select(ConnectionMenu.this.handler);
      }
   };
   private static final String[] strings;

   // Decodes the string table.
   static {
      // Four slots: step -1 writes slot 0, steps 0 and 1 write slots 1 and 2, and step 2 writes
      // slot 3 and publishes the table.
      String[] table = new String[4];
      String[] target = table;
      int slot = 0;
      String encoded = "";
      int step = -1;
      outer:
      while (true) {
         int current = step;
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int pos = 0;
         int end = length;
         char[] buffer = chars;
         int ready;
         if (length == 1) {
            ready = 0;
         } else {
            ready = 1;
         }
         while (true) {
            if (ready == 0) {
               char[] work = buffer;
               int at = pos;
               while (true) {
                  char ch = work[at];
                  int key;
                  // The key repeats every five characters, chosen by pos % 5.
                  switch (pos % 5) {
                     case 0:
                        key = 118;
                        break;
                     case 1:
                        key = 126;
                        break;
                     case 2:
                        key = 112;
                        break;
                     case 3:
                        key = 53;
                        break;
                     default:
                        key = 127;
                        break;
                  }
                  work[at] = (char) (ch ^ key);
                  pos++;
                  if ((end = end) != 0) {
                     break;
                  }
                  work = buffer;
                  at = end;
               }
               ready = 1;
               continue;
            }
            if ((end = end) <= pos) {
               String value = new String(buffer).intern();
               int remaining = end;
               switch (current) {
                  case 0:
                     target[slot] = value;
                     target = table;
                     slot = 2;
                     encoded = "";
                     step = 1;
                     continue outer;
                  case 1:
                     target[slot] = value;
                     target = table;
                     slot = 3;
                     encoded = "";
                     step = 2;
                     continue outer;
                  case 2:
                     target[slot] = value;
                     strings = table;
                     break outer;
                  default:
                     target[slot] = value;
                     target = table;
                     slot = 1;
                     encoded = "";
                     step = 0;
                     continue outer;
               }
            }
            ready = 0;
         }
      }
   }

   /**
    * populate and createConnector are called from here, before any subclass constructor body or
    * field initializer has run, so overrides must not depend on subclass fields.
    */
   protected ConnectionMenu(EditableWorkflowElement element, WorkflowEditorActions actions, EditableWorkflow workflow, WorkflowHandler handler) {
      super(element, actions, workflow);
      this.handler = handler;
      if (!WorkflowMouseHandler.forceFlag) {
         // An invalid element gets none of the items added below.
         if (!element.isValid()) {
            return;
         }
         this.populate();
         // The item's text is strings[3] and its icon name strings[2]; isAvailable decides whether
         // it can be clicked.
         MenuItemBuilder.create().withText(strings[3]).withIconName(strings[2]).withActionListener(this.menuListener).withEnabled(this.isAvailable()).addTo(this);
         this.addElementMenus(workflow.getWorkflowElements(), this.createConnector());
      }
   }

   /**
    * Overrides returning false disable the plugin item and leave the element submenu empty and
    * disabled.
    */
   protected boolean isAvailable() {
      return true;
   }

   protected abstract void populate();

   protected abstract ConnectionSource createConnector();

   protected abstract PluginMenuSource createSourceFilter();

   /**
    * The submenu is always added, even when disabled; it is enabled only if some accepted element
    * yields a non-null handler submenu.
    */
   private void addElementMenus(Collection<EditableWorkflowElement> elements, ConnectionSource source) {
      boolean flag = WorkflowMouseHandler.forceFlag;
      // The title is strings[1], the handler name and strings[0], concatenated in that order.
      String title = strings[1] + this.handler.getName() + strings[0];
      JMenu menu = new JMenu(title);
      boolean any = false;
      ConnectionMenu owner = this;
      if (!flag) {
         if (owner.isAvailable()) {
            Iterator iterator = elements.iterator();
            do {
               if (!iterator.hasNext()) {
                  break;
               }
               EditableWorkflowElement candidate = (EditableWorkflowElement) iterator.next();
               if (flag) {
                  return;
               }
               // Elements that accept gives a submenu only when at least one handler can connect;
               // a null result is skipped and leaves any unchanged.
               if (source.accepts(candidate, element)) {
                  JMenu elementMenu = this.buildElementMenu(source.handlersOf(candidate), candidate, source);
                  if (!flag) {
                     if (elementMenu == null) {
                        continue;
                     }
                     menu.add(elementMenu);
                  }
                  any = true;
               }
            } while (!flag);
         }
         menu.setEnabled(any);
         owner = this;
      }
      owner.add(menu);
   }

   /**
    * Returns null when no handler passes canConnect, so the caller drops the element; with three
    * handlers of which one connects, the menu holds one item and is returned.
    */
   private JMenu buildElementMenu(Collection<WorkflowHandler> handlers, EditableWorkflowElement source, ConnectionSource connectionSource) {
      boolean flag = WorkflowMouseHandler.forceFlag;
      JMenu menu = new JMenu(source.getElementName());
      boolean any = false;
      Iterator iterator = handlers.iterator();
      boolean result;
      while (true) {
         if (iterator.hasNext()) {
            WorkflowHandler each = (WorkflowHandler) iterator.next();
            result = connectionSource.canConnect(source, each);
            if (flag) {
               break;
            }
            if (!flag) {
               if (result) {
                  menu.add(this.buildHandlerItem(source, connectionSource, each));
                  result = true;
                  any = result;
               }
            } else {
               any = result;
            }
            if (!flag) {
               continue;
            }
         }
         result = any;
         break;
      }
      if (result) {
         return menu;
      }
      return null;
   }

   /**
    * The parameters are final so the listener can capture them; the item is labelled with the
    * handler name.
    */
   private JMenuItem buildHandlerItem(final EditableWorkflowElement element, final ConnectionSource connectToElement, final WorkflowHandler each) {
      JMenuItem item = new JMenuItem(each.getName());
      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent event) {
            connectToElement.connectTo(element, each);
         }
      });
      return item;
   }
}
