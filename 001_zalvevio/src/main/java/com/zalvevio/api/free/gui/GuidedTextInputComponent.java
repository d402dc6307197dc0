/*
 * Provides a text field that inserts a chosen search guide's template text and then steps the user
 * through the template's editable slots. helpSelected inserts the template at the caret, selects
 * the first slot and enters insertion state. In that state Tab selects each later slot, Ctrl+Space
 * opens a popup of allowed values for the current slot, and Delete, Left or Right leave the state.
 * The current guide, the slot index and the insertion flag are shared by these handlers.
 */
package com.zalvevio.api.free.gui;

import com.zalvevio.api.free.framework.searching.SearchGuide;
import com.zalvevio.api.free.gui.components.ClcPopupMenu;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

public abstract class GuidedTextInputComponent extends HelpfulTextField<SearchGuide> 
{
	@Deprecated
	public GuidedTextInputComponent(String grayText) 
	{
		// If clearFieldAtFirstClick is overridden to return false, the field is marked as already
		// used and the gray text becomes real content.
		this(grayText, true);
		
		if (this.clearFieldAtFirstClick()) {
			return;
		}
		this.simulateFirstUse();
		
		this.textField.setText(grayText);
	}
	
	public GuidedTextInputComponent(String grayText, boolean guidesEnabled) 
	{
		this(new JTextField(grayText), guidesEnabled);
		this.setToolTipText(grayText);
	}

	private GuidedTextInputComponent(JTextField textField, boolean guidesEnabled) {
		super(textField, guidesEnabled);
		
		this.textField = textField;
		
		this.addComponentKeyListener(new KeyAdapter() 
		{
			@Override
			public void keyPressed(KeyEvent e) 
			{
				if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_SPACE) 
				{
					if (!isInInsertionState)
						return;
					
					if (currentGuide == null)
						return;
					
					if (currentGuideSelectionIndex < 0)
						return;
					
					// The slot index is incremented after each selection, so subtracting one gives
					// the slot that is currently selected.
					String[] valueDomains = currentGuide.getGuideSelections()[currentGuideSelectionIndex - 1].getValueDomains();
					if (valueDomains != null && valueDomains.length > 0) {
						Font font = textField.getFont();
						// After select(start, end) the mark is at the slot's start, so the popup's
						// x position lines up with the beginning of the selected slot.
						int textLengthUntilCurrentPosInTextField = textField.getCaret().getMark();
						String textUntilCurrentPosInTextField = textField.getText().substring(0, textLengthUntilCurrentPosInTextField);
						Insets insets = textField.getInsets();
				        int textXPosToNextGuidePos = insets.left + (int) font.getStringBounds(textUntilCurrentPosInTextField, ((Graphics2D) textField.getGraphics()).getFontRenderContext()).getBounds().getWidth();
				        // Using the field's height as y places the popup just below the field.
				        int textYPosToNextGuidePos = textField.getHeight();
				        
				        Point pointNextPos = new Point(textXPosToNextGuidePos , textYPosToNextGuidePos);
				        JPopupMenu popup = createValueDomainsPopup(valueDomains);
				        popup.show(textField, pointNextPos.x, pointNextPos.y);
					}
						
					return;
				}
				if (e.getKeyCode() == KeyEvent.VK_TAB) {
					setNextSelectionAccordingToCurrentGuide();
					return;
				}
				if (isTerminator(e.getKeyCode())) {
					setIsInInsertionState(false);
				}
			}
		});
	}
	
	@Deprecated
	protected boolean clearFieldAtFirstClick() {
		return true;
	}

	protected abstract List<SearchGuide> getGuides();

	@Override
	protected List<SearchGuide> getHelpers() {
		return getGuides();
	}
	
	public final void hideTipWindow(){
		this.setHelpPopupVisible(false, null);
	}

	private boolean isTerminator(int keyCode) 
	{
		for (int terminator : GuidedTextInputComponent.insertTerminators) {
			if (terminator == keyCode)
				return true;
		}
		return false;
	}

	private void setIsInInsertionState(boolean isInGuideMode) {
		this.isInInsertionState = isInGuideMode;
		// While inserting, focus traversal keys are turned off, so Tab reaches the key listener
		// and moves to the next slot instead of moving focus.
		textField.setFocusTraversalKeysEnabled(!isInGuideMode);
	}
	
	private JPopupMenu createValueDomainsPopup(String[] valueDomains) {
		JPopupMenu popup = new ClcPopupMenu();
		for (String valueDomain : valueDomains) {
			JMenuItem item = new JMenuItem(valueDomain);
			item.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) 
				{
					// The chosen value replaces the selected slot and is then selected itself, so
					// a later choice replaces it again. For example, with the dot at 7, "ASC" is
					// inserted and 7 to 10 is selected.
					textField.replaceSelection("");
					int dot = textField.getCaret().getDot();
					textField.select(dot, dot);
					textField.replaceSelection(valueDomain);
					int start = dot;
					int end = dot + valueDomain.length();
					textField.select(start, end);
				}
			});
			popup.add(item);
		}
		return popup;
	}
	
	@Override
	protected void helpSelected(SearchGuide helper, JTextField textField) {
		if (helper == null)
			return;
		
		this.currentGuide = helper;
		this.currentGuideSelectionIndex = 0;
		// Any selected text is removed first, so the template is inserted at the caret instead of
		// being mixed with old text.
		textField.replaceSelection("");
		
		int dot = textField.getCaret().getDot();
		textField.select(dot, dot);
		textField.replaceSelection(helper.getGuide());

		// Slot offsets are relative to where the insertion started. For example, with the dot at 5
		// and a first slot from 2 to 4, characters 7 to 9 are selected.
		int start = dot + helper.getFirstSelStart();
		int end = dot + helper.getFirstSelEnd();
		textField.select(start, end);
		
		this.currentGuideSelectionIndex++;
		
		setIsInInsertionState(true);
	}

	private void setNextSelectionAccordingToCurrentGuide() {
		if (!this.isInInsertionState)
			return;
		
		if (this.currentGuide == null) {
			return ;
		}
		
		// After the last slot, Tab does nothing, but insertion state stays on until a terminator
		// key is pressed.
		if (this.currentGuideSelectionIndex >= this.currentGuide.getGuideSelections().length) {
			return ;
		}
		
		// After the previous select call the dot sits at the end of that selection, so each slot's
		// offsets are measured from the end of the slot before it.
		int dot = this.textField.getCaret().getDot();
		int start = dot + this.currentGuide.getGuideSelections()[this.currentGuideSelectionIndex].getSelectionStart();
		int end = dot + this.currentGuide.getGuideSelections()[this.currentGuideSelectionIndex].getSelectionEnd();
		this.textField.select(start, end);
		
		this.currentGuideSelectionIndex++;
		// Focus is requested again so that typing goes straight into the newly selected slot.
		this.textField.requestFocus();
	}
	
	public void addInputterKeyListener(KeyListener listener) {
		textField.addKeyListener(listener);
	}
	
	public void removeInputterKeyListner(KeyListener listener) {
		textField.removeKeyListener(listener);
	}

	private int currentGuideSelectionIndex = 0;
	private boolean isInInsertionState = false;
	private SearchGuide currentGuide = null;
	/**
	 * Pressing any of these keys ends insertion state, which also turns focus traversal keys back
	 * on.
	 */
	private static int[] insertTerminators = {KeyEvent.VK_DELETE, KeyEvent.VK_RIGHT, KeyEvent.VK_LEFT};
	private static final long serialVersionUID = -5953813030676921695L;
	
	private JTextField textField;
}
