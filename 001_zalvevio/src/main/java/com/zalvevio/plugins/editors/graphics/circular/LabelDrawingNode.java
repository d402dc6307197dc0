/*
 * Renders circular-view labels at the positions an ArcLayout computes for the current radius, each
 * joined by a leader line to its point on the circle, and turns pointer activity over them into
 * annotation events. Drawing, hit testing in findAnnotationAt and computeLabelBounds all recompute
 * the placements from radius times scaleX and size labels through getGlyphBounds. A mouse listener
 * tracks the label under the pointer and reports enter, exit, click and popup events to every
 * registered AnnotationMouseListener.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.api.clc.graphics.components.HighlightTools;
import com.zalvevio.api.clc.graphics.components.SelectionTools;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.MouseInputAdapter;

/**
 * <p>Draws the labels of the circular view with their leader lines and
 * passes mouse events on the labels to the registered listeners.</p> 
 * 
 */

final class LabelDrawingNode extends ChildDrawingNode {

	private final SequenceTypeEditor editor;
	private final ArcLayout layout;
	private final double radius;
	private List<AnnotationMouseListener> annotations = new ArrayList<AnnotationMouseListener>();
	
	LabelDrawingNode(SequenceTypeEditor editor, ArcLayout layout, double radius) {
		this.editor = editor;
		this.layout = layout;
		this.radius = radius;
		addMouseInputListener(new MouseInputAdapter() {
			// Holds the label under the pointer as of the last move. Clicks and popup triggers go
			// to this label, so they reach no listener until a mouseMoved has found one.
			private CircularLabel lastAnnotation;
			@Override
			public void mouseMoved(MouseEvent e) {
				CircularLabel oldAnnotation = lastAnnotation;
				lastAnnotation = findAnnotationAt(e);
				if(oldAnnotation != lastAnnotation) {
					// Reached only when the two references differ. If exactly one is null, the
					// pointer crossed a label boundary. If both are set, events fire only when the
					// labels carry different items, so a new label object for the same item causes
					// no exit and re-entry.
					if((lastAnnotation == null) == (oldAnnotation == null) ? !lastAnnotation.getItem().equals(oldAnnotation.getItem()) : true) {
						// Each listener gets the exit of the old label before the entry of the new
						// one.
						for(int i = 0; i < annotations.size(); ++i) {
							if(oldAnnotation != null)
								annotations.get(i).annotationExited(oldAnnotation, e);
							if(lastAnnotation != null)
								annotations.get(i).annotationEntered(lastAnnotation, e);
						}
					}
				}
			}
			@Override
			public void mouseClicked(MouseEvent e) {
				if(lastAnnotation != null) {
					for(int i = 0; i < annotations.size(); ++i) {
						annotations.get(i).annotationClicked(lastAnnotation, e);
					}
				}
			}
			@Override
			public void mousePressed(MouseEvent e) {
				if(e.isPopupTrigger()) {
					dispatchPopupEvent(e);
				}
			}
			@Override
			public void mouseReleased(MouseEvent e) {
				if(e.isPopupTrigger()) {
					dispatchPopupEvent(e);
				}
			}
			private void dispatchPopupEvent(MouseEvent e) {
				if(lastAnnotation != null) {
					for(int i = 0; i < annotations.size(); ++i) {
						annotations.get(i).annotationPopupTriggered(lastAnnotation, e);
					}
					// The event is consumed only when a label took it, so popup triggers elsewhere
					// are left to other handlers.
					e.consume();
				}
			}
		});
	}

	public void addAnnotationListener(AnnotationMouseListener amel) {
		annotations.add(amel);
	}

	public void removeAnnotationListener(AnnotationMouseListener amel) {
		annotations.remove(amel);
	}

