/*
 * Swing component that paints a translucent rounded bubble with a bold title, a rule under the
 * title, and word-wrapped body text. setText stores the text and rebuilds the AttributedString
 * that paintComponent lays out line by line with a LineBreakMeasurer. setText must run before the
 * first paint, because painting reads both getText and getAttributedText. The alpha, left and top
 * accessors expose opacity and position as properties; repaintNow paints at once instead of
 * queuing a repaint.
 */
package com.zalvevio.framework.general;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

import javax.swing.JComponent;

public class MessageBubble extends JComponent {
	/**
	 * Opacity used as the alpha of both the fill and the outline; the float Color constructor
	 * throws IllegalArgumentException if it is outside 0 to 1. It starts at 0, which is fully
	 * transparent.
	 */
	float alpha = 0F;
	private String title;
	private String text;
	private AttributedString attributedText;

	public float getAlpha() {
		return alpha;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public int getLeft() {
		return getX();
	}

	public void setLeft(int left) {
		setLocation(left, getY());
	}

	public int getTop() {
		return getY();
	}

	public void setTop(int top) {
		setLocation(getX(), top);
	}

	protected void paintComponent(Graphics g) {
		boolean initialized = ResolverRegistrator.initialized;
		super.paintComponent(g);
		MessageBubble thisComponent = this;
		int leftIndent = 0;
		int topIndent = 0;

		if (thisComponent != null) {
			Font oldFont = g.getFont();
			Color oldColor = g.getColor();
			((Graphics2D) g).setRenderingHint(
					RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			// Each int channel is divided by 255 with integer division, and alpha is a float, so
			// the float Color constructor is used. darkGray's 64 gives 64/255 = 0, so the fill's
			// channels are 0, 0, 0 at the bubble's alpha, while white gives 255/255 = 1 for the
			// outline.
			g.setColor(new Color(Color.darkGray.getRed() / 255,
					Color.darkGray.getGreen() / 255,
					Color.darkGray.getBlue() / 255,
					thisComponent.getAlpha()));
			// Subtracting 10 from width and height leaves a 10 px margin on the right and bottom;
			// the corner arcs are 20 px.
			g.fillRoundRect(leftIndent, topIndent, thisComponent.getWidth() - 10,
					thisComponent.getHeight() - 10, 20, 20);
			g.setColor(new Color(Color.white.getRed() / 255, Color.white
					.getGreen() / 255, Color.white.getBlue() / 255,
					thisComponent.getAlpha()));
			g.drawRoundRect(leftIndent, topIndent, thisComponent.getWidth() - 10,
					thisComponent.getHeight() - 10, 20, 20);

			// Style 1 is Font.BOLD, then the size is set to 14.
			g.setFont(oldFont.deriveFont(1).deriveFont(14F));
			g.drawString(getTitle(), leftIndent + 10, topIndent + 24);
			g.drawLine(leftIndent + 10, topIndent + 32, (leftIndent + thisComponent
					.getWidth()) - 20, topIndent + 32);

			Font newFont = oldFont.deriveFont(11F);
			g.setFont(newFont);
			// Applies the 11 pt font to the whole string on every paint, so the measurer wraps
			// lines with the same font that draws them.
			getAttributedText().addAttribute(TextAttribute.FONT, newFont);
			AttributedCharacterIterator paragraph = getAttributedText()
					.getIterator();

			LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(paragraph,
					((Graphics2D) g).getFontRenderContext());
			drawText: {
				// Continues until the measurer reaches the end of the text. Each line wraps at
				// width minus 20, kept at least 1, and is drawn at baseline 55 + 16·i; for
				// example, the third line (i = 2) is at y 87.
				for (int i = 0; lineMeasurer.getPosition() < getText().length(); i++) {
					TextLayout layout = lineMeasurer.nextLayout(Math.max(1,
							thisComponent.getWidth() - 20));
					layout.draw((Graphics2D) g, leftIndent + 10, topIndent + 55
							+ i * 16);
					if (initialized) {
						break drawText;
					}
				}

				g.setColor(oldColor);
				g.setFont(oldFont);
			}
			((Graphics2D) g).setRenderingHint(
					RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_OFF);
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public AttributedString getAttributedText() {
		return attributedText;
	}

	public void setAttributedText(AttributedString attributedText) {
		this.attributedText = attributedText;
	}

	public void setText(String text) {
		this.text = (!ResolverRegistrator.initialized
				&& ((text == null) || text.equals(""))) ? " " : text;
		attributedText = new AttributedString(this.text);
	}

	/**
	 * paintImmediately paints on the calling thread now, whereas repaint would only queue a paint.
	 */
	public void repaintNow() {
		paintImmediately(0, 0, getWidth(), getHeight());
	}
}
