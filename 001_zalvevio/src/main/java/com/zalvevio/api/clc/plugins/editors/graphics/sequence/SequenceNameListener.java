/*
 * Handles mouse events on sequence names: a double-click selects a whole sequence, a popup shows
 * the editor's name action group, and a tooltip is set on enter and move and removed on exit.
 * Every handler first returns if the editor is not valid, and every handler except mouseExited
 * casts its object argument to Sequence.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.editors.framework.MouseMode;

import java.awt.event.MouseEvent;

	class SequenceNameListener extends EditorNameAdapter {

	    final AbstractSequenceTypeEditor editor;

	    SequenceNameListener(AbstractSequenceTypeEditor editor) { 
	        super();
	        this.editor = editor;
	    }

	    @Override
	    public void click(Object obj, MouseEvent e) {
	        if(!editor.isValid())
	            return;
	        // The event must be a ClcMouseEvent or the cast throws; only clicks with a negative
	        // double x go on, and a NaN x also returns here.
	        if(!(((ClcMouseEvent)e).getDoubleX() < 0.0D))
	            return;
	        // Button 1 is MouseEvent.BUTTON1, the primary button.
	        if(e.getButton() != 1)
	            return;
	        if(e.getClickCount() == 2 && editor.getMouseMode() == MouseMode.SELECT_MODE) {
	            Sequence seq = (Sequence)obj;
	            // Selects the full sequence; for a length of 120 the region is new Region(0, 120).
	            seq.getSelection().setRegion(new Region(0, seq.getLength()));
	        }
	    }

	    @Override
	    public void popup(Object seq, MouseEvent e) {
	        if(!editor.isValid())
	            return;
	        ActionGroup nameGroup = editor.getNameActionGroup();
	        if(nameGroup == null)
	            return;
	        // The clicked sequence is set as the group's context before its popup is fetched and
	        // shown.
	        editor.setNameContext(nameGroup, (Sequence)seq);
	        nameGroup.getPopup().show(editor.getScrollPane(), e.getX(), e.getY());
	    }

	    @Override
	    public void mouseMoved(Object seq, MouseEvent e) {
	        if(!editor.isValid())
	            return;
	        String toolTip = editor.getToolTipText((Sequence)seq);
	        // The listener itself is the tooltip owner, matching removeToolTip(this) in
	        // mouseExited; a null text leaves any current tooltip untouched.
	        if(toolTip != null)
	            editor.setToolTip(this, e.getX(), e.getY(), toolTip);
	    }

	    @Override
	    public void mouseEntered(Object seq, MouseEvent e) {
	        if(!editor.isValid())
	            return;
	        String toolTip = editor.getToolTipText((Sequence)seq);
	        // Same owner and null rule as in mouseMoved, so entering a name shows its tooltip
	        // without waiting for a move.
	        if(toolTip != null)
	            editor.setToolTip(this, e.getX(), e.getY(), toolTip);
	    }

	    @Override
	    public void mouseExited(Object seq, MouseEvent e) {
	        if(!editor.isValid())
	            return;
	        editor.removeToolTip(this);
	    }
	}
