/*
 * Draws a horizontal track with two triangular knobs and a number under each, and lets the mouse
 * move the nearer knob. A press picks a knob, sends changeStarting to listeners and moves the
 * knob. Each drag moves it again and sends limitChanged with the new value, and the release sends
 * changeEnding. Pixels map to 0..1 across the width minus a half-knob margin at each end. The
 * labels map those values onto the range the source returns when painting. setStart and setEnd
 * clamp and repaint but notify no listener.
 */
package com.zalvevio.api.clc.editors.graphics.components;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.math.misc.Source;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

/**
 * A slider with two knobs, start and end, each at a value from 0 to 1; the knobs may pass each
 * other. The values shown under the knobs are mapped onto the range the source gives.
 */
public class TwoKnobSlider extends JComponent {

	private static final long serialVersionUID = 1L;
	private static final int HALF_WIDTH = 5;
	private static final int KNOB_HEIGHT = 10;

	private final Source<DoubleDouble> range;
	/**
	 * Copy-on-write, so a listener may add or remove listeners while a notification loop is
	 * running.
	 */
	private final List<DoubleSliderListener> listeners = new CopyOnWriteArrayList<DoubleSliderListener>();
	private float start = 0.0f;
	private float end = 1.0f;
	/**
	 * 0 for start, 1 for end, -1 when no drag is in progress; drag and release events are ignored
	 * while it is -1.
	 */
	private int dragged = -1;

	public TwoKnobSlider(Source<DoubleDouble> range) {
		this.range = range;
		MouseInputAdapter mouse = new MouseInputAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				float value = valueAt(e.getX());
				// The nearer knob is picked, with ties going to start. For example, with start at
				// 0.2 and end at 0.6, a press at 0.5 has distances 0.3 and 0.1, so end moves.
				dragged = Math.abs(value - start) <= Math.abs(value - end) ? 0 : 1;
				for (DoubleSliderListener l : listeners) {
					l.changeStarting();
				}
				moveKnob(value);
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				if (dragged >= 0) {
					moveKnob(valueAt(e.getX()));
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (dragged >= 0) {
					dragged = -1;
					for (DoubleSliderListener l : listeners) {
						l.changeEnding();
					}
				}
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	/** @return the pixels between the edge and the place of value 0 (half a knob). */
	public int getHalfWidth() {
		return HALF_WIDTH;
	}

	public float getStart() {
		return start;
	}

	public void setStart(float start) {
		this.start = clamp(start);
		repaint();
	}

	public float getEnd() {
		return end;
	}

	public void setEnd(float end) {
		this.end = clamp(end);
		repaint();
	}

	public void addListener(DoubleSliderListener listener) {
		listeners.add(listener);
	}

	public void removeListener(DoubleSliderListener listener) {
		listeners.remove(listener);
	}

	private static float clamp(float value) {
		return Math.max(0.0f, Math.min(1.0f, value));
	}

	private float valueAt(int x) {
		// The track excludes a half-knob at each side. At width 110 the track is 100, so x = 55
		// gives (55 - 5) / 100 = 0.5. A component no wider than 10 pixels gives 0.
		int track = getWidth() - 2 * HALF_WIDTH;
		return track <= 0 ? 0.0f : clamp((x - HALF_WIDTH) / (float) track);
	}

	private int xOf(float value) {
		return HALF_WIDTH + Math.round(value * (getWidth() - 2 * HALF_WIDTH));
	}

	private void moveKnob(float value) {
		if (dragged == 0) {
			// The knobs may pass each other; start is not kept below end.
			start = value;
		} else {
			end = value;
		}
		repaint();
		for (DoubleSliderListener l : listeners) {
			l.limitChanged(value);
		}
	}

	private String label(float value) {
		DoubleDouble r = range.get();
		// The range is fetched on every paint, so a change there shows at the next repaint. For
		// example, d1 = 10, d2 = 20 and value 0.25 give 12.5.
		return new DecimalFormat("0.##").format(r.d1 + value * (r.d2 - r.d1));
	}

	@Override
	public Dimension getPreferredSize() {
		if (isPreferredSizeSet()) {
			return super.getPreferredSize();
		}
		int textHeight = getFont() == null ? 12 : getFontMetrics(getFont()).getHeight();
		// Tall enough for a knob, a 4-pixel gap and one line of text; 12 is used when no font is
		// set.
		return new Dimension(120, KNOB_HEIGHT + 4 + textHeight);
	}

	@Override
	protected void paintComponent(Graphics graphics) {
		// Drawing goes to a copy that is then disposed, so the hint, colour and font set here do
		// not carry over to the caller's Graphics.
		Graphics2D g = (Graphics2D) graphics.create();
		try {
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setColor(Color.GRAY);
			g.drawLine(HALF_WIDTH, KNOB_HEIGHT / 2, getWidth() - HALF_WIDTH, KNOB_HEIGHT / 2);
			paintKnob(g, start);
			paintKnob(g, end);
		} finally {
			g.dispose();
		}
	}

	private void paintKnob(Graphics2D g, float value) {
		int x = xOf(value);
		Polygon knob = new Polygon(new int[] { x - HALF_WIDTH, x + HALF_WIDTH, x }, new int[] { 0, 0, KNOB_HEIGHT }, 3);
		g.setColor(Color.DARK_GRAY);
		g.fill(knob);
		if (getFont() != null) {
			String text = label(value);
			FontMetrics metrics = g.getFontMetrics(getFont());
			// Centres the label under the knob but keeps it inside the component. For example, at
			// x = 5 a 30-pixel label would start at -10, so it is moved to 0.
			int tx = Math.max(0, Math.min(getWidth() - metrics.stringWidth(text), x - metrics.stringWidth(text) / 2));
			g.setFont(getFont());
			g.drawString(text, tx, KNOB_HEIGHT + 2 + metrics.getAscent());
		}
	}
}