	/**
	 * Returns the first placement, in layout order, whose leader line passes within one pixel of
	 * the pointer or whose padded text box lies within one pixel of it; otherwise returns null.
	 * The event must be a ClcMouseEvent, because it is cast to read double coordinates.
	 */
	private CircularLabel findAnnotationAt(MouseEvent e) {
		// An identity-transform context makes the measured bounds independent of any Graphics2D.
		FontRenderContext frc = new FontRenderContext(null, false, false);
		double x = ((ClcMouseEvent)e).getDoubleX();
		double y = ((ClcMouseEvent)e).getDoubleY();
		List<ArcLayout.ArcPlacement> placements = layout.getPlacements(radius * scaleX);
		for(int i = 0; i < placements.size(); ++i) {
			ArcLayout.ArcPlacement p = placements.get(i);
			CircularLabel a = p.getLabel();
			double ax = a.xPosition(radius * scaleX);
			double ay = a.yPosition(radius * scaleY);
			double lx = p.getX();
			double ly = p.getY();
			// check leader line
			Line2D line = new Line2D.Double(ax, ay, lx, ly);
			if(line.ptSegDist(new Point2D.Double(x, y)) < 1) {
				return a;
			}
			// check label
			GlyphVector gv = createGlyphVector(a.getText(), a.getFont(), frc);
			Rectangle2D bounds = getGlyphBounds(gv, true);
			// Mirrors the shift that drawLabel applies: the right edge of a right-aligned label
			// sits at lx, and otherwise its left edge does.
			double adjustX;
			if(p.isRightAligned()) {
				adjustX = lx - bounds.getMaxX();
			} else {
				adjustX = lx - bounds.getMinX();
			}
			// The pointer is moved into the label's own glyph coordinates by undoing the alignment
			// shift and the vertical centring offset, then tested as a 2 by 2 box against the padded
			// bounds.
			if(bounds.intersects(x - adjustX - 1, y - ly + bounds.getCenterY() - 1, 2, 2))
				return a;
		}
		return null;
	}

	/**
	 * Starts from the empty rectangle at the origin, so the origin is always inside the result.
	 * Each label adds only the point at its far horizontal end at height ly, so the height of the
	 * text above and below ly is not included.
	 */
	Rectangle2D computeLabelBounds() {
		FontRenderContext frc = new FontRenderContext(null, false, false);
		Rectangle2D bounds = new Rectangle2D.Double();
		List<ArcLayout.ArcPlacement> placements = layout.getPlacements(radius * scaleX);
		for(int i = 0; i < placements.size(); ++i) {
			ArcLayout.ArcPlacement p = placements.get(i);
			CircularLabel a = p.getLabel();
			float lx = (float)p.getX();
			float ly = (float)p.getY();
			GlyphVector gv = createGlyphVector(a.getText(), a.getFont(), frc);
			Rectangle2D labelBounds = getGlyphBounds(gv, true);
			if(p.isRightAligned()) {
				bounds.add(lx - labelBounds.getWidth(), ly);
			} else {
				bounds.add(lx + labelBounds.getWidth() , ly);
			}
		}
		return bounds;
	}
	
