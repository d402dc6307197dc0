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
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A block of text with its top left corner at the node's origin. The text is broken into lines
 * at line breaks and, between words, where a line would be wider than the width. Each line is
 * aligned left (0), centered (1) or right (2) within the width of the block.
 */
public class TextNode extends ChildDrawingNode {

	public static final int LEFT = 0;
	public static final int CENTER = 1;
	public static final int RIGHT = 2;

	private static final Font DEFAULT_FONT = new Font(TextLayoutModel.DEFAULT_FONT_NAME, Font.PLAIN, TextLayoutModel.POINT_SIZES[TextLayoutModel.DEFAULT_TEXT_SIZE]);
	private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

	private String text;
	private final float maxWidth;
	private int alignment;
	private Font font;
	private TextLayoutModel style;
	private SidePanelListener styleListener;
	private GraphicsEditor editor;
	private Color color = Color.BLACK;
	private boolean highlighted = false;

	private final List<String> lines = new ArrayList<String>();
	private final List<Double> lineWidths = new ArrayList<Double>();
	private double width;
	private double lineHeight;
	private double ascent;

	/**
	 * @param maxWidth the width at which lines are broken; Float.POSITIVE_INFINITY for none
	 */
	public TextNode(String text, float maxWidth) {
		this(text, maxWidth, LEFT);
	}

	public TextNode(String text, float maxWidth, Font font) {
		this.text = text == null ? "" : text;
		this.maxWidth = maxWidth;
		this.alignment = LEFT;
		this.font = font;
		refreshLayoutInfo();
	}

	public TextNode(String text, float maxWidth, int alignment) {
		this.text = text == null ? "" : text;
		this.maxWidth = maxWidth;
		this.alignment = alignment;
		refreshLayoutInfo();
	}

	/**
	 * A text whose font is taken from the style and follows its changes.
	 */
	public TextNode(String text, float maxWidth, TextLayoutModel style, int alignment) {
		// The style is set only after this call, so the first break into lines uses the default
		// font. The text is broken again below with the style's font.
		this(text, maxWidth, alignment);
		this.style = style;
		if (style != null) {
			styleListener = new SidePanelListener() {
				public void modelChanged(SidePanelModel model, SidePanelEvent event) {
					refreshLayoutInfo();
					// Uses whatever editor setEditor gave at the time of the change; with none,
					// the text is laid out again but not repainted.
					if (editor != null) {
						editor.repaint();
					}
				}
			};
			style.addSidePanelListener(styleListener);
		}
		refreshLayoutInfo();
	}

	/**
	 * Sets the editor that is repainted when the style changes.
	 */
	public void setEditor(GraphicsEditor editor) {
		this.editor = editor;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		setTextNoRefresh(text);
		refreshLayoutInfo();
		repaint();
	}

	/** Sets the text without breaking it into lines; refreshLayoutInfo does that. */
	public void setTextNoRefresh(String text) {
		// Until refreshLayoutInfo runs, the old lines and sizes are still the ones drawn.
		this.text = text == null ? "" : text;
	}

	/** Sets the alignment without laying the lines out again; refreshLayoutInfo does that. */
	public void setAlignmentNoRefresh(int alignment) {
		this.alignment = alignment;
	}

	public void setColorNoRepaint(Color color) {
		this.color = color;
	}

	public void setColor(Color color) {
		this.color = color;
		repaint();
	}

	public Font getFont() {
		if (font != null) {
			return font;
		}
		return style != null ? style.getFont() : DEFAULT_FONT;
	}

	public void setFontNoRepaint(Font font) {
		this.font = font;
		refreshLayoutInfo();
	}

	public void setFont(Font font) {
		setFontNoRepaint(font);
		repaint();
	}

	public void setHightlighted(boolean highlighted) {
		this.highlighted = highlighted;
		repaint();
	}

	@Override
	public double getWidth() {
		return width;
	}

