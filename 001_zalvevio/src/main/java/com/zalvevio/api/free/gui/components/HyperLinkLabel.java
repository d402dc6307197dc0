package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.free.gui.focus.ClcFocusLabel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A label that has hyper link properties, i.e. its text changes when
 * the mouse enters or exits it, and it triggers what ever
 * object is registered as link, when it is clicked.
 * <p>
 * How to use:
 * <ol>
 *		<li>Make a class that overwrites the protected 
 *		method linkClicked(linkobject). 
 *		This method will be called whenever the label is clicked</ol>
 *
 */
public class HyperLinkLabel extends ClcFocusLabel {

	private static final long serialVersionUID = -2463127337087638128L;
	private static final String[] textParts = {
		decode("", 115, 64, 40, 97, 22),
		decode("", 115, 64, 40, 97, 22)
	};
	private Object link;
	private String linkText;
	private static Color defaultcolor;

	private MouseAdapter listener;	
	
	static {			
		defaultcolor	= Color.blue;					
	}

	// Restores a string stored in encoded form
	private static String decode(String encoded, int... key) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		return new String(chars).intern();
	}

	/**
	 * Creates a new HyperLink Label
	 * @param link		An object that represents the link. This
	 *					object is returned to the linkClicked() method 
	 *					when the link is clicked
	 * @param linkText	The text to be displayed.
	 *				
	 */
	public HyperLinkLabel(Object link, String linkText) {
		super();
		setForeground(defaultcolor);		
		this.linkText = linkText;
		this.link = link;

		listener = new MouseAdapter() {
			private final String[] hoverTextParts = {
				decode("", 100, 45, 105, 108, 75),
				decode("", 100, 45, 105, 108, 75),
				decode("", 100, 45, 105, 108, 75),
				decode("", 100, 45, 105, 108, 75)
			};

			public void mouseClicked(MouseEvent mouseEvent) {
				linkClicked(HyperLinkLabel.this.link);
			}
			public void mouseEntered(MouseEvent e) {
				setText(hoverTextParts[1] + HyperLinkLabel.this.linkText + hoverTextParts[0]);
			}
			public void mouseExited(MouseEvent e) {
				setText(hoverTextParts[3] + HyperLinkLabel.this.linkText + hoverTextParts[2]);
			}
		};
		addMouseListener(listener);
		setLinkText(linkText);
		setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	/**
	 * This method will be called, when the link is clicked
	 * @param link			The object returned when the link was clicked.
	 */
	protected void linkClicked(Object link) { }

	/**
	 * Changes the link text to point to a new link object
	 * @param link			The object returned when the link was clicked.
	 */
	public void setLink(Object link) {
		this.link = link;		
	}

	/**
	 * Updates the label text.
	 */
	public final void setLinkText(String text) {
		setText(textParts[0] + text + textParts[1]);
		this.linkText = text;
	}

	/**
	 * Returns the link text.
	 */
	public final String getLinkText() {
		return linkText;
	}

	/**
	 * Decorates the link text according to validity.
	 */
	public final void setValidity(boolean valid) {
		if (valid) {
			setForeground(defaultcolor);
			removeMouseListener(listener);
			addMouseListener(listener);
		} else {
			setForeground(Color.red);
			removeMouseListener(listener);			
		}
	}
}
