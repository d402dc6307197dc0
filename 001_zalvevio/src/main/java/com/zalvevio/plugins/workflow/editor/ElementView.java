/*
 * Contract for a view of workflow elements that supplies a Swing component and mouse hookup, and
 * reacts to object, execution, validation and side-panel events through the listener interfaces it
 * extends.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.clc.workflow.validation.ValidationListener;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.plugins.workflow.execution.ExecutionListener;

import java.awt.event.MouseListener;

import javax.swing.JComponent;

public interface ElementView extends ObjectListener, ExecutionListener, ValidationListener, SidePanelListener {
   JComponent getView();

   void addMouseListener(MouseListener listener);

   void refresh();

   void update();

   void reset();

   <T> T getCell(int x, int y);

   void clear();

   void selectItem(Object item);

   void setEditable(boolean editable);

   void removeItem(Object item);

   boolean isBusy();

   void dispose();
}