	@Override
	public double getHeight() {
		// An empty text still has one empty line, so its height is one line height.
		return lines.size() * lineHeight;
	}

	/**
	 * Breaks the text into lines with the present font and width.
	 */
	public void refreshLayoutInfo() {
		Font f = getFont();
		// Metrics of a fixed sample are used, so every line has the same height whatever its text.
		LineMetrics metrics = f.getLineMetrics("Xg", FRC);
		// The leading is counted, so lines do not touch. The block height is the number of lines
		// times this value.
		lineHeight = metrics.getAscent() + metrics.getDescent() + metrics.getLeading();
		ascent = metrics.getAscent();
		lines.clear();
		lineWidths.clear();
		// "\r\n" comes first so it counts as one break, not two. Limit -1 keeps trailing empty
		// paragraphs, so a text ending in a break gets an empty last line.
		for (String paragraph : text.split("\r\n|\n|\r", -1)) {
			breakParagraph(f, paragraph);
		}
		width = 0.0;
		for (double w : lineWidths) {
			width = Math.max(width, w);
		}
		// centered and right-aligned lines are aligned within the whole width of the block
		if (alignment != LEFT && !Float.isInfinite(maxWidth)) {
			width = Math.max(width, maxWidth);
		}
		invalidateShapes(true, true);
	}

	private void breakParagraph(Font f, String paragraph) {
		// Limit -1 keeps empty words, so runs of spaces stay as written within a line.
		String[] words = paragraph.split(" ", -1);
		StringBuilder line = new StringBuilder();
		for (String word : words) {
			String candidate = line.length() == 0 ? word : line + " " + word;
			// A word is never split: a word wider than maxWidth gets a line of its own and sticks
			// out. With an infinite maxWidth, only line breaks start new lines.
			if (line.length() > 0 && measure(f, candidate) > maxWidth) {
				addLine(f, line.toString());
				line.setLength(0);
				line.append(word);
			} else {
				line.setLength(0);
				line.append(candidate);
			}
		}
		// The last line is always added, so an empty paragraph still gives one empty line.
		addLine(f, line.toString());
	}

	private void addLine(Font f, String line) {
		lines.add(line);
		lineWidths.add(measure(f, line));
	}

	private static double measure(Font f, String s) {
		// Empty strings measure as zero without asking the font.
		return s.length() == 0 ? 0.0 : f.getStringBounds(s, FRC).getWidth();
	}

	@Override
	protected void setSize() {
		setSize(0.0, width, 0.0, getHeight());
	}

	@Override
	protected DrawingResult internalDraw(Graphics2D g, boolean highQuality, DrawingLayer layer, double minX, double maxX,
			double minY, double maxY) {
		if (highlighted) {
			HighlightTools.highlight(g, new Rectangle2D.Double(0.0, 0.0, width, getHeight()));
		}
		Font oldFont = g.getFont();
		Color oldColor = g.getColor();
		g.setFont(getFont());
		g.setColor(color);
		double y = 0.0;
		for (int i = 0; i < lines.size(); i++) {
			// Lines wholly outside the visible area, and empty lines, are not drawn but still take
			// up their height.
			if (y + lineHeight >= minY && y <= maxY && lines.get(i).length() > 0) {
				double x = 0.0;
				if (alignment == CENTER) {
					x = (width - lineWidths.get(i)) / 2.0;
				} else if (alignment == RIGHT) {
					x = width - lineWidths.get(i);
				}
				g.drawString(lines.get(i), (float) x, (float) (y + ascent));
			}
			y += lineHeight;
		}
		g.setFont(oldFont);
		g.setColor(oldColor);
		return DrawingResult.NORMAL;
	}

	@Override
	public void cleanup() {
		if (style != null && styleListener != null) {
			// The style is detached before the children are cleaned up.
			style.removeSidePanelListener(styleListener);
		}
		styleListener = null;
		super.cleanup();
	}
}
