package com.zalvevio.api.clc.graphics.components;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutModel;
import com.zalvevio.api.clc.graphics.GraphicsEditor;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * A single line of text anchored at the node's origin. The alignments tell which point of the
 * text lies at the origin: xAlign 0 is the left edge, 0.5 the middle, 1 the right edge; yAlign 0
 * is the top, 1 the bottom. The text can be turned around the origin by an angle in degrees.
 * The font is given, or taken from a TextLayoutModel and follows its changes.
 */
public class StringNode extends ChildDrawingNode {

	private static final Font DEFAULT_FONT = new Font(TextLayoutModel.DEFAULT_FONT_NAME, Font.PLAIN, TextLayoutModel.POINT_SIZES[TextLayoutModel.DEFAULT_TEXT_SIZE]);
	/**
	 * An identity transform with antialiasing and fractional metrics, so measurements do not
	 * depend on the screen.
	 */
	private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

	private String string;
	private final double xAlign;
	private final double yAlign;
	private Font font;
	private TextLayoutModel textLayoutModel;
	private GraphicsEditor editor;
	private SidePanelListener modelListener;
	private Color color = Color.BLACK;
	private double rotationAngle = 0.0;
	private boolean neverBold = false;
	private boolean highlighted = false;

	private double textWidth;
	private double textHeight;
	private double ascent;

	public StringNode(String string, double xAlign, double yAlign) {
		this(string, xAlign, yAlign, (Font) null);
	}

	public StringNode(String string, double xAlign, double yAlign, Font font) {
		// Null is stored as an empty string, which measures as zero width and is never drawn.
		this.string = string == null ? "" : string;
		this.xAlign = xAlign;
		this.yAlign = yAlign;
		this.font = font;
		measure();
	}

	/**
	 * A string whose font is taken from the model; when the model changes the string is measured
	 * again and the editor repainted.
	 */
	public StringNode(String string, double xAlign, double yAlign, TextLayoutModel textLayoutModel, GraphicsEditor editor) {
		// The model is not set yet, so this first measure uses the default font. The string is
		// measured again below once the model is set.
		this(string, xAlign, yAlign, (Font) null);
		this.textLayoutModel = textLayoutModel;
		this.editor = editor;
		if (textLayoutModel != null) {
			// The listener is kept in a field so cleanup can remove it from the model.
			modelListener = new SidePanelListener() {
				public void modelChanged(SidePanelModel model, SidePanelEvent event) {
					measure();
					if (StringNode.this.editor != null) {
						StringNode.this.editor.repaint();
					}
				}
			};
			textLayoutModel.addSidePanelListener(modelListener);
		}
		measure();
	}

	public String getString() {
		return string;
	}

	public void setString(String string) {
		setStringNoRepaint(string);
		repaint();
	}

	/**
	 * Sets the string without asking for a repaint, for a node used as a stamp while drawing.
	 */
	public void setStringNoRepaint(String string) {
		this.string = string == null ? "" : string;
		measure();
	}

	/**
	 * @return the font the string is drawn with.
	 */
	public Font getFont() {
		Font f = font;
		if (f == null) {
			f = textLayoutModel != null ? textLayoutModel.getFont() : DEFAULT_FONT;
		}
		// Only the bold bit is cleared, so italic stays: BOLD|ITALIC becomes ITALIC.
		if (neverBold && f.isBold()) {
			f = f.deriveFont(f.getStyle() & ~Font.BOLD);
		}
		return f;
	}

	public void setFont(Font font) {
		this.font = font;
		measure();
		repaint();
	}

	public void setColor(Color color) {
		this.color = color;
		repaint();
	}

	/**
	 * Sets whether the string stays plain when the font of the model is bold.
	 */
	public void setNeverBold(boolean neverBold) {
		this.neverBold = neverBold;
		// The string is measured again but not repainted; the caller asks for a repaint if needed.
		measure();
	}

	/**
	 * Turns the text around the origin, clockwise on the screen, by the angle in degrees.
	 */
	public void setRotationAngle(double degrees) {
		this.rotationAngle = degrees;
		invalidateShapes(true, true);
	}

	public double getRotationAngle() {
		return rotationAngle;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
		repaint();
	}

	/**
	 * @return the width of the text, not turned.
	 */
	@Override
	public double getWidth() {
		// These are the sizes of the unturned text. The node bounds from setSize enclose the
		// turned text and can be larger.
		return textWidth;
	}

	/**
	 * @return the height of the text, not turned.
	 */
	@Override
	public double getHeight() {
		return textHeight;
	}

	private void measure() {
		Font f = getFont();
		Rectangle2D bounds = f.getStringBounds(string, FRC);
		LineMetrics metrics = f.getLineMetrics(string, FRC);
		textWidth = bounds.getWidth();
		// The height comes from the font's line metrics rather than the string bounds, so strings
		// in one font share a height. The leading is not counted.
		textHeight = metrics.getAscent() + metrics.getDescent();
		ascent = metrics.getAscent();
		invalidateShapes(true, true);
	}

	private Rectangle2D textRectangle() {
		// With xAlign 0.5 and yAlign 1, a text 40 wide and 10 high spans x from -20 to 20 and y
		// from -10 to 0.
		return new Rectangle2D.Double(-xAlign * textWidth, -yAlign * textHeight, textWidth, textHeight);
	}

	@Override
	protected void setSize() {
		Rectangle2D r = textRectangle();
		if (rotationAngle != 0.0) {
			// The box is turned about the origin and its enclosing rectangle is taken. At 90
			// degrees a 40 by 10 box becomes 10 by 40.
			r = AffineTransform.getRotateInstance(Math.toRadians(rotationAngle)).createTransformedShape(r).getBounds2D();
		}
		setSize(r.getMinX(), r.getMaxX(), r.getMinY(), r.getMaxY());
	}

	@Override
	protected DrawingResult internalDraw(Graphics2D g, boolean highQuality, DrawingLayer layer, double minX, double maxX,
			double minY, double maxY) {
		// An empty string draws nothing, not even the highlight.
		if (string.length() == 0) {
			return DrawingResult.NORMAL;
		}
		AffineTransform old = g.getTransform();
		Font oldFont = g.getFont();
		Color oldColor = g.getColor();
		if (rotationAngle != 0.0) {
			// The graphics turn before the box is placed, so the text turns around the node's
			// origin.
			g.rotate(Math.toRadians(rotationAngle));
		}
		Rectangle2D r = textRectangle();
		if (highlighted) {
			HighlightTools.highlight(g, r);
		}
		g.setFont(getFont());
		g.setColor(color);
		// drawString takes the baseline, so the top of the box is moved down by the ascent.
		g.drawString(string, (float) r.getX(), (float) (r.getY() + ascent));
		g.setFont(oldFont);
		g.setColor(oldColor);
		g.setTransform(old);
		return DrawingResult.NORMAL;
	}

	@Override
	public void cleanup() {
		// The node is detached from the model before its children are cleaned up.
		if (textLayoutModel != null && modelListener != null) {
			textLayoutModel.removeSidePanelListener(modelListener);
		}
		modelListener = null;
		super.cleanup();
	}
}
