/*
 * Draws a name to the left of a node's origin as glyph runs from HtmlGlyphLayout, using the
 * editor's font with bold cleared. The font-dependent metrics are cached and rebuilt only when the
 * editor's font object changes; drawing and every getter refresh them first. Mouse handling is
 * attached only when a named object is given. Hovering drives the editor's highlight and an
 * optional tooltip, while popup triggers and clicks are forwarded to the listener.
 */
package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.clc.graphics.components.HighlightTools;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.EditorNameListener;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.NameEditor;
import com.zalvevio.plugins.editors.graphics.sequence.HtmlGlyphLayout;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;
import java.util.List;

import javax.swing.event.MouseInputAdapter;

public class NameLabel extends ChildDrawingNode {

	private final NameEditor nameEditor;
	private String text;
	private Object namedObject;
	private FontRenderContext fontRenderContext = new FontRenderContext(null, true, true);
	private Font baseFont;
	private Font plainFont;
	private GlyphVector metricsVector;
	private List<GlyphVector> glyphVectors;

	private double leftOffset;
	private double originX;
	private double minY;
	private double maxY;

	public NameLabel(NameEditor nameEditor, EditorNameListener listener, String text, Object namedObject) {
		this(nameEditor, listener, text, namedObject, null);
	}
	
	public NameLabel(final NameEditor nameEditor, final EditorNameListener listener, String text, final Object namedObject, final String toolTipText) {
		this.nameEditor = nameEditor;
		this.text = text;
		this.namedObject = namedObject;
		// With no named object, no mouse listener is attached, so the label never highlights,
		// shows a tooltip or reports clicks.
		if (namedObject == null)
			return;
		addMouseInputListener(new MouseInputAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				nameEditor.highlightObject(NameLabel.this, namedObject);
				if (toolTipText == null)
					return;
				// The tooltip is placed 5 units right of and below the pointer.
				nameEditor.setToolTip(NameLabel.this, e.getX() + 5, e.getY() + 5, toolTipText);
			}

			@Override
			public void mouseMoved(MouseEvent e) {
				// Repeating the enter logic on every move keeps the highlight and tooltip position
				// following the pointer.
				nameEditor.highlightObject(NameLabel.this, namedObject);
				if (toolTipText == null)
					return;
				nameEditor.setToolTip(NameLabel.this, e.getX() + 5, e.getY() + 5, toolTipText);
			}

			@Override
			public void mouseExited(MouseEvent e) {
				nameEditor.highlightObject(NameLabel.this, null);
				nameEditor.removeToolTip(NameLabel.this);
			}

			@Override
			public void mousePressed(MouseEvent e) {
				// Popup triggers are checked on both press and release because AWT reports the
				// trigger on either one depending on the platform.
				if (e.isPopupTrigger())
					showPopup(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger())
					showPopup(e);
			}

			private void showPopup(MouseEvent e) {
				if (listener == null)
					return;
				listener.popup(namedObject, e);
				// The event is consumed only after a listener has handled the popup.
				e.consume();
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				if (listener == null)
					return;
				listener.click(namedObject, e);
			}
		});
	}

	public Object getNamedObject() {
		return namedObject;
	}

	@Override
	protected DrawingResult internalDraw(Graphics2D g2, boolean useSoftClipping, DrawingLayer layer, double left, double top, double right, double bottom) {
		// The label lives left of the origin; skip drawing when the area does not reach it
		if (left >= 0.0D)
			return DrawingResult.NORMAL;
		// The label occupies the vertical band from -7.5 to 7.5, so an area lying wholly above it
		// is skipped.
		if (bottom <= -7.5D)
			return DrawingResult.NORMAL;
		if (right >= 7.5D)
			return DrawingResult.NORMAL;
		updateMetrics();
		// Text starts 5 units right of leftOffset and is centred vertically on y = 0. For a text
		// width of 40, leftOffset is -55, so the text runs from -50 to -10.
		g2.translate(leftOffset + 5D, -metricsVector.getLogicalBounds().getCenterY());
		// The highlight is drawn only when this label started it and the editor's highlighted
		// object is this exact instance. With leftOffset -55, the rectangle starts at -2 and is 44
		// wide, covering -52 to -8, which matches isInside.
		if (namedObject != null)
			if (nameEditor.isHighlightSource(this))
				if (nameEditor.getHighlightedObject() == namedObject)
					HighlightTools.highlight(g2, new Rectangle2D.Double(-2D, metricsVector.getLogicalBounds().getMinY(), -leftOffset - 11D, metricsVector.getLogicalBounds().getHeight()));
		for (GlyphVector gv : glyphVectors) {
			g2.drawGlyphVector(gv, 0.0F, 0.0F);
			// Each run is drawn at the current origin, which is then shifted by that run's right
			// edge so the next run follows it.
			g2.translate(gv.getLogicalBounds().getMaxX(), 0.0D);
		}
		return DrawingResult.NORMAL;
	}

	private void updateMetrics() {
		Font currentFont = nameEditor.getTextLayoutModel().getFont();
		// Fonts are compared by identity, so an equal but distinct Font object still triggers a
		// rebuild.
		if (currentFont == baseFont)
			return;
		baseFont = currentFont;
		int style = baseFont.getStyle();
		// Names are drawn without the bold style of the editor font
		if ((style & 1) == 0)
			plainFont = baseFont;
		else
			plainFont = baseFont.deriveFont(style & -2);
		glyphVectors = HtmlGlyphLayout.layoutGlyphs(plainFont, fontRenderContext, text);
		double textWidth = 0.0D;
		for (GlyphVector gv : glyphVectors)
			textWidth += gv.getLogicalBounds().getMaxX();
		// The 15-unit gap keeps the text clear of the origin. For example, runs 30 and 10 wide
		// give leftOffset -55.
		leftOffset = -textWidth - 15D;
		originX = 0.0D;
		metricsVector = plainFont.createGlyphVector(fontRenderContext, "");
		Rectangle2D bounds = metricsVector.getLogicalBounds();
		// The vertical extent comes from metricsVector for the font, not from the name's own runs.
		minY = bounds.getMinY();
		maxY = bounds.getMaxY();
	}

	/**
	 * Each getter refreshes the metrics first so callers see values for the current editor font.
	 */
	public double getLeftOffset() {
		updateMetrics();
		return leftOffset;
	}

	public double getOriginX() {
		updateMetrics();
		return originX;
	}

	public double getMinY() {
		updateMetrics();
		return minY;
	}

	public double getMaxY() {
		updateMetrics();
		return maxY;
	}

	@Override
	protected boolean isInside(double x, double y) {
		// The hit area is leftOffset+3 < x < -8 and -7.5 <= y <= 7.5, matching the highlight
		// rectangle and text band. It uses the cached leftOffset without refreshing it.
		if (!(leftOffset + 3D < x))
			return false;
		if (!(x < -8D))
			return false;
		if (!(-7.5D <= y))
			return false;
		return y <= 7.5D;
	}
}
