package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.free.actions.framework.toolbar.ClipBoardSupport;

import javax.swing.JTextArea;

/**
 * TextArea that does not respond to paste commands.
 * 
 */
public final class JTextAreaNotPasteable extends JTextArea {	
	private static final long serialVersionUID = 1925663224935946414L;

	/**
	 * Creates a text area that doesn't respond to paste commands.
	 */
	public JTextAreaNotPasteable() {
		super();		
		ClipBoardSupport.removeClipActions(getActionMap(), false);
	}
	
	/**
	 * Creates a text area that doesn't respond to paste commands. The text area displays the 
	 * String argument as its default text.
	 * @param text a default text
	 */
	public JTextAreaNotPasteable(java.lang.String text){
		super(text);
		ClipBoardSupport.removeClipActions(getActionMap(), false);
	}
    
    @Override
    public void setText(String text){
    	getCaret().deinstall(this);
    	super.setText(text);
    	
    	// The caret is installed again after the text has been replaced
    	getCaret().install(this);
    }	
}