	@Override
	protected DrawingResult internalDraw(Graphics2D g, boolean arg1,
			DrawingLayer arg2, double arg3, double arg4, double arg5,
			double arg6) {
		// Leader lines are drawn in a first pass and labels in a second, so every label covers any
		// line crossing it. The first pass also finds the highlighted placement, keeping the last
		// one if several share its owner.
		List<?> selected = editor.getSelectedObjects(Object.class);
		Color selectionColor = SelectionTools.getSelectionFrameColor(editor);
		Object hl = editor.getHighlightedObject();
		ArcLayout.ArcPlacement hlp = null;
		List<ArcLayout.ArcPlacement> placements = layout.getPlacements(radius * scaleX);
		// lines
		for(int i = 0; i < placements.size(); ++i) {
			ArcLayout.ArcPlacement p = placements.get(i);
			Object o = p.getLabel().getOwner();
			boolean isSelected = selected.contains(o);
			drawLeaderLine(g, p, false, isSelected, selectionColor);
			if(hl != null && o.equals(hl)) hlp = p;
		}
		// labels
		for(int i = 0; i < placements.size(); ++i) {
			ArcLayout.ArcPlacement p = placements.get(i);
			boolean isSelected = selected.contains(p.getLabel().getOwner());
			drawLabel(g, p, false, isSelected, selectionColor);
		}
		// the highlighted label is drawn again on top of the others
		if(hlp != null) {
			boolean isSelected = selected.contains(hlp.getLabel().getOwner());
			drawLeaderLine(g, hlp, true, isSelected, selectionColor);
			drawLabel(g, hlp, true, isSelected, selectionColor);
		}
		return DrawingResult.NORMAL;
	}
	private void drawLeaderLine(Graphics2D g, ArcLayout.ArcPlacement p, boolean isHl, boolean isSelected, Color selectionColor) {
		CircularLabel a = p.getLabel();
		float ax = (float)a.xPosition(radius * scaleX);
		float ay = (float)a.yPosition(radius * scaleX);
		float lx = (float)p.getX();
		float ly = (float)p.getLineEndY();
		GeneralPath line = new GeneralPath();
		line.moveTo(ax, ay);
		line.lineTo(lx, ly);
		if(isHl)
			HighlightTools.highlight(g, line);
		g.setColor(isSelected ? selectionColor : Color.BLACK);
		g.draw(line);
	}
	private void drawLabel(Graphics2D g, ArcLayout.ArcPlacement p, boolean isHl, boolean isSelected, Color selectionColor) {
		CircularLabel a = p.getLabel();
		float lx = (float)p.getX();
		float ly = (float)p.getY();
		AffineTransform origTransform = g.getTransform();
		g.translate(lx, ly);
		GlyphVector gv = createGlyphVector(a.getText(), a.getFont(), g.getFontRenderContext());
		Color bg = a.getFillColor();
		if(bg == null)
			bg = a.getBorderColor();
		// The 2-pixel side padding is added only when there is a fill or a border to frame, so
		// plain text keeps its tight width.
		Rectangle2D bounds = getGlyphBounds(gv, bg != null);
		if(p.isRightAligned()) {
			g.translate(-bounds.getMaxX(), -bounds.getCenterY());
		} else {
			g.translate(-bounds.getMinX(), -bounds.getCenterY());
		}
		if(isHl) {
			HighlightTools.highlight(g, bounds);
		}
		fillLabelBackground(g, bounds, a, isHl);
		// Selection overrides the border colour, and an unselected label without a border gets no
		// frame.
		Color fg = isSelected ? selectionColor : a.getBorderColor();
		if(fg != null) {
			g.setColor(fg);
			g.draw(bounds);
		}
		g.setColor(Color.BLACK);
		g.drawGlyphVector(gv, 0, 0);
		g.setTransform(origTransform);
	}
	private Rectangle2D getGlyphBounds(GlyphVector gv, boolean addOffset) {
		Rectangle2D l = gv.getLogicalBounds();
		/*
		 * The logical bounds are used to fix the height of the label,
		 * and the visual bounds are used to fix the width of the label.
		 * 
		 */
		Rectangle2D v = gv.getVisualBounds();
		// Height and baseline come from the logical bounds and width from the visual ones, padded
		// by 2 on each side when asked. For example, visual x 1 and width 30 with logical y -9 and
		// height 12 give (-1, -9, 34, 12).
		Rectangle2D r = new Rectangle2D.Double(v.getX() - (addOffset ? 2 : 0), l.getY(), v.getWidth() + (addOffset ? 4 : 0), l.getHeight());
		return r;
	}
	/**
	 * A highlighted label without its own fill gets white. With no fill at all, the box is cleared
	 * to the Graphics2D background colour instead, so leader lines drawn earlier do not show
	 * through the text.
	 */
	private void fillLabelBackground(Graphics2D g, Rectangle2D bounds, CircularLabel a, boolean isHl) {
		Color fillColor = a.getFillColor();
		if(fillColor == null && isHl) fillColor = Color.WHITE;
		if(fillColor != null) {
			g.setColor(fillColor);
			g.fill(bounds);
		} else {
			Rectangle r = bounds.getBounds();
			g.clearRect(r.x, r.y, r.width, r.height);
		}
	}
	
	private GlyphVector createGlyphVector(String text, Font font, FontRenderContext frc) {
		return font.createGlyphVector(frc, text);
	}
	
}
