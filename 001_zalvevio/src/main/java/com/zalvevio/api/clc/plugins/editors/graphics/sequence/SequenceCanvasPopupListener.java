/*
 * Opens the editor's canvas context menu: when the editor is valid it merges the editor's context
 * actions and its optional canvas actions into one new area group, then shows that group's popup
 * at the event point over the scroll pane.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.graphics.CanvasListener;
import com.zalvevio.api.free.actions.framework.ActionGroup;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

	class SequenceCanvasPopupListener implements CanvasListener {

	    final AbstractSequenceTypeEditor editor;

	    SequenceCanvasPopupListener(AbstractSequenceTypeEditor editor) { 
	        this.editor = editor;
	    }

	    @Override
	    public void popup(MouseEvent e) {
	        if(!editor.isValid())
	            return;
	        ActionGroup context = new ActionGroup(editor.getManager(), "", "", ActionGroup.AREATYPE, null);
	        context.addActionGroup(editor.getContextGroup());
	        ActionGroup canvasGroup = editor.getCanvasActionGroup();
	        // A null canvas group leaves only the context actions in the menu; otherwise
	        // setCanvasContext runs on the group before it is added.
	        if(canvasGroup != null) {
	            editor.setCanvasContext(canvasGroup);
	            context.addActionGroup(canvasGroup);
	        }
	        // The group is built even when the scroll pane is hidden, but the popup is shown only
	        // while it is visible.
	        if(editor.getScrollPane().isVisible()) {
	            JPopupMenu popup = context.getPopup();
	            popup.show(editor.getScrollPane(), e.getX(), e.getY());
	            popup.requestFocus();
	        }
	    }
	}
