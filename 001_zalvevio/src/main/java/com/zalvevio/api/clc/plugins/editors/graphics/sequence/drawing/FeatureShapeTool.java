/*
 * Builds, for one feature, lists of fill shapes with paints and clips and of outline shapes with
 * colors and strokes, then either hit-tests the fills against a mouse point or paints all of them
 * with an optional name label. Both isInside and drawFeature call setLists first, which clears and
 * refills the lists and the name fields, so each call overwrites the previous call's results on
 * the same instance. setDrawMinus, setSimple, setPale and setRenderSettings must be called
 * beforehand, since renderSettings is read without a null check. Features are moved vertically by
 * getOffsetY according to their rank, with drawMinus choosing the side.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.drawing;

import com.zalvevio.api.base.tools.ColorTools;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.clc.graphics.DrawingContext;
import com.zalvevio.api.clc.graphics.components.HighlightTools;
import com.zalvevio.api.clc.graphics.components.SelectionTools;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureNameMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureRenderSettings;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Draws the shapes and the name label of a single feature. */
public final class FeatureShapeTool {
	static final Stroke BASIC_STROKE_1 = SelectionTools.SELECTION_STROKE;
	/**
	 * Width 1, butt caps, miter joins with a miter limit of 2; used for the connectors between
	 * intervals.
	 */
	static final Stroke BASIC_STROKE_2 = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 2f);

	public static double getOffsetY(FeatureRenderSettings renderSettings, FeatureInfo info, boolean drawMinus) {
		return getOffsetY(renderSettings, info.rank,drawMinus);
	}

	/**
	 * With spread offset 3, halfWidth 4 and rank 2, the offset is 3*4/6*2 = 4. It is negated
	 * unless drawMinus, so higher ranks move toward negative y.
	 */
	private static double getOffsetY(FeatureRenderSettings renderSettings, int rank, boolean drawMinus) {
		double offsetY;
		if (renderSettings.spread == null) {
			offsetY = renderSettings.fixedSpread * rank;
		} else  {
			offsetY = renderSettings.spread.getOffset() *renderSettings.halfWidth / 6.0 * rank;
		}
		if (!drawMinus) {
			offsetY = -offsetY;
		}
		return offsetY;
	}

	public boolean isInside(FeatureInfo featureInfo, double mouseX, double mouseY, double y, float startX, float endX) {
		// A FeatureInfo without a feature is tested with a null name.
		return isInside(mouseX, mouseY, y, startX, endX, featureInfo.rank, featureInfo.region, featureInfo.color, featureInfo.feature == null? null : featureInfo.feature.getName());
	}
	public boolean isInside(double mouseX, double mouseY, double y,	float startX, float endX, int rank, Region region,
                            Color color, String name) {
		// frc2 is a plain identity render context and no focus lines are passed, so only geometry
		// matters here.
		setLists(startX, endX, frc2, mouseX,null, region, color, name);
		// Moves the mouse y by the opposite of the rank offset rather than moving the shapes,
		// matching the translate in drawFeature.
		y -= getOffsetY(renderSettings, rank, drawMinus);
		for (Shape shape : fillList) {
			// Tests a 2x2 box around the mouse against fill shapes only, so connectors and extra
			// outline shapes are not hit targets, while a FLAG box is.
			if (shape.intersects(mouseX-1, y-1, 2, 2)) {
				return true;
			}
		}
		return false;
	}
	public void drawFeature(Graphics2D g2, double mouseX, FeatureInfo featureInfo, float startX, float endX, boolean drawName, List<Double> focusLines) {
		drawFeature(g2, mouseX, startX, endX, drawName, focusLines, featureInfo.rank, featureInfo.region, featureInfo.color, featureInfo.feature == null? null : featureInfo.feature.getName());
	}
	public void drawFeature(Graphics2D g2, double mouseX, float startX, float endX, boolean drawName, List<Double> focusLines, int rank, Region region,
                            Color color, String name) {
		// setLists runs even when the overlay node causes an early return, so the lists and name
		// reflect this call either way.
		setLists(startX, endX, g2.getFontRenderContext(), mouseX, focusLines, region, color, name);
		if (renderSettings.selectionLinesOverlayNode != null) {
			return;
		}
		AffineTransform oldAt = g2.getTransform();
		g2.translate(0, getOffsetY(renderSettings, rank, drawMinus));
		if (drawName) {
			// The outlines are merged and stroked three times at widths 4, 3 and 2 in translucent
			// blue; overlapping passes build up toward the centre as a soft halo.
			GeneralPath path = new GeneralPath();
			for (Shape shape : drawList) {
				path.append(shape,false);
			}
			g2.setColor(new Color(0,0,1,0.2f));
			g2.setStroke(new BasicStroke(4f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g2.draw(path);
			g2.setStroke(new BasicStroke(3f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g2.draw(path);
			g2.setStroke(new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g2.draw(path);
		}

		for (int i = 0; i < fillList.size(); i++) {
			g2.setPaint(fillColorList.get(i));
			Rectangle2D bounds = fillList.get(i).getBounds2D();
			// Fills wider than one pixel are painted with their optional clip. Narrower ones would
			// be lost, so when no frame is drawn they become a vertical line whose stroke width
			// equals the shape width.
			if (1 < bounds.getWidth()) {
				Shape oldClip = g2.getClip();
				Shape shape = clipList.get(i);
				if (null != shape) {
					g2.clip(shape);
				}
				g2.fill(fillList.get(i));
				// Restores the clip set from clipList so it does not carry over to the next shape.
				g2.setClip(oldClip);
			} else if (!renderSettings.drawFrame) {
				g2.setStroke(new BasicStroke((float)bounds.getWidth(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
				boundsLine.setLine(bounds.getCenterX(), bounds.getMaxY(), bounds.getCenterX(), bounds.getMinY());
				g2.draw(boundsLine);
			}
		}

		if (renderSettings.drawFrame) {
			for (int i = 0; i < drawList.size(); i++) {
				g2.setPaint(drawColorList.get(i));
				g2.setStroke(drawStrokeList.get(i));
				Shape shape = drawList.get(i);

				Rectangle2D bounds = shape.getBounds2D();
				// Without sub-pixel rendering every outline is drawn as is; with it, outlines at
				// most one pixel wide become a vertical line extended 0.5 past each end.
				if (!renderSettings.allowSubPixelRendering || 1 < bounds.getWidth()) {
					g2.draw(shape);
				} else {
					g2.setStroke(new BasicStroke((float)bounds.getWidth(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
					boundsLine.setLine(bounds.getCenterX(), bounds.getMaxY()+0.5, bounds.getCenterX(), bounds.getMinY()-0.5);
					g2.draw(boundsLine);
				}
			}
		}
		// name is null when setLists returned early for the NONE or STACKED name modes.
		if (null!= this.name) {
			GlyphVector glyphVector = renderSettings.font.createGlyphVector(g2.getFontRenderContext(), this.name);
			// A white highlighted backing box is drawn only for OVER, or for BEFORE when the name
			// was pushed onto the feature shape.
			if (drawName && 
				((renderSettings.nameMode == FeatureNameMode.OVER) 
					|| ((renderSettings.nameMode == FeatureNameMode.BEFORE) && !keptOnFeatureShape))) {
				Rectangle2D bounds = glyphVector.getLogicalBounds();
				AffineTransform oldAt2 = g2.getTransform();
				g2.translate(nameX, nameY);
				g2.setColor(Color.WHITE);
				g2.fill(bounds);
				HighlightTools.highlight(g2, bounds);
				g2.setTransform(oldAt2);
			}
			g2.setColor(nameColor);
			g2.drawGlyphVector(glyphVector, nameX, nameY);
		}
		g2.setTransform(oldAt);
	}

	private final DrawingContext drawingContext;
	private final FeatureBoxTool featureBoxTool;

	public FeatureShapeTool(DrawingContext drawingContext, FeatureBoxTool featureBoxTool) {
		this.drawingContext = drawingContext;
		this.featureBoxTool = featureBoxTool;
	}

	/**
	 * fillList, clipList and fillColorList are added to together and read by the same index in
	 * drawFeature; drawList, drawColorList and drawStrokeList are read by a shared index as well.
	 */
	private final List<Shape> fillList = new ArrayList<Shape>();
	private final List<Shape> clipList = new ArrayList<Shape>();
	private final List<Paint> fillColorList = new ArrayList<Paint>();
	private final List<Shape> drawList = new ArrayList<Shape>();
	private final List<Color> drawColorList = new ArrayList<Color>();
	private final List<Stroke> drawStrokeList = new ArrayList<Stroke>();

	private boolean simple;
	/**
	 * When set, getColor passes every color through getPaleColor.
	 */
	private boolean isPale;
	/**
	 * Chooses the side the feature is drawn on and flips offsets, connectors, name and flag
	 * geometry.
	 */
	private boolean drawMinus;

	private FeatureRenderSettings renderSettings;

	private String name;
	private float nameX;
	private float nameY;
	private Color nameColor;
	/**
	 * Set by setLists when the name position had to be clamped to the visible range.
	 */
	private boolean keptOnFeatureShape;
	private FontRenderContext frc2 = new FontRenderContext(null, false, false);
	/**
	 * Reused for the thin vertical lines drawn in place of narrow shapes.
	 */
	private Line2D boundsLine = new Line2D.Double();

	/**
	 * clipStartX and endX bound where the name may be placed; the shapes themselves come from
	 * featureBoxTool.
	 */
	private void setLists(float clipStartX, float endX, FontRenderContext frc, double mouseX, List<Double> focusLines, Region region, Color color, String name) {
		fillList.clear();
		clipList.clear();
		fillColorList.clear();
		drawList.clear();
		drawColorList.clear();
		drawStrokeList.clear();
		// Cleared first so a label from an earlier feature is not drawn if this one returns before
		// the name is set.
		this.name = null;

		float regionStart = (float)featureBoxTool.getStartCoordinate(region);
		float regionEnd = (float)featureBoxTool.getEndCoordinate(region);
		float midX = (regionStart + regionEnd) / 2;
		Paint p1, p2;

		if (simple) {
			p1 = getColor(color);
			p2 = null;
		} else if (renderSettings.gradient) {
			p1 = new GradientPaint(regionStart, 0, getColor(ColorTools.getLighter(color)), midX, 0, getColor(color));
			p2 = new GradientPaint(midX, 0, getColor(color), regionEnd, 0, getColor(ColorTools.getDarker(color)));
		} else {
			p1 = getColor(color);
			p2 = null;
		}

		float preferredEndX = 0;
		float x = 0;
		boolean first = true;
		Stroke drawStroke = BASIC_STROKE_1;
		Stroke connectStroke = BASIC_STROKE_2;
		// Too little room to show the separate intervals: draw the whole span as one
		if (1 < region.numIntervals() && (regionEnd-regionStart < 2*region.numIntervals())) {
			// For example, three intervals spanning 5 pixels: 5 < 2*3, so they merge into one
			// interval from the first minimum to the last maximum on the same strand.
			region = new Region(region.getFirstPos().getMin(), region.getLastPos().getMax(), region.getStrand());
		}
		Iterator<Interval> intervalIterator = region.getIntervalIterator();
		while (intervalIterator.hasNext()) {
			Interval interval = intervalIterator.next();
			// The first and last flags let the box tool shape the ends. Its getStartX, getEndX and
			// getExtraShape describe this box, so they are read before the next getFeatureBox
			// call.
			Shape shape = featureBoxTool.getFeatureBox(interval, region.getStrand(), first, !intervalIterator.hasNext(), focusLines);

			if (null == p2) {
				fillColorList.add(p1);
				fillList.add(shape);
				clipList.add(null);
			} else { 
				// When midX is within 10000 of mouseX the shape is filled twice, clipped to the
				// left and right of midX, so each gradient half covers its side. Otherwise a
				// single unclipped fill uses p2 when midX lies left of the mouse and p1 when it
				// does not.
				if (mouseX-10000 < midX && midX < mouseX+10000) {
					fillColorList.add(p1);
					fillList.add(shape);
					clipList.add(new Rectangle2D.Double(midX-100000, -100, 100000, 200));
					fillColorList.add(p2);
					fillList.add(shape);
					clipList.add(new Rectangle2D.Double(midX, -100, 100000, 200));
				} else  if (midX < mouseX) {
					fillColorList.add(p2);
					fillList.add(shape);
					clipList.add(null);
				} else {
					fillColorList.add(p1);
					fillList.add(shape);
					clipList.add(null);
				}
			}
			if (renderSettings.isSelection) {
				drawColorList.add(SelectionTools.getSelectionFrameColor(drawingContext));
			} else {
				drawColorList.add(getColor(Color.BLACK));
			}
			
			drawStrokeList.add(drawStroke);
			drawList.add(shape);
			GeneralPath extraShape = featureBoxTool.getExtraShape();
			if (null != extraShape) {
				// The extra shape reuses the frame color just added for this box.
				drawColorList.add(drawColorList.get(drawColorList.size()-1));
				drawStrokeList.add(drawStroke);
				drawList.add(extraShape);
			}
			if (first) {
				// x keeps the first box's start as the name anchor; preferredEndX follows the end
				// of the latest box.
				x = featureBoxTool.getStartX();
				preferredEndX = featureBoxTool.getEndX();
				first = false;
			} else {
				drawColorList.add(drawColorList.get(drawColorList.size()-1));
				drawStrokeList.add(connectStroke);
				if (renderSettings.connect) {
					// Joins the previous box's end to this box's start.
					drawList.add(drawConnect(preferredEndX, featureBoxTool.getStartX(), drawMinus)); 
				}
				preferredEndX = featureBoxTool.getEndX();
			}
		}
		float width;
		// Minus-strand names anchor at the end of the last box instead of the start of the first.
		boolean flippedNameIndications = (region.getStrand() == Region.STRAND_MINUS);
		if (renderSettings.nameMode == FeatureNameMode.NONE || (renderSettings.nameMode == FeatureNameMode.STACKED)) {
			return;
		}
		// The name is passed through StringTools.truncate with a limit of 35.
		this.name = StringTools.truncate(name, 35);
		// The height of "X" sets the baseline. OVER puts the text beyond halfWidth on the
		// drawMinus side; other modes centre it on the feature line.
		GlyphVector glyphVectorX = renderSettings.font.createGlyphVector(frc, "X");
		float basey; 
		if (renderSettings.nameMode == FeatureNameMode.OVER) {
			if (drawMinus) {
				basey = -(float)glyphVectorX.getLogicalBounds().getMinY() + renderSettings.halfWidth; 
			} else {
				basey = -(float)glyphVectorX.getLogicalBounds().getMaxY() - renderSettings.halfWidth; 
			}
		} else {
			basey = -(float)glyphVectorX.getLogicalBounds().getCenterY();
		}
		
		GlyphVector glyphVector = renderSettings.font.createGlyphVector(frc, this.name);
		width = (float)glyphVector.getLogicalBounds().getWidth();
		// Example: plus strand in BEFORE mode, width 40, x 100 gives basex = 1 - 41 + 100 = 60, so
		// the text spans 60 to 100 and ends before the feature starts.
		boolean goingLeft = flippedNameIndications ^ (renderSettings.nameMode == FeatureNameMode.BEFORE);
		// Go after/before feature
		float basex = 1;
		if (goingLeft) {
			basex = -width-1;
		}
		if (flippedNameIndications) {
			basex += preferredEndX;
		} else {
			basex += x;
		}
		keptOnFeatureShape = false;
		// Example: endX 500, width 40, basex 470: 470+41 > 500, so basex becomes 459.
		if (basex + width + 1 > endX) {
			basex = endX - width - 1;
			keptOnFeatureShape = true;
		}
		// Keep the name inside the visible area
		if (basex - 1 < clipStartX) {
			// This clamp runs second, so the left edge wins when the name is wider than the
			// visible range.
			basex = clipStartX + 1;
			keptOnFeatureShape = true;
		}
		// FLAG draws a pale box between y -15 and -30, mirrored for drawMinus, plus a curve from
		// the box corner to anchorX at the feature edge. The fill gets a clone holding only the
		// box; the outline keeps the curve.
		if (renderSettings.nameMode == FeatureNameMode.FLAG) {
			float anchorX = Math.max(x, clipStartX);
			float x1 = basex - 1;
			float x2 = basex + width + 1;
			if (flippedNameIndications) {
				anchorX = Math.min(preferredEndX, endX);
				float swap = x1;
				x1 = x2;
				x2 = swap;
			}
			float y1 = -15;
			float y2 = -30;
			float y3 = -renderSettings.halfWidth;
			if (drawMinus) {
				y1 = -y1;
				y2 = -y2;
				y3 = -y3;
			}
			GeneralPath path = new GeneralPath();
			path.moveTo(x1, y1);
			path.lineTo(x2, y1);
			path.lineTo(x2, y2);
			path.lineTo(x1, y2);
			path.lineTo(x1, y1);
			fillColorList.add(getPaleColor(color));
			fillList.add((Shape)path.clone());
			clipList.add(null);
			path.curveTo(x1, y3, anchorX, y1, anchorX, y3);
			drawList.add(path);
			// Takes the first box's frame color, so at least one interval must have been drawn.
			drawColorList.add(drawColorList.get(0));
			drawStrokeList.add(drawStroke);
			
			// Moves the baseline to the middle of the flag box.
			basey += (y1+y2)/2;
		}
		this.nameX = basex;
		this.nameY = basey;
		if ((renderSettings.nameMode == FeatureNameMode.OVER) || (renderSettings.nameMode == FeatureNameMode.FLAG)) {
			// OVER and FLAG put black text on a white or pale background; other modes use the
			// frame color.
			nameColor = Color.BLACK;
		} else {
			nameColor = drawColorList.get(0);
		}
	}

	/**
	 * Draws a caret from the previous box's end to the next box's start, peaking topDist beyond
	 * halfWidth on the drawMinus side.
	 */
	private Shape drawConnect(float preferredEndX, float newStartX, boolean drawMinus) {
		GeneralPath path =new GeneralPath();
		if (drawMinus) {
			path.moveTo(preferredEndX, renderSettings.halfWidth);
			path.lineTo((preferredEndX+newStartX)/2, renderSettings.halfWidth + renderSettings.topDist);
			path.lineTo(newStartX, renderSettings.halfWidth);
		} else {
			path.moveTo(preferredEndX, -renderSettings.halfWidth);
			path.lineTo((preferredEndX+newStartX)/2, -renderSettings.halfWidth - renderSettings.topDist);
			path.lineTo(newStartX, -renderSettings.halfWidth);
		}
		return path;
	}

	public void setDrawMinus(boolean drawMinus) {
		this.drawMinus = drawMinus;
	}
	public void setSimple(boolean simple) {
		this.simple = simple;
	}
	public void setPale(boolean pale) {
		this.isPale = pale;
	}
	public void setRenderSettings(FeatureRenderSettings renderSettings) {
		this.renderSettings = renderSettings;
	}

	private Color getColor(Color color) {
		Color c2 = color;
		// A transparency below 1 replaces the alpha while keeping the RGB values.
		if (renderSettings.transparency < 1) {
			float[] rgbComponents = color.getRGBColorComponents(null);
			c2 = new Color(rgbComponents[0], rgbComponents[1], rgbComponents[2], renderSettings.transparency);
		}
		return isPale ? getPaleColor(c2) : c2;
	}
	private Color getPaleColor(Color color) {
		// Each channel becomes 0.7 + 0.3*c and the alpha is kept; for example, pure red (1, 0, 0)
		// becomes (1, 0.7, 0.7).
		float[] rgbComponents = color.getRGBComponents(null);
		return new Color(rgbComponents[0]*0.3f + 0.7f, rgbComponents[1]*0.3f + 0.7f, rgbComponents[2]*0.3f + 0.7f, rgbComponents[3]);
	}
}
