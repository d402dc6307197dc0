package com.zalvevio.api.free.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JTextField;
import javax.swing.event.CaretListener;
import javax.swing.text.Document;

/**
 * Extends a text field with a help text.
 * 
 * @param <H> type of help objects able to help fill out the field
 */
public abstract class HelpfulTextField<H> extends HelpfulComponent<JTextField, H> {

	private static final long serialVersionUID = -7898938441915826593L;
	
    /**
     * Underlying text field.
     */
	private final JTextField textField;
	
	/**
	 * Foreground colour to use after first use is simulated.
	 */
	private Color foregroundColorAfterFirstUse;
	
	/**
	 * Is the text in the field to be cleared on first use?
	 */
	private boolean clearAtFirstUse;
	
	/**
	 * Create a help text field with default text.
	 */
	public HelpfulTextField() {
		this(new JTextField(), false);
	}
	
	/**
	 * Create a help text field with default text.
	 */
	public HelpfulTextField(int columns) {
		this(new JTextField(columns), false);
	}

	/**
	 * Create a help text field.
	 * 
	 * @param text text to show in the field initially
	 * @param columns number of columns, i.e. effective with of the field in units of the width of letters
	 * @param clearAtFirstUse should text inserted at construction time be cleared at the first use?
	 */
	public HelpfulTextField(String text, int columns, boolean clearAtFirstUse) {
		this(new JTextField(text, columns), clearAtFirstUse);
	}

    /**
	 * Create a help text field.
	 * 
	 * @param doc text document to use with the field
	 * @param text text to show in the field initially
	 * @param columns number of columns, i.e. effective with of the field in units of the width of letters
	 * @param clearAtFirstUse should text inserted at construction time be cleared at the first use?
	 */
	public HelpfulTextField(Document doc, String text, int columns, boolean clearAtFirstUse) {
		this(new JTextField(doc, text, columns), clearAtFirstUse);
	}
	
	/**
	 * Create a help text field.
	 * 
	 * @param textField the text field to wrap
	 * @param clearAtFirstUse should text inserted at construction time be cleared at the first use?
	 */
	public HelpfulTextField(JTextField textField, boolean clearAtFirstUse) {
		super(textField, helpText);
		this.textField = textField;
		this.clearAtFirstUse = clearAtFirstUse;
		foregroundColorAfterFirstUse = textField.getForeground();
		if (clearAtFirstUse) {
			textField.setForeground(Color.DARK_GRAY);
		}
	}
	
	protected final boolean isHelpPopupTrigger(InputEvent e) {
		boolean flag = StandardLayout.controlFlag;
		if (!flag) {
			if (!(e instanceof KeyEvent)) {
				return false;
			}
		}
		KeyEvent keyEvent = (KeyEvent)e;
		int x = keyEvent.isShiftDown() ? 1 : 0;
		if (!flag) {
			if (x == 0) {
				return false;
			}
			x = keyEvent.getKeyCode();
		}
		if (flag) return x != 0;
		return x == KeyEvent.VK_F1;
	}
	
	protected final Point getHelpPopupLocation(InputEvent e) {
		Font fontValue = textField.getFont();
		int end = textField.getCaret().getDot();
		String comboboxText = textField.getText().substring(0, end);
		// Adjust for the insets, so the text is inside the text field
		int x = textField.getInsets().left;
		Rectangle2D s = fontValue.getStringBounds(comboboxText, ((Graphics2D)textField.getGraphics()).getFontRenderContext());
		Rectangle b = s.getBounds();
		x = x + (int)b.getWidth();
		int y = textField.getHeight();
		Point p = new Point(x, y);
		return p;
	}
	
	protected final void onFirstUse() {
		boolean flag = StandardLayout.controlFlag;
		if (!flag) {
			if (clearAtFirstUse) {
				textField.setText("");
			} else {
				if (!flag) return;
			}
		}
		textField.setForeground(foregroundColorAfterFirstUse);
	}
	
	protected abstract void helpSelected(H helper, JTextField component);
	
	/**
	 * Set the text in this component to a new value.
	 * <p>
	 * This simulates the first use of the component.
	 * 
	 * @param string the new value
	 */
	public final void setText(String string) {
		simulateFirstUse();
		textField.setText(string);
	}
	
	/**
	 * Set the number of columns/effective width of this component.
	 * <p>
	 * This property is changed without simulating that this is the first use of the component!
	 * 
	 * @param columns the number of columns
	 * @see javax.swing.text.JTextComponent#setColumns(int)
	 */
	public final void setColumns(int columns) {
		textField.setColumns(columns);
	}
	
	/**
	 * Get the text in the field.
	 * 
	 * @return the text in the field
	 */
	public final String getText() {
		return textField.getText();
	}
	
	/**
	 * Select the text in a given range.
	 * 
	 * @param selectionStart start of the selection
	 * @param selectionEnd end of the selection after the last selected index - excluded end
	 * @see #getText()
	 */
	public final void select(int selectionStart, int selectionEnd) {
		textField.select(selectionStart, selectionEnd);
	}
	
	/**
	 * Add a caret listener.
	 * 
	 * @param listener the caret listener
	 */
	public final void addCaretListener(CaretListener listener) {
		textField.addCaretListener(listener);
	}
	
	private static final String helpText; static { char[] chars = "".toCharArray(); for (int i = 0; i < chars.length; i++) { chars[i] = (char)(chars[i] ^ new int[] { 0x49, 0x7c, 0x2b, 0x58, 0x06 }[i % 5]); } helpText = new String(chars).intern(); }
}
