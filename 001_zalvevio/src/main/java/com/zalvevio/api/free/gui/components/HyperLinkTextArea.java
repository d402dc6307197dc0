package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.free.util.BrowserLauncher;

import java.awt.Cursor;
import java.io.IOException;

import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;

/**
 * A non-editable text pane capable of showing hypertext.
 * <p>
 * Clicking an activated link opens it with the BrowserLauncher.
 * </p>
 * <p>
 * Warning: Any error when opening an activated link is only written in the stack trace, but not returned.
 *
 */
public final class HyperLinkTextArea extends JTextPane {

	private static final long serialVersionUID = -2060018330476782913L;
	
	private static final String contentType = decode("");
	
	// Restores a string stored in encoded form
	private static String decode(String encoded) {
		int[] key = { 102, 58, 115, 77, 48 };
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Constructs a new HyperLinkTextArea.
	 */
	public HyperLinkTextArea() {		
		super();
		setEditable(false);
		setContentType(contentType);
		
		// Open activated hyperlinks
		addHyperlinkListener(new HyperlinkListener() {
		    public void hyperlinkUpdate( HyperlinkEvent e) {
		    	try {
				    if ( e.getEventType() == HyperlinkEvent.EventType.ACTIVATED ) BrowserLauncher.openURL( e.getURL().toString() );
				 
				} catch (IOException ioe) {
					ioe.printStackTrace();
		    	}
		    }
		});
				
		((HTMLEditorKit)getEditorKit()).setLinkCursor(new Cursor(Cursor.HAND_CURSOR));		
		
	}
	
}
